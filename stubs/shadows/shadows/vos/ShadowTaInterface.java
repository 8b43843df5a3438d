// Stand-in for the native side of com.caldefen.vos.signer.taInterface (libvosWrapperEx / libtaInterface, the
// V-OS signer trusted application): no libraries are loaded; the TA loads and initialises, names no manifest
// asset (size -1, so nothing is copied), keeps one RSA key per sign key name, and seals data with AES-GCM
// under a key derived from the symmetric key name (standing in for AES-GCM-SIV).
package shadows.vos;

import com.caldefen.vos.signer.taInterface;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(taInterface.class)
public class ShadowTaInterface {
    private static final Map<String, KeyPair> KEYS = new HashMap<>();
    private static boolean loaded;
    private static boolean initialized;

    /** The class's static block without its System.loadLibrary calls. */
    @Implementation
    protected static void __staticInitializer__() {
        org.robolectric.util.ReflectionHelpers.setStaticField(taInterface.class, "instance", new taInterface());
    }

    @Implementation
    protected String getManifestFilename(int[] size) {
        size[0] = -1;
        return "";
    }

    @Implementation
    protected int loadTA() {
        loaded = true;
        return 0;
    }

    @Implementation
    protected int unloadTA() {
        loaded = false;
        initialized = false;
        return 0;
    }

    @Implementation
    protected int initialize() {
        initialized = loaded;
        return loaded ? 0 : -5001;
    }

    @Implementation
    protected int processManifest(String path) {
        return initialized ? 0 : -5001;
    }

    @Implementation
    protected int selfTest() {
        return 0;
    }

    @Implementation
    protected String getVersion() {
        return "stand-in";
    }

    @Implementation
    protected int getTrustedTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    @Implementation
    protected byte[] aesGcmSivEncrypt(byte[] clear, String symKeyName, int symKeySrc, byte[] aad, byte[] iv, int[] length) {
        return seal(Cipher.ENCRYPT_MODE, clear, symKeyName, aad, iv, length);
    }

    @Implementation
    protected byte[] aesGcmSivDecrypt(byte[] ciphertext, String symKeyName, int symKeySrc, byte[] aad, byte[] iv, int[] length) {
        return seal(Cipher.DECRYPT_MODE, ciphertext, symKeyName, aad, iv, length);
    }

    @Implementation
    protected byte[] signMsg(byte[] data, String signKeyName, int hashAlgo, int[] size) {
        try {
            Signature s = Signature.getInstance(hashAlgo == taInterface.SHA1 ? "SHA1withRSA" : "SHA256withRSA");
            s.initSign(key(signKeyName).getPrivate());
            s.update(data);
            return done(s.sign(), size);
        } catch (Exception e) {
            size[0] = -5004;
            return null;
        }
    }

    @Implementation
    protected byte[] rsaOaepDecrypt(byte[] encrypted, String signKeyName, byte[] labels, int hashAlgo, int[] size) {
        try {
            String hash = hashAlgo == taInterface.SHA1 ? "SHA-1" : "SHA-256";
            Cipher c = Cipher.getInstance("RSA/ECB/OAEPPadding");
            c.init(Cipher.DECRYPT_MODE, key(signKeyName).getPrivate(), new OAEPParameterSpec(hash, "MGF1",
                    new java.security.spec.MGF1ParameterSpec(hash),
                    labels == null ? PSource.PSpecified.DEFAULT : new PSource.PSpecified(labels)));
            return done(c.doFinal(encrypted), size);
        } catch (Exception e) {
            size[0] = -5004;
            return null;
        }
    }

    @Implementation
    protected byte[] privateDecrypt(byte[] enc, String signKeyName, int[] size) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, key(signKeyName).getPrivate());
            return done(c.doFinal(enc), size);
        } catch (Exception e) {
            size[0] = -5004;
            return null;
        }
    }

    private static byte[] seal(int mode, byte[] in, String keyName, byte[] aad, byte[] iv, int[] length) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(keyName.getBytes(StandardCharsets.UTF_8));
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            if (aad != null) {
                c.updateAAD(aad);
            }
            return done(c.doFinal(in), length);
        } catch (Exception e) {
            length[0] = -5004;
            return null;
        }
    }

    private static byte[] done(byte[] out, int[] size) {
        size[0] = out.length;
        return out;
    }

    private static synchronized KeyPair key(String name) throws Exception {
        KeyPair pair = KEYS.get(name);
        if (pair == null) {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            pair = g.generateKeyPair();
            KEYS.put(name, pair);
        }
        return pair;
    }
}
