/*
 * Copies the bundled assets tree into the app's files directory, and skips the work once a marker
 * is stored in shared preferences. extractAssets(Boolean) checks the marker, runs the recursive
 * extractAssets(String, File) from the asset root, then writes the marker. The walk treats a path
 * with an empty listing as a file for copyFile, and it clears each destination entry with
 * cleanupNestedDir before filling it.
 */
package net.talriria.android.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsExtractor {
   public static final String DATA_SUBPATH = "data";
   private static final String LOG_TAG = "VSDK/AssetExtractor";
   private static final String PREF_ASSETS_VERSION = "assets-version";
   private static final String SHARED_PREFS_FILENAME = "assets_management";
   private final Context context;

   public AssetsExtractor(Context context) {
      this.context = context;
   }

   /**
    * Deletes depth-first, children before their directory, because File.delete fails on a
    * non-empty directory.
    */
   private static void cleanupNestedDir(File file) {
      if (file.isDirectory()) {
         File[] children = file.listFiles();
         int count = children.length;

         for(int index = 0; index < count; ++index) {
            cleanupNestedDir(children[index]);
         }
      }

      file.delete();
   }

   // Log messages are built but never emitted.
   private void copyFile(String assetPath, File target) {
      AssetManager assets = this.context.getAssets();
      if (target.exists()) {
         new StringBuilder().append("Target file exists, overwriting: ").append(target);
      }

      File parent = target.getParentFile();
      if (!parent.exists() && !parent.mkdirs()) {
         new StringBuilder().append("Exception creating parent dir for file ").append(target);
      }

      // Try-with-resources closes both streams. Any exception from open, read or write lands in
      // the catch below, so the method returns normally with whatever was written.
      try (InputStream input = assets.open(assetPath);
           OutputStream output = new FileOutputStream(target)) {
         byte[] buffer = new byte[8192];

         while(true) {
            int read = input.read(buffer);
            if (read == -1) {
               input.close();
               output.close();
               return;
            }

            output.write(buffer, 0, read);
         }
      } catch (Exception e) {
         new StringBuilder().append("Exception writing file ").append(assetPath);
      }
   }

   public File extractAssets() {
      return this.extractAssets(false);
   }

   public File extractAssets(Boolean force) {
      File filesDir = this.context.getFilesDir();
      SharedPreferences preferences = this.context.getSharedPreferences("assets_management", 0);
      String version = preferences.getString("assets-version", (String)null);
      // The marker is the string "none" under "assets-version" in "assets_management", the same
      // names as the constants. Once it is stored, later calls return at once unless force is
      // true.
      if (!force && "none".equals(version)) {
         return filesDir;
      }

      this.extractAssets("", filesDir);
      // Written only after the walk returns. The walk catches its own errors, so this happens even
      // if some files failed to copy.
      preferences.edit().putString("assets-version", "none").apply();
      return filesDir;
   }

   public void extractAssets(String assetPath, File target) {
      AssetManager assets = this.context.getAssets();

      try {
         String[] names = assets.list(assetPath);
         // An asset file, or a path that lists nothing, gives an empty array and is copied as a
         // single file.
         if (names.length == 0) {
            this.copyFile(assetPath, target);
            return;
         }

         if (!target.exists()) {
            target.mkdir();
         }

         int count = names.length;

         for(int index = 0; index < count; ++index) {
            String name = names[index];
            // Root children keep bare names and deeper ones are joined with "/". For example, ""
            // and "models" give "models", then "models/a.bin".
            String childPath = assetPath.isEmpty() ? name : assetPath + "/" + name;
            File childFile = new File(target, name);
            // Removes any stale file or directory at this name, so the copy replaces old contents
            // rather than merging with them.
            cleanupNestedDir(childFile);
            this.extractAssets(childPath, childFile);
         }
      } catch (IOException e) {
         new StringBuilder().append("Error extracting ").append(assetPath).append(" to ").append(target);
      }
   }
}
