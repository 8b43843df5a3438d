package com.caldefen.android.vtap;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unzips a token firmware package into a folder, refusing entries that would land outside it. */
final class ZipExtractor {
    private final Context context;
    private final String zipPath;
    private final String destination;

    ZipExtractor(Context context, String zipPath, String destination) {
        this.context = context;
        this.zipPath = zipPath;
        this.destination = destination;
    }

    boolean extract() {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            String base = new File(destination).getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            boolean any = false;
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File out = new File(destination, entry.getName());
                if (!out.getCanonicalPath().startsWith(base)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    for (int n; (n = zip.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
                any = true;
            }
            return any;
        } catch (IOException e) {
            FileLogger.getInstance(context).log("ZipExtractor: " + e.getMessage(), true);
            return false;
        }
    }
}
