// Stand-in for the VTap SDK's native VM front (vkey.android.vtap.LoadTaWrapper, JNI into the V-OS trusted
// VM): one VM per app, ISO slots that hold the token trusted applications (vtapta.bin files) loaded into
// them, and the token each TA has loaded. Token data lives in filesDir/<serial>/token.properties.
package vkey.android.vtap;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LoadTaWrapper {
    public static final long VM_HANDLE = 0x56544150L;
    public static final int ISO_ENTRY_ALREADY_EXIST = -1010;
    private static final Map<String, LoadTaWrapper> VMS = new HashMap<>();

    public final File filesDir;
    /** ISO tag -> serial of the token whose TA is in the slot. */
    public final Map<Integer, String> slots = new HashMap<>();
    /** TA tag (2 = OTP, 3 = PKI) -> serial of the token that TA has loaded. */
    public final Map<Integer, String> tokens = new HashMap<>();
    public boolean unlocked;

    private LoadTaWrapper(File filesDir) {
        this.filesDir = filesDir;
    }

    public static synchronized LoadTaWrapper getInstance(Context context) {
        File dir = context.getFilesDir();
        return VMS.computeIfAbsent(dir.getAbsolutePath(), k -> new LoadTaWrapper(dir));
    }

    public long getVmHandle() {
        return VM_HANDLE;
    }

    public void releaseVmHandle() {
    }

    /** The TA file begins "VTAPTA:<tag>:<serial>"; it goes into the slot of its tag. */
    public synchronized int loadTA(long vm, String path, int isoTag, int vaTag) {
        if (vm != VM_HANDLE) {
            return -1;
        }
        if (slots.containsKey(isoTag)) {
            return ISO_ENTRY_ALREADY_EXIST;
        }
        try {
            String[] head = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).split(":");
            if (head.length != 3 || !"VTAPTA".equals(head[0]) || Integer.parseInt(head[1]) != isoTag) {
                return -30102;
            }
            slots.put(isoTag, head[2].trim());
            return 1;
        } catch (IOException | NumberFormatException e) {
            return -30101;
        }
    }

    public synchronized int unLoadTA(long vm, int isoTag, int vaTag) {
        if (vm != VM_HANDLE) {
            return -1;
        }
        tokens.remove(isoTag);
        slots.remove(isoTag);
        return 0;
    }

    // ---- shared by the TA stand-ins ----

    /** Loads the token into the TA of the tag, when that TA's file is the token's. */
    public synchronized int loadToken(int tag, String serial) {
        if (serial == null || !serial.equals(slots.get(tag))) {
            return -30001;
        }
        tokens.put(tag, serial);
        unlocked = false;
        return 0;
    }

    public synchronized int unloadToken(int tag) {
        unlocked = false;
        return tokens.remove(tag) == null ? -30002 : 0;
    }

    public synchronized String token(int tag) {
        return tokens.get(tag);
    }

    public File tokenFile(String serial) {
        return new File(new File(filesDir, serial), "token.properties");
    }

    public synchronized Properties read(String serial) {
        Properties p = new Properties();
        File f = tokenFile(serial);
        if (f.exists()) {
            try (InputStream in = new FileInputStream(f)) {
                p.load(in);
            } catch (IOException ignored) {
            }
        }
        return p;
    }

    public synchronized void write(String serial, Properties p) {
        try (OutputStream out = new FileOutputStream(tokenFile(serial))) {
            p.store(out, null);
        } catch (IOException ignored) {
        }
    }

    /**
     * Opens the manifest (header.enc: 12-byte IV + AES-GCM under SHA-256 of the activation PIN) of the
     * token loaded in the tag's TA and stores its values with the token. 30000 = done.
     */
    public synchronized int processManifest(int tag, String aPin, int aPinLength, String headerPath) {
        String serial = tokens.get(tag);
        if (serial == null) {
            return -30204;
        }
        if (aPin == null || aPin.length() != aPinLength) {
            return -30206;
        }
        byte[] header;
        try {
            header = Files.readAllBytes(new File(headerPath).toPath());
        } catch (IOException e) {
            return -30202;
        }
        Properties manifest = new Properties();
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(aPin.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, header, 0, 12));
            manifest.load(new java.io.ByteArrayInputStream(cipher.doFinal(header, 12, header.length - 12)));
        } catch (Exception e) {
            return -30205;
        }
        if (!serial.equals(manifest.getProperty("serial"))) {
            return -30205;
        }
        Properties state = read(serial);
        state.putAll(manifest);
        write(serial, state);
        return 30000;
    }

    public static String sha256(String salt, String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
