// Stand-in for the VTap PKI trusted application's Java front (vkey.android.pki.pkiTAInterface, native in
// the V-OS VM): holds the loaded PKI token, one RSA key pair per function (0 auth, 1 vMessage, 2 doc sign)
// made when its CSR is made, the auth function's PIN, and the server key of the manifest; it signs,
// decrypts (RSA-OAEP wrapped AES-GCM) and verifies the server's message signatures. 30000 = success.
package vkey.android.pki;

import android.content.Context;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import vkey.android.vtap.LoadTaWrapper;

public class pkiTAInterface {
    static final int TAG = 3;
    private final LoadTaWrapper vm;
    private int vaTag;
    private static byte[] lastMessage;

    private pkiTAInterface(LoadTaWrapper vm) {
        this.vm = vm;
    }

    public static pkiTAInterface getInstance(Context context) {
        return new pkiTAInterface(LoadTaWrapper.getInstance(context));
    }

    public int pkiSetVATag(long vmHandle, int tag) {
        vaTag = tag;
        return 30000;
    }

    public int pkiLoadToken(long vmHandle, String serial) {
        return vm.loadToken(TAG, serial);
    }

    public int pkiUnloadToken(long vmHandle) {
        return vm.unloadToken(TAG);
    }

    public int pkiGetTokenSerial(long vmHandle, byte[] serial) {
        String s = vm.token(TAG);
        if (s == null) {
            return -1;
        }
        byte[] b = s.getBytes();
        System.arraycopy(b, 0, serial, 0, Math.min(b.length, serial.length));
        return 30000;
    }

    public int pkiProcessManifest(long vmHandle, String aPin, int aPinLength, String headerPath) {
        return vm.processManifest(TAG, aPin, aPinLength, headerPath);
    }

    public int pkiReplacePreGenKeyWithActiveAuthKey(long vmHandle) {
        Properties p = state();
        return p != null && p.getProperty("key_0") != null ? 30000 : -1;
    }

    /** A new key pair for the function; returns {csr, signature}: the CSR names token, function and public key. */
    public String[] pkiGenerateCsr(long vmHandle, int function, String pin) {
        Properties p = state();
        if (p == null) {
            return null;
        }
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            KeyPair pair = g.generateKeyPair();
            p.setProperty("key_" + function, b64(pair.getPrivate().getEncoded()));
            if (pin != null) {
                p.setProperty("pin_" + function, LoadTaWrapper.sha256(vm.token(TAG), pin));
            }
            vm.write(vm.token(TAG), p);
            String csr = b64((vm.token(TAG) + "|" + function + "|" + b64(pair.getPublic().getEncoded())).getBytes());
            return new String[] {csr, pkiSign(vmHandle, function, csr)};
        } catch (Exception e) {
            return null;
        }
    }

    public int pkiCheckPin(long vmHandle, int function, String pin) {
        Properties p = state();
        if (p == null || p.getProperty("pin_" + function) == null) {
            return -1;
        }
        return p.getProperty("pin_" + function).equals(LoadTaWrapper.sha256(vm.token(TAG), pin)) ? 30000 : -2;
    }

    public int pkiChangePin(long vmHandle, int function, String oldPin, String newPin) {
        int check = pkiCheckPin(vmHandle, function, oldPin);
        if (check == 30000) {
            Properties p = state();
            p.setProperty("pin_" + function, LoadTaWrapper.sha256(vm.token(TAG), newPin));
            vm.write(vm.token(TAG), p);
        }
        return check;
    }

    public int pkiRemoveFunction(long vmHandle, int function) {
        Properties p = state();
        if (p == null) {
            return -1;
        }
        p.remove("key_" + function);
        p.remove("pin_" + function);
        vm.write(vm.token(TAG), p);
        return 30000;
    }

    /** SHA256withRSA with the function's key, Base64; null without one. */
    public String pkiSign(long vmHandle, int function, String data) {
        Properties p = state();
        if (p == null || p.getProperty("key_" + function) == null) {
            return null;
        }
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(p.getProperty("key_" + function), Base64.NO_WRAP)));
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(key);
            s.update(data.getBytes());
            return b64(s.sign());
        } catch (Exception e) {
            return null;
        }
    }

    /** in = RSA-OAEP(AES key) (256 bytes) + 12-byte IV + AES-GCM text, under the function's key. */
    public int pkiDecryptMsg(long vmHandle, int function, byte[] in, int inLength, byte[] out, int outLength) {
        Properties p = state();
        if (p == null || p.getProperty("key_" + function) == null || inLength < 268) {
            return -1;
        }
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(p.getProperty("key_" + function), Base64.NO_WRAP)));
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            rsa.init(Cipher.DECRYPT_MODE, key, new javax.crypto.spec.OAEPParameterSpec("SHA-256", "MGF1",
                    java.security.spec.MGF1ParameterSpec.SHA256, javax.crypto.spec.PSource.PSpecified.DEFAULT));
            byte[] aes = rsa.doFinal(in, 0, 256);
            Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding");
            gcm.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aes, "AES"), new GCMParameterSpec(128, in, 256, 12));
            byte[] plain = gcm.doFinal(in, 268, inLength - 268);
            if (plain.length > outLength) {
                return -2;
            }
            System.arraycopy(plain, 0, out, 0, plain.length);
            lastMessage = plain;
            return 30000;
        } catch (Exception e) {
            return -3;
        }
    }

    /** Checks the server's SHA256withRSA signature over the last decrypted message with the manifest's key. */
    public int pkiVerifySignature(long vmHandle, int tag, byte[] signature, int length) {
        Properties p = state();
        if (p == null || p.getProperty("serverKey") == null || lastMessage == null) {
            return -1;
        }
        try {
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(p.getProperty("serverKey"), Base64.NO_WRAP))));
            s.update(lastMessage);
            return s.verify(signature, 0, length) ? 30000 : -2;
        } catch (Exception e) {
            return -3;
        }
    }

    private Properties state() {
        String serial = vm.token(TAG);
        return serial == null ? null : vm.read(serial);
    }

    private static String b64(byte[] b) {
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }
}
