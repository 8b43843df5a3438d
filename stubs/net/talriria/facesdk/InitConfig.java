// Stand-in for a type of the talriria face SDK (libFaceSdk's Java front; no source or registry package here).
package net.talriria.facesdk;

public class InitConfig {
   private final String dir;
   private final String configName;

   public InitConfig(String dir, String configName) { this.dir = dir; this.configName = configName; }

   public String getDir() { return dir; }

   public String getConfigName() { return configName; }
}
