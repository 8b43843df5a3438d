package com.caldefen.biometric.ekyc.general.utils;

import android.content.Context;

import com.caldefen.biometric.ekyc.general.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CertificateLoader {
    private CertificateLoader() {
    }

    /** The CSCA master list shipped at Constants.MASTER_LIST_FILE (PEM). */
    public static byte[] loadCertificates(Context context) throws IOException {
        try (InputStream in = context.getClassLoader().getResourceAsStream(Constants.MASTER_LIST_FILE)) {
            if (in == null) {
                throw new IOException(Constants.MASTER_LIST_FILE + " is not in the app.");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
