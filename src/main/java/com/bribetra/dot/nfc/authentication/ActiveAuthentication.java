package com.bribetra.dot.nfc.authentication;

import com.bribetra.dot.nfc.SecureRandomWrapper;
import com.bribetra.dot.nfc.jmrtd.JmrtdSession;

import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.signers.ISO9796d2Signer;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.jmrtd.lds.icao.DG15File;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;

/**
 * Active authentication: the chip signs a random challenge with the private key whose public half DG15 holds
 * (RSA: ISO/IEC 9796-2 with SHA-1; EC: plain ECDSA with SHA-256).
 */
public final class ActiveAuthentication {
    private static final int CHALLENGE_LENGTH = 8;

    private final JmrtdSession session;
    private final SecureRandomWrapper random;

    public ActiveAuthentication(JmrtdSession session, SecureRandomWrapper random) {
        this.session = session;
        this.random = random;
    }

    public ActiveAuthenticationStatus authenticate(byte[] dg15) {
        if (dg15 == null) {
            return ActiveAuthenticationStatus.NOT_SUPPORTED;
        }
        try {
            PublicKey key = new DG15File(new ByteArrayInputStream(dg15)).getPublicKey();
            byte[] challenge = random.nextBytes(CHALLENGE_LENGTH);
            boolean rsa = key instanceof RSAPublicKey;
            byte[] response = session.getService().doAA(key, rsa ? "SHA-1" : "SHA-256", rsa ? "SHA1withRSA" : "SHA256withECDSA", challenge).getResponse();
            return (rsa ? verifyRsa((RSAPublicKey) key, challenge, response) : verifyEc(key, challenge, response))
                    ? ActiveAuthenticationStatus.SUCCESS : ActiveAuthenticationStatus.FAILED;
        } catch (Exception e) {
            return ActiveAuthenticationStatus.FAILED;
        }
    }

    private static boolean verifyRsa(RSAPublicKey key, byte[] challenge, byte[] response) throws Exception {
        ISO9796d2Signer verifier = new ISO9796d2Signer(new RSAEngine(), new SHA1Digest(), true);
        verifier.init(false, new RSAKeyParameters(false, key.getModulus(), key.getPublicExponent()));
        verifier.updateWithRecoveredMessage(response);
        verifier.update(challenge, 0, challenge.length);
        return verifier.verifySignature(response);
    }

    private static boolean verifyEc(PublicKey key, byte[] challenge, byte[] response) throws Exception {
        Signature verifier = Signature.getInstance("SHA256withPLAIN-ECDSA", new BouncyCastleProvider());
        verifier.initVerify(key);
        verifier.update(challenge);
        return verifier.verify(response);
    }
}
