// Stand-in for an ePassport's chip (ICAO 9303 LDS, a device no test machine has): issued at test time for the
// test state "UTO" with EF.COM, DG1 (MRZ), DG2 (face image), DG15 (active authentication key) and EF.SOD signed by
// a document signer that the test CSCA (nfc/utopia-csca.key, res/raw/master_list.pem on the test class path)
// certifies. It answers real APDUs: SELECT, GET CHALLENGE, BAC's EXTERNAL AUTHENTICATE with the keys of its MRZ,
// then 3DES secure messaging for SELECT FILE, READ BINARY and INTERNAL AUTHENTICATE. tag() presents it to the phone.
package shadows.nfc;

import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import net.sf.scuba.data.Gender;
import net.sf.scuba.tlv.TLVUtil;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.jmrtd.BACKey;
import org.jmrtd.Util;
import org.jmrtd.lds.LDSFileUtil;
import org.jmrtd.lds.SODFile;
import org.jmrtd.lds.icao.COMFile;
import org.jmrtd.lds.icao.DG15File;
import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.DG2File;
import org.jmrtd.lds.icao.MRZInfo;
import org.jmrtd.lds.iso19794.FaceImageInfo;
import org.jmrtd.lds.iso19794.FaceInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public final class PassportChip {
    private static final Map<String, PassportChip> FIELD = new HashMap<>();
    private static final BouncyCastleProvider BC = new BouncyCastleProvider();
    private static final byte[] ZERO_IV = new byte[8];

    private final SecureRandom random = new SecureRandom();
    private final Map<Short, byte[]> files = new HashMap<>();
    private final SecretKey kEnc;
    private final SecretKey kMac;
    private final PrivateKey aaKey;
    private final byte[] id = new byte[7];
    private byte[] rndIcc;
    private SecretKey ksEnc;
    private SecretKey ksMac;
    private long ssc;
    private byte[] selected;

    private PassportChip(MRZInfo mrz, byte[] faceJpeg) throws Exception {
        BACKey key = new BACKey(mrz.getDocumentNumber(), mrz.getDateOfBirth(), mrz.getDateOfExpiry());
        byte[] seed = Util.computeKeySeed(key.getDocumentNumber(), key.getDateOfBirth(), key.getDateOfExpiry(), "SHA-1", true);
        kEnc = Util.deriveKey(seed, Util.ENC_MODE);
        kMac = Util.deriveKey(seed, Util.MAC_MODE);
        KeyPairGenerator ec = KeyPairGenerator.getInstance("EC", BC);
        ec.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair aa = ec.generateKeyPair();
        KeyPair signer = ec.generateKeyPair();
        aaKey = aa.getPrivate();
        FaceImageInfo image = new FaceImageInfo(Gender.UNSPECIFIED, FaceImageInfo.EyeColor.UNSPECIFIED, 0, FaceImageInfo.HAIR_COLOR_UNSPECIFIED,
                FaceImageInfo.EXPRESSION_UNSPECIFIED, new int[3], new int[3], FaceImageInfo.FACE_IMAGE_TYPE_BASIC, FaceImageInfo.IMAGE_COLOR_SPACE_RGB24,
                FaceImageInfo.SOURCE_TYPE_STATIC_PHOTO_DIGITAL_CAM, 0, 0, new FaceImageInfo.FeaturePoint[0], 160, 200,
                new ByteArrayInputStream(faceJpeg), faceJpeg.length, FaceImageInfo.IMAGE_DATA_TYPE_JPEG);
        Map<Integer, byte[]> groups = new TreeMap<>();
        groups.put(1, new DG1File(mrz).getEncoded());
        groups.put(2, new DG2File(Collections.singletonList(new FaceInfo(Collections.singletonList(image)))).getEncoded());
        groups.put(15, new DG15File(aa.getPublic()).getEncoded());
        Map<Integer, byte[]> hashes = new TreeMap<>();
        int[] tags = new int[groups.size()];
        int i = 0;
        for (Map.Entry<Integer, byte[]> group : groups.entrySet()) {
            hashes.put(group.getKey(), MessageDigest.getInstance("SHA-256").digest(group.getValue()));
            files.put(LDSFileUtil.lookupFIDByDataGroupNumber(group.getKey()), group.getValue());
            tags[i++] = LDSFileUtil.lookupTagByDataGroupNumber(group.getKey());
        }
        files.put((short) 0x011E, new COMFile("1.7", "4.0.0", tags).getEncoded());
        files.put((short) 0x011D, new SODFile("SHA-256", "SHA256withECDSA", hashes, signer.getPrivate(), signerCertificate(signer)).getEncoded());
        random.nextBytes(id);
    }

    /** A passport of the test state for this holder and MRZ key (dates yyMMdd), its DG2 holding the JPEG given. */
    public static PassportChip issue(String documentNumber, String dateOfBirth, String dateOfExpiry, String surname, String givenNames,
                                     byte[] faceJpeg) throws Exception {
        return new PassportChip(new MRZInfo("P<", "UTO", surname, givenNames, documentNumber, "UTO", dateOfBirth, Gender.FEMALE,
                dateOfExpiry, ""), faceJpeg);
    }

    /** The tag the phone sees while this passport lies on it (an ISO-DEP tag of its own id). */
    public synchronized Tag tag() {
        FIELD.put(Base64.getEncoder().encodeToString(id), this);
        return ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag", ClassParameter.from(byte[].class, id),
                ClassParameter.from(int[].class, new int[]{TagTechnology.ISO_DEP}), ClassParameter.from(Bundle[].class, new Bundle[]{new Bundle()}), ClassParameter.from(long.class, 0L));
    }

    static synchronized PassportChip inField(Tag tag) {
        return FIELD.get(Base64.getEncoder().encodeToString(tag.getId()));
    }

    /** A document signer certificate from the test CSCA. */
    private static X509Certificate signerCertificate(KeyPair signer) throws Exception {
        X509Certificate csca;
        PrivateKey cscaKey;
        try (InputStream cert = PassportChip.class.getClassLoader().getResourceAsStream("res/raw/master_list.pem");
             InputStream key = PassportChip.class.getClassLoader().getResourceAsStream("nfc/utopia-csca.key")) {
            csca = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(cert);
            String pem = new String(key.readAllBytes(), StandardCharsets.US_ASCII).replaceAll("-----[A-Z ]+-----|\\s", "");
            cscaKey = KeyFactory.getInstance("EC", BC).generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        }
        long now = System.currentTimeMillis();
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(csca, BigInteger.valueOf(now),
                new Date(now - 86400000L), new Date(now + 3650 * 86400000L), new X500Name("C=UT,O=Utopia,CN=Utopia Document Signer"),
                signer.getPublic()).build(new JcaContentSignerBuilder("SHA256withECDSA").build(cscaKey)));
    }

    synchronized byte[] answer(byte[] command) throws IOException {
        try {
            if ((command[0] & 0x0C) == 0x0C) {
                return secure(command);
            }
            switch (command[1]) {
                case (byte) 0xA4:
                    return sw(0x9000);
                case (byte) 0x84:
                    rndIcc = new byte[8];
                    random.nextBytes(rndIcc);
                    return concat(rndIcc, sw(0x9000));
                case (byte) 0x82:
                    return mutualAuthenticate(Arrays.copyOfRange(command, 5, 45));
                default:
                    return sw(0x6D00);
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** BAC: checks the terminal's cryptogram under the MRZ keys, answers its own and starts secure messaging. */
    private byte[] mutualAuthenticate(byte[] data) throws Exception {
        byte[] eIfd = Arrays.copyOf(data, 32);
        if (rndIcc == null || !Arrays.equals(mac(kMac, eIfd), Arrays.copyOfRange(data, 32, 40))) {
            return sw(0x6300);
        }
        byte[] s = cipher(Cipher.DECRYPT_MODE, kEnc, eIfd);
        if (!Arrays.equals(rndIcc, Arrays.copyOfRange(s, 8, 16))) {
            return sw(0x6300);
        }
        byte[] kIcc = new byte[16];
        random.nextBytes(kIcc);
        byte[] eIcc = cipher(Cipher.ENCRYPT_MODE, kEnc, concat(rndIcc, Arrays.copyOf(s, 8), kIcc));
        byte[] seed = new byte[16];
        for (int i = 0; i < 16; i++) {
            seed[i] = (byte) (s[16 + i] ^ kIcc[i]);
        }
        ksEnc = Util.deriveKey(seed, Util.ENC_MODE);
        ksMac = Util.deriveKey(seed, Util.MAC_MODE);
        ssc = ByteBuffer.wrap(concat(Arrays.copyOfRange(rndIcc, 4, 8), Arrays.copyOfRange(s, 4, 8))).getLong();
        return concat(eIcc, mac(kMac, eIcc), sw(0x9000));
    }

    /** A command under secure messaging: MAC checked, data deciphered, answer enciphered and MACed. */
    private byte[] secure(byte[] command) throws Exception {
        if (ksMac == null) {
            return sw(0x6982);
        }
        ssc++;
        int offset = 5;
        byte[] do87 = new byte[0];
        byte[] do97 = new byte[0];
        byte[] plain = new byte[0];
        int le = 0;
        while (command[offset] != (byte) 0x8E) {
            int length = command[offset + 1] & 0xFF;
            byte[] object = Arrays.copyOfRange(command, offset, offset + 2 + length);
            if (command[offset] == (byte) 0x87) {
                do87 = object;
                plain = Util.unpad(cipher(Cipher.DECRYPT_MODE, ksEnc, Arrays.copyOfRange(object, 3, object.length)));
            } else {
                do97 = object;
                le = length == 0 ? 256 : new BigInteger(1, Arrays.copyOfRange(object, 2, object.length)).intValue();
            }
            offset += 2 + length;
        }
        byte[] header = Util.pad(new byte[]{0x0C, command[1], command[2], command[3]}, 8);
        if (!Arrays.equals(mac(ksMac, concat(counter(), header, do87, do97)), Arrays.copyOfRange(command, offset + 2, offset + 10))) {
            ksMac = null;
            return sw(0x6988);
        }
        byte[] answer = execute(command[1], command[2], command[3], plain, le == 0 ? 256 : le);
        byte[] data = Arrays.copyOf(answer, answer.length - 2);
        ssc++;
        byte[] out87 = data.length == 0 ? new byte[0]
                : TLVUtil.wrapDO(0x87, concat(new byte[]{1}, cipher(Cipher.ENCRYPT_MODE, ksEnc, Util.pad(data, 8))));
        byte[] out99 = TLVUtil.wrapDO(0x99, Arrays.copyOfRange(answer, answer.length - 2, answer.length));
        return concat(out87, out99, TLVUtil.wrapDO(0x8E, mac(ksMac, concat(counter(), out87, out99))), Arrays.copyOfRange(answer, answer.length - 2, answer.length));
    }

    private byte[] execute(byte ins, byte p1, byte p2, byte[] data, int le) throws Exception {
        switch (ins) {
            case (byte) 0xA4:
                selected = files.get(ByteBuffer.wrap(data).getShort());
                return sw(selected == null ? 0x6A82 : 0x9000);
            case (byte) 0xB0:
                int from = ((p1 & 0x7F) << 8) | (p2 & 0xFF);
                if (selected == null || from > selected.length) {
                    return sw(selected == null ? 0x6986 : 0x6B00);
                }
                return concat(Arrays.copyOfRange(selected, from, Math.min(selected.length, from + le)), sw(0x9000));
            case (byte) 0x88:
                Signature signature = Signature.getInstance("SHA256withPLAIN-ECDSA", BC);
                signature.initSign(aaKey);
                signature.update(data);
                return concat(signature.sign(), sw(0x9000));
            default:
                return sw(0x6D00);
        }
    }

    private byte[] counter() {
        return ByteBuffer.allocate(8).putLong(ssc).array();
    }

    private static byte[] mac(SecretKey key, byte[] data) throws Exception {
        Mac mac = Mac.getInstance("ISO9797Alg3Mac", BC);
        mac.init(key);
        return mac.doFinal(Util.pad(data, 8));
    }

    private static byte[] cipher(int mode, SecretKey key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
        cipher.init(mode, key, new IvParameterSpec(ZERO_IV));
        return cipher.doFinal(data);
    }

    private static byte[] sw(int sw) {
        return new byte[]{(byte) (sw >> 8), (byte) sw};
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        return out.toByteArray();
    }
}
