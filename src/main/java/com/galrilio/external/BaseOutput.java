/*
 * Base for result objects, exposing a nullable error field that subclasses inherit.
 */
package com.galrilio.external;

import androidx.annotation.Nullable;

public class BaseOutput {

    @Nullable
    public BaseError ioBiometricError;
}
