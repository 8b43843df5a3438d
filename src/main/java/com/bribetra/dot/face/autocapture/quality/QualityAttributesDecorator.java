package com.bribetra.dot.face.autocapture.quality;

import java.util.Set;

final class QualityAttributesDecorator {
    private final Set<QualityAttribute> qualityAttributes;

    QualityAttributesDecorator(Set<QualityAttribute> qualityAttributes) {
        this.qualityAttributes = qualityAttributes;
    }

    QualityAttribute findById(QualityAttributeId id) {
        for (QualityAttribute attribute : qualityAttributes) {
            if (attribute.getId() == id) {
                return attribute;
            }
        }
        return null;
    }
}
