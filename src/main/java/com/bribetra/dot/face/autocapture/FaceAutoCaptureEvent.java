package com.bribetra.dot.face.autocapture;

public final class FaceAutoCaptureEvent {
    public enum Type {
        CHANGE_STATE,
        CAPTURE
    }

    private final Type type;
    private final Object payload;

    public FaceAutoCaptureEvent(Type type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public Type getType() {
        return type;
    }

    public Object getPayload() {
        return payload;
    }
}
