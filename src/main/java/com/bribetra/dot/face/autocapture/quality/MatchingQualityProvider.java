package com.bribetra.dot.face.autocapture.quality;

import java.util.HashSet;
import java.util.Set;

/** The checks a face image for matching must pass, at the registry's ranges. */
public final class MatchingQualityProvider {
    public Set<QualityAttribute> getQualityAttributes() {
        Set<QualityAttribute> attributes = new HashSet<>();
        for (QualityAttributeId id : new QualityAttributeId[]{QualityAttributeId.FACE_CONFIDENCE, QualityAttributeId.POSITION,
                QualityAttributeId.PROXIMITY, QualityAttributeId.LIGHT}) {
            attributes.add(DefaultQualityAttributeRegistry.findById(id));
        }
        return attributes;
    }
}
