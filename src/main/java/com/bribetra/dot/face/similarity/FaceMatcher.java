package com.bribetra.dot.face.similarity;

import com.bribetra.dot.face.image.BgrRawImage;
import com.bribetra.dot.face.image.FaceImage;
import com.bribetra.dot.face.modules.DotFaceModuleCategory;
import com.bribetra.dot.face.modules.FaceModules;
import com.bribetra.iface.IFaceException;
import com.bribetra.iface.f;

/** Matches faces: the face of each image, of a size within the image's range, as a template, then the templates. */
public final class FaceMatcher implements TemplateMatcher {

    public Result match(FaceImage a, FaceImage b) {
        return match(template(a), template(b));
    }

    /** The template of the one face in the image; IllegalArgumentException when there is none of its size. */
    public static Template template(FaceImage faceImage) {
        FaceModules.requireCategory(DotFaceModuleCategory.DETECTION);
        BgrRawImage image = faceImage.getImage();
        int width = image.getSize().getWidth();
        f.Face face = f.d().detect(image.getBytes(), width, image.getSize().getHeight());
        if (face == null || face.eyeDistance() < faceImage.getMinFaceSize() || face.eyeDistance() > faceImage.getMaxFaceSize()) {
            throw new IllegalArgumentException("No face of the size asked for in the image.");
        }
        return Template.of(f.d().createTemplate(image.getBytes(), width, face));
    }

    @Override
    public Result match(Template a, Template b) throws MatchException {
        return match(a.getBytes(), b.getBytes());
    }

    @Override
    public Result match(byte[] a, byte[] b) throws MatchException {
        try {
            return Result.of(f.d().match(a, b));
        } catch (IFaceException e) {
            throw MatchException.of(e);
        }
    }
}
