/*
 * Empty final options holder with only a public no-argument constructor.
 */
package com.galrilio.pipeline;

public final class RegistrationOptions {

    public RegistrationOptions() {
    }
}
