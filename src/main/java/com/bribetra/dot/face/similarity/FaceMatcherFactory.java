package com.bribetra.dot.face.similarity;

public final class FaceMatcherFactory {
    private FaceMatcherFactory() {
    }

    public static FaceMatcher create() {
        return new FaceMatcher();
    }
}
