/*
 * Camera service contract with one operation, destroying the camera.
 */
package com.galrilio.scanner.camera;

public interface ICameraService {
    void destroyCamera();
}
