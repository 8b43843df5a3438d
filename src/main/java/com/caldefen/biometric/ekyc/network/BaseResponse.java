package com.caldefen.biometric.ekyc.network;

/** A result the SDK hands back to the app. */
public class BaseResponse {
}
