/*
 * Holds string settings for the ROC library: a native name, a licence file name and download
 * locations for licence files. Every entry except ROC_NATIVE_NAME is a var, so callers can repoint
 * a licence source at runtime before it is read.
 */
package com.galrilio

/**
 * Names and download locations of the ROC licence files.
 */
object RocLoad {
    /**
     * Read-only, unlike the other entries in this object.
     */
    val ROC_NATIVE_NAME = "_roc_embedded"
    /**
     * A bare file name, not a download location like the entries below it.
     */
    var ROC_AVATAR_LICENCE = "ROC.Android.Avatar.lic"
    /**
     * Each of these entries is a full download location with its query parameters already
     * included. A caller can pass one directly to URLUtil.executeGet to fetch the licence text.
     */
    var ROC_FLOATING = "https://firebasestorage.googleapis.com/v0/b/sample-project.example/o/ROC_licenses%2FDemoApp%2FROC.STD.lic?alt=media&token=YOUR_DOWNLOAD_TOKEN"
    var ROC_LICENCE_AVATAR_PATH = "https://firebasestorage.googleapis.com/v0/b/sample-project.example/o/ROC_licenses%2FAvatar%2FROC.Avatar.Android.lic?alt=media&token=YOUR_DOWNLOAD_TOKEN"
    /**
     * This entry and the next one carry an extra query parameter that the others do not have.
     */
    var ROC_LICENCE_DBD_PATH = "https://firebasestorage.googleapis.com/v0/b/sample-project.example/o/ROC_licenses%2FPartnerB%2FROC.PartnerB.Android.lic?alt=media&token=YOUR_DOWNLOAD_TOKEN&_gl=YOUR_ANALYTICS_PARAM"
    var ROC_LICENCE_VKEY_PATH = "https://firebasestorage.googleapis.com/v0/b/sample-project.example/o/ROC_licenses%2FPartnerA%2FROC.PartnerA.Android.lic?alt=media&token=YOUR_DOWNLOAD_TOKEN&_gl=YOUR_ANALYTICS_PARAM"
    var ROC_LICENCE_VKEY_VSA_DEV_PATH = "https://firebasestorage.googleapis.com/v0/b/sample-project.example/o/ROC_licenses%2FPartnerA%2FApp%2FROC.PartnerA.App.Android.DEV.lic?alt=media&token=YOUR_DOWNLOAD_TOKEN"
    var ROC_LICENCE_VKEY_VSA_STAG_PATH = "https://firebasestorage.googleapis.com/v0/b/sample-project.example/o/ROC_licenses%2FPartnerA%2FApp%2FROC.PartnerA.App.Android.STG.lic?alt=media&token=YOUR_DOWNLOAD_TOKEN"
    var ROC_LIC_INTERNAL_DEMO_APP = "https://firebasestorage.googleapis.com/v0/b/sample-project.example/o/ROC_licenses%2FDemoApp%2FInternalDemo%2FROC.QA.android.lic?alt=media&token=YOUR_DOWNLOAD_TOKEN"
    var ROC_LIC_DEMO_APP = "https://firebasestorage.googleapis.com/v0/b/sample-project.example/o/ROC_licenses%2FDemoApp%2FcustomerDemo%2FROC.Demo.Android.lic?alt=media&token=YOUR_DOWNLOAD_TOKEN"
    var ROC_LIC_INTERNAL_SELF_FIE = "https://firebasestorage.googleapis.com/v0/b/sample-project.example/o/ROC_licenses%2FSelfieTool%2FROC.Android.lic?alt=media&token=YOUR_DOWNLOAD_TOKEN"
}
