// Stand-in for the DOT face handler of the vendor's native engine front (com.bribetra.dot.face.iface, not shipped
// here): holds the face detection confidence threshold of the configuration DotFace was initialised with.
package com.bribetra.dot.face.iface;

import com.bribetra.dot.face.DotFaceConfiguration;

public final class f {
    private static Double confidenceThreshold;

    private f() {
    }

    /** Creates the face handler. */
    public static synchronized void a(DotFaceConfiguration configuration) {
        confidenceThreshold = configuration.getFaceDetectionConfidenceThreshold();
    }

    /** Closes the face handler. */
    public static synchronized void b() {
        confidenceThreshold = null;
    }

    /** The detection confidence a face must reach; the handler must be open. */
    public static synchronized double confidenceThreshold() {
        if (confidenceThreshold == null) {
            throw new IllegalStateException("FaceHandler is not created.");
        }
        return confidenceThreshold;
    }
}
