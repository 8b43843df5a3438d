package com.caldefen.biometric.ekyc.network;

import com.google.gson.Gson;

/** A model the eKYC server exchanges as JSON. */
public class NetworkModel {
    public String toJson() {
        return new Gson().toJson(this);
    }
}
