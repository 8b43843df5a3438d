/*
 * Reads a whole character stream into one String, from a raw InputStream, an app asset or a raw
 * resource. The overloads for streams, assets and resources all feed the reader-based slurp, which
 * does the looping and closes the source.
 */
package com.galrilio.internal.utility;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.galrilio.internal.utility.manager.DLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamUtil {

    private static final String TAG = "StreamUtil";

    private StreamUtil() {}

    public static String slurp(InputStream is) throws IOException {
        // Decodes as UTF-8 when no encoding is given.
        return slurp(new InputStreamReader(is, "UTF-8"));
    }

    public static String slurp(InputStream is, String encoding) throws IOException {
        return slurp(new InputStreamReader(is, encoding));
    }

    /**
     * Reads up to 8192 chars at a time and appends each chunk until read returns -1. The finally
     * block closes the reader, and with it the underlying stream, even on error, so callers must
     * not reuse the stream afterwards.
     */
    public static String slurp(InputStreamReader isr) throws IOException {
        final StringBuffer sb = new StringBuffer();
        final char[] buffer = new char[8192];
        try {
            for (int read = -1; (read = isr.read(buffer)) != -1/*EOF*/; ) {
                sb.append(buffer, 0, read);
            }
        } finally {
            isr.close();
        }
        return sb.toString();
    }
    /**
     * Returns null if the asset can't be opened or read, so callers must check for null.
     */
    public static String slurpAssets(Context context, String assetPath) {
        try {
            return slurp(context.getResources().getAssets().open(assetPath, AssetManager.ACCESS_BUFFER));

        } catch (IOException e) {
            DLog.e(TAG, "error reading assets file" + e);
        }
        return null;
    }
    /**
     * Only IOException is caught. A bad resource id makes openRawResource throw the runtime
     * Resources.NotFoundException, which reaches the caller.
     */
    public static String slurpRawResource(Resources resources, int resourceId) {
        try {
            return slurp(resources.openRawResource(resourceId));
        } catch (IOException e) {
            DLog.e(TAG, "error reading raw resource" + e);
        }
        return null;
    }
}
