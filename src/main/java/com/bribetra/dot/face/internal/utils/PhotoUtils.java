package com.bribetra.dot.face.internal.utils;

import com.bribetra.commons.img.RawBgrImage;
import com.bribetra.dot.face.dto.Photo;

public final class PhotoUtils {
    private PhotoUtils() {
    }

    public static RawBgrImage toRawBgrImage(Photo photo) {
        return new RawBgrImage(photo.width, photo.height, photo.bgr);
    }
}
