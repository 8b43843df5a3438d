package com.bribetra.dot.face;

/** Log tags of the DOT face classes. */
final class e {
    private e() {
    }

    static String a(Class<?> type) {
        return "DotFace." + type.getSimpleName();
    }
}
