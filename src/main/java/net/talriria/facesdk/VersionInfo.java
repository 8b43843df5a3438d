/*
 * Static native accessors for version and license text; loads FaceSdk first.
 */
package net.talriria.facesdk;

public class VersionInfo {
   static {
      System.loadLibrary("FaceSdk");
   }

   public static native String getLicenseInfo();

   public static native String getVersion();
}
