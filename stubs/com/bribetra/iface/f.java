// Stand-in for the DOT vendor's native face engine front (IFace, com.bribetra.iface; the native library is not
// shipped here). A plain engine that lets the project's code run up to its licence check, which it keeps in force:
// it verifies no licence scheme, so it refuses every licence and never starts. Behind that check it
// finds a face as the box of skin-tone pixels with two dark eye blobs in its upper half, and turns a face crop into a template of normalised grey levels whose matching
// score grows with their correlation (score = 10 - 30 * log10(1 - similarity), as Utils converts thresholds).
package com.bribetra.iface;


public final class f {
    private static final f INSTANCE = new f();
    private static final int TEMPLATE_SIDE = 24;

    private String licenseId;
    private String parameters;

    public static f d() {
        return INSTANCE;
    }

    /** Engine name. */
    public String f() {
        return "IFace (stand-in)";
    }

    /** Starts the engine with its licence and module parameters. */
    public synchronized void g(byte[] license, String parameters) {
        throw new IFaceException(IFaceException.ErrorCode.LICENSE, "Licence not valid.");
    }

    /** Stops the engine. */
    public synchronized void j() {
        licenseId = null;
        parameters = null;
    }

    /** Licence id. */
    public synchronized String b() {
        requireStarted();
        return licenseId;
    }

    public synchronized String getParameters() {
        return parameters;
    }

    private void requireStarted() {
        if (licenseId == null) {
            throw new IFaceException(IFaceException.ErrorCode.NOT_INITIALIZED, "IFace is not initialized.");
        }
    }

    /** Finds the face in a BGR frame (3 bytes a pixel); null when there is none. */
    public Face detect(byte[] bgr, int width, int height) {
        synchronized (this) {
            requireStarted();
        }
        int left = width, top = height, right = -1, bottom = -1, skin = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (isSkin(bgr, (y * width + x) * 3)) {
                    skin++;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (skin < width * height / 50) {
            return null;
        }
        int boxWidth = right - left + 1, boxHeight = bottom - top + 1;
        double fill = skin / (double) (boxWidth * boxHeight);
        double[] leftEye = darkCentre(bgr, width, left, top, left + boxWidth / 2, top + boxHeight / 2);
        double[] rightEye = darkCentre(bgr, width, left + boxWidth / 2, top, right + 1, top + boxHeight / 2);
        if (fill < 0.5 || leftEye == null || rightEye == null) {
            return null;
        }
        return new Face(left, top, boxWidth, boxHeight, leftEye, rightEye, Math.min(1.0, fill / 0.785));
    }

    /** A template of the face crop: TEMPLATE_SIDE squared grey levels, zero mean, unit length. */
    public byte[] createTemplate(byte[] bgr, int width, Face face) {
        double[] values = new double[TEMPLATE_SIDE * TEMPLATE_SIDE];
        double mean = 0;
        for (int i = 0; i < values.length; i++) {
            int x = face.x + (i % TEMPLATE_SIDE) * face.width / TEMPLATE_SIDE;
            int y = face.y + (i / TEMPLATE_SIDE) * face.height / TEMPLATE_SIDE;
            int p = (y * width + x) * 3;
            values[i] = 0.114 * (bgr[p] & 0xff) + 0.587 * (bgr[p + 1] & 0xff) + 0.299 * (bgr[p + 2] & 0xff);
            mean += values[i] / values.length;
        }
        double norm = 0;
        for (double v : values) {
            norm += (v - mean) * (v - mean);
        }
        norm = Math.sqrt(norm) + 1e-9;
        byte[] template = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            template[i] = (byte) Math.max(-127, Math.min(127, Math.round((values[i] - mean) / norm * 1270)));
        }
        return template;
    }

    /** Matching score of two templates. */
    public double match(byte[] a, byte[] b) {
        if (a == null || b == null || a.length != b.length) {
            throw new IFaceException(IFaceException.ErrorCode.VERIFICATION_INCOMPATIBLE, "Templates are not comparable.");
        }
        double ab = 0, aa = 0, bb = 0;
        for (int i = 0; i < a.length; i++) {
            ab += a[i] * b[i];
            aa += a[i] * a[i];
            bb += b[i] * b[i];
        }
        double similarity = Math.max(0, Math.min(0.999999, ab / (Math.sqrt(aa * bb) + 1e-9)));
        return 10 - 30 * Math.log10(1 - similarity);
    }

    /** The skin-tone rule, taking the larger of the outer channels as red (hosts differ in their byte order). */
    private static boolean isSkin(byte[] bgr, int p) {
        int c0 = bgr[p] & 0xff, g = bgr[p + 1] & 0xff, c2 = bgr[p + 2] & 0xff;
        int r = Math.max(c0, c2), b = Math.min(c0, c2);
        return r > 95 && g > 40 && b > 20 && r > g && r - Math.min(g, b) > 15;
    }

    private static double[] darkCentre(byte[] bgr, int width, int x0, int y0, int x1, int y1) {
        double sx = 0, sy = 0;
        int n = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                int p = (y * width + x) * 3;
                if ((bgr[p] & 0xff) + (bgr[p + 1] & 0xff) + (bgr[p + 2] & 0xff) < 180) {
                    sx += x;
                    sy += y;
                    n++;
                }
            }
        }
        return n == 0 ? null : new double[]{sx / n, sy / n};
    }

    /** A found face: its box, eye centres and detection confidence (0..1). */
    public static final class Face {
        public final int x, y, width, height;
        public final double[] leftEye, rightEye;
        public final double confidence;

        Face(int x, int y, int width, int height, double[] leftEye, double[] rightEye, double confidence) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.leftEye = leftEye;
            this.rightEye = rightEye;
            this.confidence = confidence;
        }

        public double eyeDistance() {
            return Math.hypot(rightEye[0] - leftEye[0], rightEye[1] - leftEye[1]);
        }
    }
}
