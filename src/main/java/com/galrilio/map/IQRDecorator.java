/*
 * Callback whose onScanned receives the scanned bytes as a hardware identifier.
 */
package com.galrilio.map;

public interface IQRDecorator {
    void onScanned(byte[] hardwareIdentifier);
}
