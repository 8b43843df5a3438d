package com.bribetra.dot.face.autocapture.quality;

import java.io.Serializable;

/** A quality check of auto-capture: the range a frame must meet to start capturing, and the looser one to keep on. */
public final class QualityAttribute implements Serializable {
    private final QualityAttributeId id;
    private final ValueRange range;
    private final ValueRange capturingRange;

    private QualityAttribute(QualityAttributeId id, ValueRange range, ValueRange capturingRange) {
        this.id = id;
        this.range = range;
        this.capturingRange = capturingRange;
    }

    public static QualityAttribute of(QualityAttributeId id, ValueRange range, ValueRange capturingRange) {
        if (!capturingRange.containsEntireRange(range)) {
            throw new IllegalArgumentException("'capturingRange' must contain 'range'");
        }
        return new QualityAttribute(id, range, capturingRange);
    }

    public QualityAttributeId getId() {
        return id;
    }

    public ValueRange getRange(boolean capturing) {
        return capturing ? capturingRange : range;
    }
}
