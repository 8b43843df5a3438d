package com.bribetra.dot.nfc.authentication;

import net.sf.scuba.tlv.TLVInputStream;

import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.jmrtd.lds.SODFile;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

/**
 * Passive authentication of the chip's data: each data group read hashes to the value in EF.SOD, EF.SOD's signature
 * verifies with its document signer certificate, and that certificate was signed by one of the authority certificates.
 */
public final class ChipAuthentication {
    private final Set<X509Certificate> authorityCertificates;
    private final CertificateStore certificateStore;

    public ChipAuthentication(Set<X509Certificate> authorityCertificates, CertificateStore certificateStore) {
        this.authorityCertificates = authorityCertificates;
        this.certificateStore = certificateStore;
    }

    public PassiveAuthenticationStatus verify(Map<Integer, byte[]> files, int sodKey) {
        if (authorityCertificates == null || authorityCertificates.isEmpty()) {
            return PassiveAuthenticationStatus.AUTHORITY_CERTIFICATES_NOT_PROVIDED;
        }
        byte[] sodBytes = files.get(sodKey);
        if (sodBytes == null) {
            return PassiveAuthenticationStatus.NOT_SUPPORTED;
        }
        try {
            SODFile sod = new SODFile(new ByteArrayInputStream(sodBytes));
            MessageDigest digest = MessageDigest.getInstance(sod.getDigestAlgorithm());
            for (Map.Entry<Integer, byte[]> hash : sod.getDataGroupHashes().entrySet()) {
                byte[] file = files.get(hash.getKey());
                if (file != null && !Arrays.equals(hash.getValue(), digest.digest(file))) {
                    return PassiveAuthenticationStatus.FAILED;
                }
            }
            TLVInputStream tlv = new TLVInputStream(new ByteArrayInputStream(sodBytes));
            tlv.readTag();
            tlv.readLength();
            SignerInformation signer = new CMSSignedData(tlv.readValue()).getSignerInfos().iterator().next();
            X509Certificate signerCertificate = sod.getDocSigningCertificate();
            boolean signed = signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(new BouncyCastleProvider()).build(signerCertificate));
            return signed && certificateStore.findIssuer(authorityCertificates, signerCertificate) != null
                    ? PassiveAuthenticationStatus.SUCCESS : PassiveAuthenticationStatus.FAILED;
        } catch (Exception e) {
            return PassiveAuthenticationStatus.FAILED;
        }
    }
}
