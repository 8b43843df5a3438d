// Stand-in for the VTap OTP trusted application's Java front (vkey.android.vtap.vtapTAInterface, native in
// the V-OS VM): holds the loaded OTP token, its PIN (salted SHA-256) and computes its codes from the token
// secret of the manifest: TOTP (RFC 6238, 30 s), challenge-response and transaction signing (RFC 4226
// truncation of HMAC-SHA1 over the challenge, or over "account|amount").
package vkey.android.vtap;

import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Properties;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class vtapTAInterface {
    static final int TAG = 2;
    private final LoadTaWrapper vm;

    private vtapTAInterface(LoadTaWrapper vm) {
        this.vm = vm;
    }

    public static vtapTAInterface getInstance(Context context) {
        return new vtapTAInterface(LoadTaWrapper.getInstance(context));
    }

    public int initialize(long vmHandle) {
        return vmHandle == LoadTaWrapper.VM_HANDLE ? 0 : -1;
    }

    public int uninitialize(long vmHandle) {
        return vmHandle == LoadTaWrapper.VM_HANDLE ? 0 : -1;
    }

    public int loadToken(long vmHandle, String serial) {
        return vm.loadToken(TAG, serial);
    }

    public int unloadToken(long vmHandle) {
        return vm.unloadToken(TAG);
    }

    public String getTokenSerial(long vmHandle) {
        String serial = vm.token(TAG);
        return serial == null ? "" : serial;
    }

    public int processManifest(long vmHandle, String aPin, int aPinLength, String headerPath) {
        return vm.processManifest(TAG, aPin, aPinLength, headerPath);
    }

    /** 0 = set; -1 no token; -2 the token has no secret yet; -3 a PIN is set already. */
    public int createPin(long vmHandle, String pin) {
        String serial = vm.token(TAG);
        if (serial == null) {
            return -1;
        }
        Properties p = vm.read(serial);
        if (p.getProperty("secret") == null) {
            return -2;
        }
        if (p.getProperty("pin") != null) {
            return -3;
        }
        setPin(serial, p, pin);
        return 0;
    }

    /** 0 = right PIN (the token is unlocked for codes); -1 no token; -4 no PIN; -5 wrong PIN. */
    public int checkPin(long vmHandle, String pin) {
        String serial = vm.token(TAG);
        if (serial == null) {
            return -1;
        }
        Properties p = vm.read(serial);
        if (p.getProperty("pin") == null) {
            return -4;
        }
        boolean right = p.getProperty("pin").equals(LoadTaWrapper.sha256(p.getProperty("salt"), pin));
        vm.unlocked = right;
        return right ? 0 : -5;
    }

    public int changePin(long vmHandle, String oldPin, String newPin) {
        int check = checkPin(vmHandle, oldPin);
        if (check == 0) {
            String serial = vm.token(TAG);
            setPin(serial, vm.read(serial), newPin);
        }
        return check;
    }

    public int setOtpLength(long vmHandle, int length) {
        String serial = vm.token(TAG);
        if (serial == null || length < 6 || length > 8) {
            return -1;
        }
        Properties p = vm.read(serial);
        p.setProperty("otpLength", String.valueOf(length));
        vm.write(serial, p);
        return length;
    }

    public long getTrustedTime(long vmHandle) {
        return System.currentTimeMillis() / 1000;
    }

    /** mode 1 = TOTP, 3 = challenge-response (data1 = challenge), 4 = transaction signing; null while locked. */
    public String generateOtp(long vmHandle, int mode, String data1, String data2) {
        String serial = vm.token(TAG);
        if (serial == null || !vm.unlocked) {
            return null;
        }
        Properties p = vm.read(serial);
        byte[] message = mode == 1 ? ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / 30000).array()
                : (mode == 3 ? data1 : data1 + "|" + data2).getBytes(StandardCharsets.UTF_8);
        return hotp(hex(p.getProperty("secret")), message, Integer.parseInt(p.getProperty("otpLength", "6")));
    }

    private void setPin(String serial, Properties p, String pin) {
        byte[] salt = new byte[8];
        new SecureRandom().nextBytes(salt);
        p.setProperty("salt", android.util.Base64.encodeToString(salt, android.util.Base64.NO_WRAP));
        p.setProperty("pin", LoadTaWrapper.sha256(p.getProperty("salt"), pin));
        vm.write(serial, p);
    }

    static String hotp(byte[] secret, byte[] message, int digits) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            byte[] h = mac.doFinal(message);
            int o = h[h.length - 1] & 0xF;
            int bin = ((h[o] & 0x7F) << 24) | ((h[o + 1] & 0xFF) << 16) | ((h[o + 2] & 0xFF) << 8) | (h[o + 3] & 0xFF);
            return String.format("%0" + digits + "d", bin % (int) Math.pow(10, digits));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
