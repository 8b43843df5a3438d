package com.bribetra.dot.nfc.authentication;

import java.security.cert.X509Certificate;
import java.util.Set;

/** Finds the authority (CSCA) certificate that signed a document signer's certificate. */
public final class CertificateStore {
    public X509Certificate findIssuer(Set<X509Certificate> authorities, X509Certificate certificate) {
        for (X509Certificate authority : authorities) {
            if (authority.getSubjectX500Principal().equals(certificate.getIssuerX500Principal())) {
                try {
                    certificate.verify(authority.getPublicKey());
                    return authority;
                } catch (Exception e) {
                    // another key of the same authority may have signed it
                }
            }
        }
        return null;
    }
}
