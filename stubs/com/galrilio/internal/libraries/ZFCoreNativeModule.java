// Stand-in for ZFCoreNativeModule, the Java front of galrilio's native face core (face templates,
// register/verify, zero maps, ECC and AES). A plain engine that lets the SDK run: the face template is the
// normalised 16x16 grey centre of the frame, matching is correlation against the map's template, and the
// crypto is real secp256k1 ECDSA/ECDH, PKCS#10 and AES-256 (BouncyCastle). Like the native core it writes its
// results into DataManager (final hash, maps, signature, public key, progress).
package com.galrilio.internal.libraries;

import com.galrilio.internal.data.model.ImageDeepResult;
import com.galrilio.internal.data.model.LogData;
import com.galrilio.internal.utility.Utils;
import com.galrilio.internal.utility.manager.DataManager;

import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.jce.ECNamedCurveTable;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECNamedCurveParameterSpec;
import org.bouncycastle.jce.spec.ECPrivateKeySpec;
import org.bouncycastle.jce.spec.ECPublicKeySpec;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ZFCoreNativeModule {
    private static final BouncyCastleProvider BC = new BouncyCastleProvider();
    private static final int SIDE = 16, FEATURES = SIDE * SIDE, FRAMES_FOR_MAP = 8;
    // map layout: magic | expiry (s) | organisation uuid | seed | registration bits | template | customer data
    private static final int EXPIRY = 4, UUID_AT = 12, SEED = 28, REG_BITS = 44, TEMPLATE = 48,
            CUSTOMER = TEMPLATE + FEATURES, CUSTOMER_LEN = 216, MAP_LEN = 800;
    private static final byte[] MAGIC = {'Z', 'M', 'A', 'P'};

    private boolean initialized;
    private double[] thresholds;
    private float[] registrationSum;
    private int registeredFrames;
    private final SecureRandom random = new SecureRandom();
    private final String zeroSearchClientId = UUID.randomUUID().toString();
    private final byte[] zeroSearchKey = seed(32);

    // ---- face engine ----

    /** Grey means of the 16x16 cells of the frame's centre square (the face), or null for no frame. */
    static float[] cells(byte[] rgb, int width, int height) {
        if (rgb == null || width <= 0 || height <= 0 || rgb.length < width * height * 3) return null;
        int side = Math.min(width, height) * 3 / 5, x0 = (width - side) / 2, y0 = (height - side) / 2;
        float[] t = new float[FEATURES];
        for (int gy = 0; gy < SIDE; gy++)
            for (int gx = 0; gx < SIDE; gx++) {
                float sum = 0; int n = 0;
                for (int y = y0 + gy * side / SIDE; y < y0 + (gy + 1) * side / SIDE; y++)
                    for (int x = x0 + gx * side / SIDE; x < x0 + (gx + 1) * side / SIDE; x++) {
                        sum += grey(rgb, y * width + x);
                        n++;
                    }
                t[gy * SIDE + gx] = n == 0 ? 0 : sum / n;
            }
        return t;
    }

    private static float grey(byte[] rgb, int pixel) {
        return 0.299f * (rgb[pixel * 3] & 0xff) + 0.587f * (rgb[pixel * 3 + 1] & 0xff) + 0.114f * (rgb[pixel * 3 + 2] & 0xff);
    }

    /** Normalised 16x16 grey centre of an RGB888 frame, or null when it holds no face-like content. */
    static float[] template(byte[] rgb, int width, int height) {
        return normalised(cells(rgb, width, height));
    }

    /** The cells, in place, less their mean over their spread; null for none or for cells too even to hold a face. */
    static float[] normalised(float[] t) {
        if (t == null) return null;
        float mean = 0, var = 0;
        for (float v : t) mean += v / FEATURES;
        for (float v : t) var += (v - mean) * (v - mean) / FEATURES;
        if (Math.sqrt(var) < 8) return null;
        float norm = (float) Math.sqrt(var * FEATURES);
        for (int i = 0; i < FEATURES; i++) t[i] = (t[i] - mean) / norm;
        return t;
    }

    /**
     * Writes the figures of the frame (c: its cells) into the current log's deep result, as the core reports a
     * checked frame, and judges its lighting by the thresholds of update_threshold_config: 0 when lit well enough,
     * else 2.
     * Brightness is the face's mean grey, contrast its range, fog its darkest cell (haze lifts it), shading the
     * left/right difference, back light the share of blown-out background, roll the slope of the line through
     * the darkest cell of each upper quarter (the eyes); dark glasses (2) leave the bridge between them dark.
     */
    private int checkFrame(float[] c, byte[] rgb, int width, int height) {
        float sum = 0, min = 255, max = 0, left = 0, right = 0;
        int eyeL = 0, eyeR = SIDE - 1;
        for (int i = 0; i < FEATURES; i++) {
            sum += c[i]; min = Math.min(min, c[i]); max = Math.max(max, c[i]);
            if (i % SIDE < SIDE / 2) left += c[i]; else right += c[i];
            if (i < FEATURES / 2 && i % SIDE < SIDE / 2 && c[i] < c[eyeL]) eyeL = i;
            if (i < FEATURES / 2 && i % SIDE >= SIDE / 2 && c[i] < c[eyeR]) eyeR = i;
        }
        int row = eyeL / SIDE * SIDE, from = eyeL % SIDE + 1, to = eyeR % SIDE;
        float bridge = 0;
        for (int x = from; x < to; x++) bridge += c[row + x] / (to - from);
        int side = Math.min(width, height) * 3 / 5, blown = 0;
        for (int p = 0; p < width * height; p++) {
            int x = p % width - (width - side) / 2, y = p / width - (height - side) / 2;
            if ((x < 0 || y < 0 || x >= side || y >= side) && grey(rgb, p) >= 250) blown++;
        }
        LogData logs = DataManager.getInstance().getCurrentLogs();
        ImageDeepResult d = logs == null ? new ImageDeepResult() : logs.getDeepResult();
        d.setFace_detected(true);
        d.setBrightness(sum / FEATURES / 255);
        d.setFace_contrast((max - min) / 255);
        d.setFog_level(min / 255);
        d.setShading(Math.abs(left - right) / Math.max(1, Math.max(left, right)));
        d.setBack_bright_ligthing(blown / (float) Math.max(1, width * height - side * side));
        d.setRoll((float) Math.toDegrees(Math.atan2(eyeR / SIDE - eyeL / SIDE, eyeR % SIDE - eyeL % SIDE)));
        d.setGrass_detection_result(to > from && bridge < sum / FEATURES / 2 ? 2 : 0);
        double[] t = thresholds;
        d.setFace_accepted(t == null || d.getBrightness() >= t[0] && Math.abs(d.getRoll()) <= t[2] && d.getFace_contrast() >= t[7]
                && d.getFog_level() <= t[8] && d.getShading() <= t[9] && d.getBack_bright_ligthing() <= t[10]);
        return d.getFace_accepted() ? 0 : 2;
    }

    static double similarity(float[] a, float[] b) {
        double dot = 0, na = 0, nb = 0;
        for (int i = 0; i < Math.min(a.length, b.length); i++) { dot += a[i] * b[i]; na += a[i] * a[i]; nb += b[i] * b[i]; }
        return na == 0 || nb == 0 ? 0 : dot / Math.sqrt(na * nb);
    }

    public float[] roc_liveness_check(byte[] rgb, int width, int height, double threshold, int count) {
        float[] t = template(rgb, width, height);
        if (t == null) return new float[]{1f, 0f, 0f, 0f};
        // spoof score: flat, texture-poor faces score high; blur is the mean neighbour difference
        float blur = 0;
        for (int i = 1; i < FEATURES; i++) blur += Math.abs(t[i] - t[i - 1]);
        float spoof = (float) Math.exp(-blur * 4);
        return new float[]{spoof, blur, Math.min(width, height) * 0.3f, 1f};
    }

    public float[] ios_qc_get_projection_data(byte[] rgb, int width, int height, double threshold) {
        return template(rgb, width, height);
    }

    public String ios_qc_analyze_projection_data(byte[] rgb, int width, int height, double threshold) {
        LogData logs = DataManager.getInstance().getCurrentLogs();
        if (logs != null) { logs.setWidth(width); logs.setHeight(height); }
        return template(rgb, width, height) == null ? "1" : "0";
    }

    public byte[] rgba_to_rgb(byte[] rgba, int width, int height, byte[] out) {
        byte[] rgb = out != null && out.length >= width * height * 3 ? out : new byte[width * height * 3];
        for (int p = 0; p < width * height; p++) {
            rgb[p * 3] = rgba[p * 4]; rgb[p * 3 + 1] = rgba[p * 4 + 1]; rgb[p * 3 + 2] = rgba[p * 4 + 2];
        }
        return rgb;
    }

    public int update_threshold_config(double brightness, double noise, double roll, double faceAngle, double tooClose,
                                       double tooFar, double edge, double contrast, double fog, double shading,
                                       double backLight, double mask) {
        thresholds = new double[]{brightness, noise, roll, faceAngle, tooClose, tooFar, edge, contrast, fog, shading, backLight, mask};
        return 0;
    }

    public void set_attestation_data(int chipId, byte[] keyScope, byte[] data, int length) {
    }

    // ---- init and licence: the core runs only on the licence SDK init downloaded ----

    public int ios_qc_init(String hardwareId, String customerUUID, String customerKey) {
        String licence = DataManager.getInstance().getRocLicense();
        if (licence == null || licence.isEmpty() || Utils.isLicenseExpired(licence)) return 4;
        initialized = customerKey != null && !customerKey.isEmpty();
        return initialized ? 0 : 1;
    }

    public int validate_licence(String licence, String packageName, String packageId) {
        return licence == null || Utils.isLicenseExpired(licence) ? 1 : 0;
    }

    public int ios_qc_deinit() {
        initialized = false;
        resetprogress("");
        return 0;
    }

    public int resetprogress(String license) {
        registrationSum = null;
        registeredFrames = 0;
        LogData logs = DataManager.getInstance().getCurrentLogs();
        if (logs != null) logs.getCoreProgress().setCurrentProgress(0f);
        return 0;
    }

    // ---- registration and verification ----

    public int ios_qc_register(byte[] rgb, int height, int width, double scoreThreshold, int rank, int stableBit,
                               String scope, boolean embedded, byte[] oldCode, int oldCodeLength, boolean isLast,
                               boolean mix, float progressThreshold, float motion, boolean zeroSearch,
                               boolean dynamicRegistration, String customerUUID, int regMode) {
        if (!initialized) return 6;
        float[] c = cells(rgb, width, height);
        float[] t = normalised(c == null ? null : c.clone());
        if (t == null) return 1;
        if (checkFrame(c, rgb, width, height) != 0) return 2;
        if (registrationSum != null && similarity(registrationSum, t) < scoreThreshold) return 2;
        if (registrationSum == null) registrationSum = new float[FEATURES];
        for (int i = 0; i < FEATURES; i++) registrationSum[i] += t[i];
        registeredFrames++;
        LogData logs = DataManager.getInstance().getCurrentLogs();
        if (logs != null) logs.getCoreProgress().setCurrentProgress(Math.min(1f, registeredFrames / (float) FRAMES_FOR_MAP));
        if (!isLast) return 0;

        byte[] map = new byte[MAP_LEN];
        System.arraycopy(MAGIC, 0, map, 0, 4);
        ByteBuffer.wrap(map, EXPIRY, 8).putLong(System.currentTimeMillis() / 1000 + 365L * 24 * 3600);
        UUID org = parseUuid(customerUUID);
        ByteBuffer.wrap(map, UUID_AT, 16).putLong(org.getMostSignificantBits()).putLong(org.getLeastSignificantBits());
        System.arraycopy(seed(16), 0, map, SEED, 16);
        map[REG_BITS] = (byte) regMode;
        for (int i = 0; i < FEATURES; i++) map[TEMPLATE + i] = (byte) Math.max(-127, Math.min(127, Math.round(registrationSum[i] / registeredFrames * 1270)));
        byte[] hash = hashOf(map);
        DataManager dm = DataManager.getInstance();
        dm.setInternalMap(map);
        dm.setFinalHash(hash);
        dm.setQueryMap(Arrays.copyOfRange(map, TEMPLATE, TEMPLATE + FEATURES));
        dm.setCompositeMap(Arrays.copyOfRange(map, 0, CUSTOMER));
        dm.setPublicKey(public_key_pem(hash, hash.length, "secp256k1"));
        dm.setSignature(ecc_sign(hash, map, map.length, "secp256k1"));
        registrationSum = null;
        registeredFrames = 0;
        return 0;
    }

    public int ios_qc_verify(byte[] code, byte[] rgb, int height, int width, double scoreThreshold, int codeLength,
                             byte[] improvement, byte[] queryMap, int revoke, boolean embedded, String customerUUID,
                             boolean extra) {
        if (!initialized) return 6;
        if (!isMap(code)) return 5;
        DataManager.getInstance().setInternalMap(code);
        if (revoke != 1) {
            float[] t = template(rgb, width, height);
            if (t == null) return 1;
            if (similarity(mapTemplate(code), t) < scoreThreshold) return 3;
        }
        DataManager.getInstance().setFinalHash(hashOf(code));
        return 0;
    }

    public int ios_qc_id_card_verify(byte[] map, String cardProjection, String faceProjection) {
        if (!initialized) return 6;
        float[] card = parseFloats(cardProjection), face = parseFloats(faceProjection);
        if (card == null || face == null) return 1;
        return similarity(card, face) >= 0.6 ? 0 : 3;
    }

    public byte[] ios_qc_zero_map_compensation(byte[] map, int mapLength, int dataLength, double threshold, byte[] data,
                                               int userIdLength, byte[] userId, String padding, boolean embedded) {
        if (!isMap(map)) return new byte[0];
        byte[] out = map.clone();
        byte[] mixed = sha256(concat(Arrays.copyOfRange(map, SEED, SEED + 16), data == null ? new byte[0] : data));
        System.arraycopy(mixed, 0, out, SEED, 16);
        return embedded ? Arrays.copyOf(out, 384) : out;
    }

    public int verify_recoverymap(byte[] composite, byte[] recoveryMap) {
        if (!isMap(recoveryMap) || composite == null || composite.length < CUSTOMER) return 1;
        return Arrays.equals(Arrays.copyOfRange(recoveryMap, 0, CUSTOMER), composite) ? 0 : 2;
    }

    // ---- map fields ----

    public long get_expiration_date(byte[] map, int length, boolean encoded) {
        return isMap(map) ? ByteBuffer.wrap(map, EXPIRY, 8).getLong() : 0L;
    }

    public byte[] set_expiration_date(byte[] map, long expiration, boolean encoded) {
        if (!isMap(map)) return map;
        byte[] out = map.clone();
        ByteBuffer.wrap(out, EXPIRY, 8).putLong(expiration);
        return out;
    }

    public String get_organization_uuid(byte[] map) {
        if (!isMap(map)) return null;
        ByteBuffer b = ByteBuffer.wrap(map, UUID_AT, 16);
        return new UUID(b.getLong(), b.getLong()).toString();
    }

    public byte[] get_active_registration_bit(byte[] map) {
        return isMap(map) ? Arrays.copyOfRange(map, REG_BITS, REG_BITS + 4) : null;
    }

    public byte[] get_customer_data(byte[] map) {
        return isMap(map) && map.length >= CUSTOMER + CUSTOMER_LEN ? Arrays.copyOfRange(map, CUSTOMER, CUSTOMER + CUSTOMER_LEN) : null;
    }

    public byte[] set_customer_data(byte[] map, byte[] data) {
        if (!isMap(map) || map.length < CUSTOMER + CUSTOMER_LEN) return map;
        byte[] out = map.clone();
        Arrays.fill(out, CUSTOMER, CUSTOMER + CUSTOMER_LEN, (byte) 0);
        System.arraycopy(data, 0, out, CUSTOMER, Math.min(CUSTOMER_LEN, data.length));
        return out;
    }

    public String get_zerosearch_clientId() {
        return zeroSearchClientId;
    }

    public byte[] get_zerosearch_privatekey() {
        return zeroSearchKey.clone();
    }

    // ---- crypto ----

    public byte[] ecc_sign(byte[] privateKey, byte[] data, int length, String curve) {
        try {
            Signature signer = Signature.getInstance("SHA256withECDSA", BC);
            signer.initSign(privateKey(privateKey, curve));
            signer.update(data == null ? new byte[0] : data, 0, data == null ? 0 : length);
            return signer.sign();
        } catch (Exception e) {
            throw new IllegalStateException("ecc_sign: " + e.getMessage(), e);
        }
    }

    public int ecc_verify(String publicKeyPem, byte[] signature, int signatureLength, byte[] data, int length) {
        try {
            Signature verifier = Signature.getInstance("SHA256withECDSA", BC);
            verifier.initVerify(readPublicKey(publicKeyPem));
            verifier.update(data == null ? new byte[0] : data, 0, data == null ? 0 : length);
            return signature != null && verifier.verify(Arrays.copyOf(signature, signatureLength)) ? 0 : 1;
        } catch (Exception e) {
            return 2;
        }
    }

    public String public_key_pem(byte[] privateKey, int length, String curve) {
        return pem(publicKey(privateKey, curve));
    }

    public byte[] gen_raw_publickey(byte[] privateKey, int length, String curve) {
        ECNamedCurveParameterSpec spec = ECNamedCurveTable.getParameterSpec(curve);
        return spec.getG().multiply(scalar(privateKey, spec)).normalize().getEncoded(false);
    }

    public byte[] share_secret_key_generate(byte[] privateKey, String peerPublicKeyPem, String curve) {
        try {
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH", BC);
            agreement.init(privateKey(privateKey, curve));
            agreement.doPhase(readPublicKey(peerPublicKeyPem), true);
            return agreement.generateSecret();
        } catch (Exception e) {
            throw new IllegalStateException("share_secret_key_generate: " + e.getMessage(), e);
        }
    }

    public String generate_csr(String commonName, String organizationUnit, String organization, String locality,
                               String state, String country, String email, byte[] privateKey, String curve) {
        try {
            X500NameBuilder name = new X500NameBuilder(BCStyle.INSTANCE);
            if (notEmpty(commonName)) name.addRDN(BCStyle.CN, commonName);
            if (notEmpty(organizationUnit)) name.addRDN(BCStyle.OU, organizationUnit);
            if (notEmpty(organization)) name.addRDN(BCStyle.O, organization);
            if (notEmpty(locality)) name.addRDN(BCStyle.L, locality);
            if (notEmpty(state)) name.addRDN(BCStyle.ST, state);
            if (notEmpty(country)) name.addRDN(BCStyle.C, country);
            if (notEmpty(email)) name.addRDN(BCStyle.EmailAddress, email);
            Object csr = new JcaPKCS10CertificationRequestBuilder(name.build(), publicKey(privateKey, curve))
                    .build(new JcaContentSignerBuilder("SHA256withECDSA").setProvider(BC).build(privateKey(privateKey, curve)));
            return pem(csr);
        } catch (Exception e) {
            throw new IllegalStateException("generate_csr: " + e.getMessage(), e);
        }
    }

    public byte[] ios_qc_sym_encrypt_256(byte[] input, byte[] key, int length) {
        return aes(Cipher.ENCRYPT_MODE, input, key, length);
    }

    public byte[] ios_qc_sym_decrypt_256(byte[] input, byte[] key, int length) {
        return aes(Cipher.DECRYPT_MODE, input, key, length);
    }

    private static byte[] aes(int mode, byte[] input, byte[] key, int length) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key, 32), "AES"),
                    new IvParameterSpec(Arrays.copyOf(sha256(Arrays.copyOf(key, 32)), 16)));
            return cipher.doFinal(input, 0, length);
        } catch (Exception e) {
            throw new IllegalStateException("aes: " + e.getMessage(), e);
        }
    }

    // ---- helpers ----

    private static boolean isMap(byte[] map) {
        return map != null && map.length >= CUSTOMER && Arrays.equals(Arrays.copyOf(map, 4), MAGIC);
    }

    private static float[] mapTemplate(byte[] map) {
        float[] t = new float[FEATURES];
        for (int i = 0; i < FEATURES; i++) t[i] = map[TEMPLATE + i];
        return t;
    }

    /** The zero hash: 16 bytes drawn from the map's seed, zero-padded to the 32-byte key size. */
    private static byte[] hashOf(byte[] map) {
        return Arrays.copyOf(Arrays.copyOf(sha256(Arrays.copyOfRange(map, SEED, SEED + 16)), 16), 32);
    }

    private byte[] seed(int n) {
        byte[] b = new byte[n];
        new SecureRandom().nextBytes(b);
        return b;
    }

    private static UUID parseUuid(String text) {
        try { return UUID.fromString(text); } catch (Exception e) { return new UUID(0, 0); }
    }

    private static float[] parseFloats(String text) {
        if (text == null || text.isEmpty()) return null;
        String[] parts = text.split(",");
        float[] out = new float[parts.length];
        for (int i = 0; i < parts.length; i++) out[i] = Float.parseFloat(parts[i].trim());
        return out;
    }

    private static boolean notEmpty(String s) { return s != null && !s.isEmpty(); }

    private static byte[] sha256(byte[] data) {
        try { return MessageDigest.getInstance("SHA-256").digest(data); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static BigInteger scalar(byte[] key, ECNamedCurveParameterSpec spec) {
        BigInteger d = new BigInteger(1, key == null ? new byte[0] : key).mod(spec.getN());
        if (d.signum() == 0) throw new IllegalArgumentException("empty private key");
        return d;
    }

    private static PrivateKey privateKey(byte[] key, String curve) throws Exception {
        ECNamedCurveParameterSpec spec = ECNamedCurveTable.getParameterSpec(curve);
        return KeyFactory.getInstance("EC", BC).generatePrivate(new ECPrivateKeySpec(scalar(key, spec), spec));
    }

    private static PublicKey publicKey(byte[] key, String curve) {
        try {
            ECNamedCurveParameterSpec spec = ECNamedCurveTable.getParameterSpec(curve);
            return KeyFactory.getInstance("EC", BC).generatePublic(new ECPublicKeySpec(spec.getG().multiply(scalar(key, spec)), spec));
        } catch (Exception e) {
            throw new IllegalStateException("public key: " + e.getMessage(), e);
        }
    }

    private static PublicKey readPublicKey(String pem) throws Exception {
        Object info = new org.bouncycastle.openssl.PEMParser(new StringReader(pem)).readObject();
        return new org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter().setProvider(BC)
                .getPublicKey((org.bouncycastle.asn1.x509.SubjectPublicKeyInfo) info);
    }

    private static String pem(Object object) {
        try {
            StringWriter out = new StringWriter();
            try (JcaPEMWriter writer = new JcaPEMWriter(out)) { writer.writeObject(object); }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException("pem: " + e.getMessage(), e);
        }
    }
}
