/*
 * Exposes one shared instance whose methods call into two native libraries, loaded when the class
 * initializes, for signing, RSA-OAEP and private-key decryption, AES-GCM-SIV encryption and
 * decryption, trusted time, version, self-test and loading or unloading. Every instance method is
 * synchronized on that shared object, so native calls never overlap. processManifest(Context) asks
 * native code for a manifest file name, copies that asset into the app's files directory, and then
 * hands the directory path to the native processManifest.
 */
package com.caldefen.vos.signer;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class taInterface {

    public final static int NO_DIGEST = 0;
    public final static int SHA1 = 1;
    public final static int SHA256 = 2;
    public final static int SYMKEYSRC_MANIFEST = 0;
    /**
     * Returned by processManifest(Context) when the copy fails: -5002 for a missing asset, -5003
     * for any other exception.
     */
    public final static int VK_TA_FILE_NOT_FOUND = -5002;
    public final static int VK_TA_INVALID_FILE = -5003;
    /**
     * Static initializers run in textual order, so this object exists before the libraries below
     * load; its default constructor calls no native code.
     */
    private static taInterface instance = new taInterface();

    public static synchronized taInterface getInstance() {
        return instance;
    }

    static {
        // If either library is missing, loadLibrary throws UnsatisfiedLinkError and the class
        // fails to initialize, so getInstance cannot be reached.
        System.loadLibrary("vosWrapperEx");
        System.loadLibrary("taInterface");
    }

    private synchronized void copyAssetsManifest(Context context
    ) throws IOException {
        // One-element array used as an out-parameter; it starts at 0, so the copy still runs if
        // native code leaves it unchanged.
        int[] size = {0};
        String name = getManifestFilename(size);
        // A negative size skips the copy silently, and processManifest(Context) still calls the
        // native processManifest afterwards.
        if (size[0] >= 0) {
            copyAssetsManifestFile(context, name);
        }
    }

    private synchronized void copyAssetsManifestFile(Context context, String fileName) throws IOException {

        AssetManager assetManager = context.getAssets();
        InputStream in = null;
        OutputStream out = null;

        // Any old copy is removed so the asset replaces it.
        File outFile = new File(context.getFilesDir(), fileName);
        if (outFile.exists()) {
            outFile.delete();
        }

        try {
            in = assetManager.open(fileName);
            out = new FileOutputStream(new File(context.getFilesDir(), fileName));

            byte[] buffer = new byte[1024];
            int read;
            // Writes only the count just read, so the last partial 1 KB chunk adds no padding.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    throw e;
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    throw e;
                }
            }
        }
    }

    public synchronized int processManifest(Context context) {
        try {
            copyAssetsManifest(context);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return VK_TA_FILE_NOT_FOUND;
        } catch (Exception e) {
            e.printStackTrace();
            return VK_TA_INVALID_FILE;
        }

        // Only reached after a successful copy or a skipped one.
        return processManifest(context.getFilesDir().getAbsolutePath());
    }

    /**
     * size[0] is read after this call to decide whether the named asset is copied.
     */
    private synchronized native String getManifestFilename(int[] size);

    public synchronized native byte[] aesGcmSivEncrypt(byte[] clear, String symKeyName, int symKeySrc,
                                                       byte[] aad, byte[] iv, int[] length);

    public synchronized native int getTrustedTime();

    public synchronized native String getVersion();

    public synchronized native int initialize();

    public synchronized native int loadTA();

    public synchronized native byte[] privateDecrypt(byte[] enc, String signKeyName, int[] size);

    private synchronized native int processManifest(String path);

    public synchronized native byte[] rsaOaepDecrypt(byte[] encryptedMessage, String signKeyName,
                                                     byte[] labels, int hashAlgo, int[] size);

    public synchronized native int selfTest();

    public synchronized native byte[] signMsg(final byte[] data, final String signKeyName, final int hashAlgo,
                                              int[] size);

    public synchronized native int unloadTA();

    public synchronized native byte[] aesGcmSivDecrypt(byte[] ciphertext, String symKeyName, int symKeySrc,
                                                       byte[] aad, byte[] iv, int[] length);
}
