package com.caldefen.android;

/** The application report: the app's information, its hash (sent again only when it changes), SDK version and tag. */
public class AppInfoRequest {
    public String hash;
    public AppInfo2 appInfo;
    public String sdkVersion;
    public String logTag;
}
