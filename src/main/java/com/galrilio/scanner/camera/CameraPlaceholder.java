/*
 * Empty final class with no members.
 */
package com.galrilio.scanner.camera;

public final class CameraPlaceholder {
}
