/*
 * Decides whether a TLS server's certificate chain is accepted. Each checkServerTrusted overload
 * first rejects a null or empty chain, and any connection while AppState reports it blocked. It
 * then runs the platform's default trust manager, and finally compares a hex digest of each chain
 * certificate against the pins AppState holds for the host. Failures from both stages go to
 * CertificateFailureHandler rather than being thrown here. A static flag, set through
 * setVerificationDisabled, suppresses both that reporting and the pin stage.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.util.Utility;

import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

import vkey.android.vos.VosWrapper;

public final class PinningTrustManager extends X509ExtendedTrustManager {

    /**
     * Host-to-pin-list map taken from AppState.certificatePins at construction; lookups use the
     * lowercased host, so only lowercase keys can match.
     */
    private final Map<String, List<String>> pins;

    /**
     * Static, so one call to setVerificationDisabled affects every instance, including ones
     * already built.
     */
    private static boolean verificationDisabled = false;

    /**
     * Stays null if the factory lookup fails; the server checks then skip the default-trust stage.
     */
    private X509ExtendedTrustManager defaultTrustManager;

    /**
     * Host whose pins are enforced; set only by the one-argument constructor.
     */
    private String host;

    // XORs each character with the next state of a 16-bit LFSR.
    public static String decode(String str) {
        // The seed is reset on every call, so each call uses the same keystream and applying
        // decode twice returns the input. First step: bits 0, 2, 3 and 5 of 0x953C are 0, 1, 1 and
        // 1, so feedback is 1. The state becomes 0x4A9E with bit 15 set, which is 0xCA9E.
        int key = 0x953C;
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < str.length(); i++) {
            int feedback = key ^ key >> 2 ^ key >> 3 ^ key >> 5;
            key = (char) (key >> 1 | (char) (feedback & 1) << 15);
            char charAt = str.charAt(i);
            sb.append((char) (charAt ^ key));
        }

        return sb.toString();
    }

    public PinningTrustManager() {
        try {
            // Initialising with a null KeyStore makes the factory use the platform's default
            // trusted CAs.
            TrustManagerFactory instance = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            instance.init((KeyStore) null);
            TrustManager[] trustManagers = instance.getTrustManagers();
            // Only the first manager is kept, and the cast requires it to be an
            // X509ExtendedTrustManager.
            if (trustManagers.length > 0) {
                this.defaultTrustManager = (X509ExtendedTrustManager) trustManagers[0];
            }
        } catch (KeyStoreException | NoSuchAlgorithmException e2) {
            new StringBuilder(decode(""));
            e2.getMessage();
        }
        // Assigned outside the try, so pins are set even when no default manager was created.
        this.pins = AppState.certificatePins;
    }

    public PinningTrustManager(String str) {
        this();
        this.host = str;
    }

    /**
     * Passes when any certificate in the chain has its digest in the host's list. A null map or a
     * host with no entry skips pinning, while a null or empty list counts as no match.
     */
    private void verifyPins(X509Certificate[] x509CertificateArr) throws CertificateException {
        if (this.pins == null) {
            return;
        }

        // Expects host to be non-null; the lowercase form is written back into the field.
        String lowerHost = this.host = this.host.toLowerCase(Locale.ENGLISH);
        if (!this.pins.containsKey(lowerHost)) {
            decode("");
            return;
        }

        List<String> list = this.pins.get(this.host);
        int matched = 0;
        if (list != null && !list.isEmpty()) {
            int length = x509CertificateArr.length;
            for (int i = 0; i < length; i++) {
                String fromDigest = hashCertificate(x509CertificateArr[i].getEncoded());
                new StringBuilder(decode(""));
                decode("");

                if (list.contains(fromDigest)) {
                    matched = 1;
                    decode("");
                    // The first match is enough, so the remaining certificates are not hashed.
                    break;
                }
            }
        }
        if (matched == 0) {
            decode("");
            // Reported through the handler instead of thrown, so whether the handshake fails
            // depends on that handler.
            CertificateFailureHandler.handle(new CertificateException(decode("")));
        }
    }

    private static void applyVerificationDisabled(boolean z) {
        verificationDisabled = z;
    }

    /**
     * The flag changes only inside the Runnable given to VosWrapper; with no AppState context the
     * flag stays as it was.
     */
    public static void setVerificationDisabled(final boolean z) {
        Context context = AppState.getContext();
        if (context != null) {
            VosWrapper.getInstance(context).execute(new Runnable() {
                public final void run() {
                    PinningTrustManager.applyVerificationDisabled(z);
                }
            });
        }
    }

    /**
     * A null or empty chain raises IllegalArgumentException rather than CertificateException.
     */
    private void validateChain(X509Certificate[] x509CertificateArr) throws CertificateException {
        if (x509CertificateArr == null) {
            throw new IllegalArgumentException(decode(""));
        } else if (x509CertificateArr.length == 0) {
            throw new IllegalArgumentException(decode(""));
        } else {
            new StringBuilder(decode(""));
            AppState.isConnectionBlocked();
            new StringBuilder(decode(""));

            // A blocked connection is rejected before the default manager or the pins are
            // consulted.
            if (AppState.isConnectionBlocked()) {
                throw new CertificateException(decode(""));
            }
        }
    }

    /**
     * Hashes the DER encoding and renders it as hex via Utility; any exception yields null.
     */
    private static String hashCertificate(byte[] bArr) {
        try {
            MessageDigest instance = MessageDigest.getInstance(decode(""));
            instance.reset();
            return new String(Utility.toHexChars(instance.digest(bArr)));
        } catch (Exception unused) {
            return null;
        }
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        // Client certificates go straight to the default manager, with no blocking or pin checks.
        defaultTrustManager.checkClientTrusted(x509CertificateArr, str);
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] x509CertificateArr, String str, Socket socket) {
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] x509CertificateArr, String str, SSLEngine sSLEngine) {
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        validateChain(x509CertificateArr);
        X509TrustManager x509TrustManager = this.defaultTrustManager;
        if (x509TrustManager != null) {
            try {
                // A failure is ignored when verification is disabled and is otherwise passed to
                // the handler. Either way the pin stage runs next, unless the handler throws.
                x509TrustManager.checkServerTrusted(x509CertificateArr, str);
            } catch (CertificateException e) {
                if (!verificationDisabled) {
                    CertificateFailureHandler.handle(e);
                }
            }
        }
        if (!verificationDisabled) {
            verifyPins(x509CertificateArr);
        }
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] x509CertificateArr, String str, Socket socket) throws CertificateException {
        new StringBuilder(decode(""));
        Objects.toString(socket);
        validateChain(x509CertificateArr);
        X509ExtendedTrustManager x509ExtendedTrustManager = this.defaultTrustManager;
        if (x509ExtendedTrustManager != null) {
            try {
                // This is the same two-stage sequence, but the socket is passed on so the default
                // manager can apply its connection-specific checks.
                x509ExtendedTrustManager.checkServerTrusted(x509CertificateArr, str, socket);
            } catch (CertificateException e) {
                if (!verificationDisabled) {
                    CertificateFailureHandler.handle(e);
                }
            }
        }
        if (!verificationDisabled) {
            verifyPins(x509CertificateArr);
        }
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] x509CertificateArr, String str, SSLEngine sSLEngine) throws CertificateException {
        new StringBuilder(decode(""));
        Objects.toString(sSLEngine);
        validateChain(x509CertificateArr);
        X509ExtendedTrustManager x509ExtendedTrustManager = this.defaultTrustManager;
        if (x509ExtendedTrustManager != null) {
            try {
                // Mirrors the socket overload, passing the SSLEngine instead.
                x509ExtendedTrustManager.checkServerTrusted(x509CertificateArr, str, sSLEngine);
            } catch (CertificateException e) {
                if (!verificationDisabled) {
                    CertificateFailureHandler.handle(e);
                }
            }
        }
        if (!verificationDisabled) {
            verifyPins(x509CertificateArr);
        }
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // No accepted issuers are advertised.
        return new X509Certificate[0];
    }
}
