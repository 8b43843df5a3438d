/*
 * Declares the JNI entry points for native threat checks: finding setuid/setgid files, listing
 * ports in use, a dex optimisation call, su file checks, and VNC, SSH and Telnet detection. Each
 * body is native, so the native library must be loaded and linked before any of these is called,
 * or the call throws UnsatisfiedLinkError.
 */
package com.caldefen.android.internal.vguard.engine;

import android.content.Context;

public class NativeThreatsChecker {

    private static long[] keys = {1773753062, 203974908, 211782114, 385025287, 775003023, 1877791958};

    /*********************************
     ******  SuidSgidFileFinder *********
     ********************************/
    public native String[] findSuidSgidFiles();

    /*********************************
     ******  listPortUsing ******
     ********************************/
    public native String listPortUsing(Context context);


    /*********************************
     ******  DEXOpt ******
     ********************************/
    public native int dexOptFunction(String path, String dexPath);


    /*********************************
     ******  Check for su files ******
     ********************************/
    public native boolean checkForSuFilesNative(Object[] result, int firstRuntime);


    /*********************************
     ******  Check for VNC, SSH and Telnet ******
     ********************************/
    public native byte[] checkForVncSshTelnet();

}
