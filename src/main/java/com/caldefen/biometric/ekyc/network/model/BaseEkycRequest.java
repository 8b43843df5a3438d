/*
 * Abstract base for eKYC request bodies that Gson serializes: it carries the shared encrypted key,
 * time slot, troubleshooting id, customer id, signature and nonce. Each subclass stores its own
 * payload JSON through setRequestData. updateKeys fills the shared fields from EkycUtils, while
 * the signature is set only through setSignature.
 */
package com.caldefen.biometric.ekyc.network.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caldefen.biometric.ekyc.general.utils.EkycUtils;
import com.caldefen.biometric.ekyc.network.NetworkModel;

import java.security.PublicKey;

public abstract class BaseEkycRequest extends NetworkModel {
    @Expose
    @SerializedName("biometricKey")
    public String biometrickey;
    @Expose
    @SerializedName("oneSecSlot")
    public String onesecslot;
    @Expose
    @SerializedName("troubleshootingId")
    public String troubleshootingid;
    @Expose
    @SerializedName("customerId")
    public String customerid;
    @Expose
    @SerializedName("signature")
    public String signature;
    @Expose
    @SerializedName("cNonce")
    public String nonce;


    /**
     * Subclasses store the given JSON string unchanged in their own payload field, each under a
     * different JSON key.
     */
    public abstract void setRequestData(String json);

    /**
     * Each call overwrites all five shared fields, including a new nonce, and leaves signature as
     * it was.
     */
    public void updateKeys(PublicKey pk, byte[] serkey, Context context) {
        // serkey is encrypted with the public key pk, and the result is sent as biometricKey.
        this.biometrickey = EkycUtils.encryptKey(pk, serkey);
        this.onesecslot = EkycUtils.getOneSecSlot();
        this.troubleshootingid = EkycUtils.getTroubleshootingId(context);
        this.customerid = EkycUtils.getCustomerId(context);
        this.nonce = EkycUtils.generateNonce();
    }

    public String getBiometrickey() {
        return biometrickey;
    }

    public String getCustomerid() {
        return customerid;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getNonce() {
        return nonce;
    }

    public String getOnesecslot() {
        return onesecslot;
    }

    public String getTroubleshootingid() {
        return troubleshootingid;
    }
}
