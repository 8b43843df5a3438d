/*
 * Plain record for one installed app: package, label, installer, version code, signature and
 * source directory. The constructor copies each argument and derives enabled from the label, using
 * the LFSR-keyed decodeString.
 */
package com.caldefen.android;

public final class AppInfo {

    private String installerName;
    public String packageName;
    public String appName;
    public boolean enabled;
    public int versionCode;
    public String signature;
    public String sourceDir;

    public AppInfo(String packageName, String appName, String installerName, int versionCode, String signature, String sourceDir) {
        this.packageName = packageName;
        this.appName = appName;
        // enabled is false for a null appName. Otherwise it is true when either decoded substring
        // occurs in the name, and a match on the first skips the second check.
        this.enabled = appName != null
                && (appName.contains(decodeString(""))
                || appName.contains(decodeString("")));
        this.installerName = installerName;
        this.versionCode = versionCode;
        this.signature = signature;
        this.sourceDir = sourceDir;
    }

    // Each character is XOR-ed with the next value of a 16-bit LFSR.
    public static String decodeString(String encoded) {
        // The key restarts from this fixed seed on every call, so a given input always decodes to
        // the same output regardless of earlier calls.
        int key = 0xE625;
        StringBuilder decode = new StringBuilder();

        for (int i = 0; i < encoded.length(); i++) {
            int bit = (key ^ key >> 2 ^ key >> 3 ^ key >> 5) & 1;
            // The (char) cast keeps the key within 16 bits. Because the key is stepped before its
            // first use, the seed value itself is never XOR-ed with a character.
            key = (char) (key >> 1 | bit << 15);
            decode.append((char) (encoded.charAt(i) ^ key));
        }

        return decode.toString();
    }

}
