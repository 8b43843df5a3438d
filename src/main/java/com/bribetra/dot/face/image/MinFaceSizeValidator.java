package com.bribetra.dot.face.image;

import com.bribetra.android.commons.image.ImageSize;

/** The engine finds no face whose eyes are closer than MIN_FACE_SIZE pixels. */
final class MinFaceSizeValidator {
    static final int MIN_FACE_SIZE = 8;
    private static final MinFaceSizeValidator INSTANCE = new MinFaceSizeValidator();

    static MinFaceSizeValidator getInstance() {
        return INSTANCE;
    }

    void validate(int minFaceSize, ImageSize imageSize) {
        if (minFaceSize < MIN_FACE_SIZE) {
            throw new IllegalArgumentException("Minimal face size " + minFaceSize + " px in " + imageSize + " is below " + MIN_FACE_SIZE + " px.");
        }
    }
}
