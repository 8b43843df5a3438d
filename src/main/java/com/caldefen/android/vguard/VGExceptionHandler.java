package com.caldefen.android.vguard;

public interface VGExceptionHandler {
    void handleException(Exception e);
}
