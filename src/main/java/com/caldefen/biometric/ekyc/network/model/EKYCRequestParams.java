/*
 * Plain holder of the inputs for an eKYC call: cif, transaction id and decision, and raw image
 * bytes. It has no Gson annotations. The getter and setter store and return the same imgData array
 * with no copy, so a caller that changes the array changes the held data.
 */
package com.caldefen.biometric.ekyc.network.model;

public class EKYCRequestParams {
    public String cif;
    public String transactionId;
    public String transactionDecision;
    public byte[] imgData;

    public String getCif() {
        return cif;
    }

    public byte[] getImgData() {
        return imgData;
    }

    public String getTransactionDecision() {
        return transactionDecision;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setCif(String cif) {
        this.cif = cif;
    }

    public void setImgData(byte[] imgData) {
        this.imgData = imgData;
    }

    public void setTransactionDecision(String transactionDecision) {
        this.transactionDecision = transactionDecision;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
