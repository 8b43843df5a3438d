package com.caldefen.android.vtap;

/** The PKI certificates getCert returns; the value is the cert type of VTapConfigurationManager.getCertId. */
public enum CertType {
    CERT_TYPE_ASP(0), CERT_TYPE_SMP(1);

    public final int value;

    CertType(int value) {
        this.value = value;
    }
}
