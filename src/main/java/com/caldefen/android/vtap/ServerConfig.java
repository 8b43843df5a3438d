package com.caldefen.android.vtap;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The server URLs the app sets (setHostName: provisioning/device/firmware and VTap; setPKIHostName: PKI and
 * SMP), kept in the app's preferences. forContext is the same settings under the PKI tasks' older names.
 */
final class ServerConfig {
    private final SharedPreferences prefs;
    String url;
    String deviceServerUrl;
    String firmwareServerUrl;
    String pkiServerUrl;
    String smpServerUrl;
    String vtapServerUrl;
    String host;
    int timeout = 15000;

    private ServerConfig(Context context) {
        prefs = context.getSharedPreferences("vtap_servers", Context.MODE_PRIVATE);
        url = deviceServerUrl = firmwareServerUrl = prefs.getString("provServer", null);
        vtapServerUrl = prefs.getString("vtapServer", null);
        pkiServerUrl = smpServerUrl = host = prefs.getString("pkiServer", null);
    }

    static ServerConfig getInstance(Context context) {
        return new ServerConfig(context);
    }

    static ServerConfig forContext(Context context) {
        return new ServerConfig(context);
    }

    void setHostName(String provisioningServer, String vtapServer) {
        prefs.edit().putString("provServer", provisioningServer).putString("vtapServer", vtapServer).apply();
    }

    void setPKIHostName(String pkiServer) {
        prefs.edit().putString("pkiServer", pkiServer).apply();
    }

    VTapInterface.TokenType getTokenType(String tokenSerial) {
        return ProvisioningManager.isOtpTokenSerial(tokenSerial) ? VTapInterface.TokenType.OTP
                : ProvisioningManager.isPkiTokenSerial(tokenSerial) ? VTapInterface.TokenType.PKI
                : VTapInterface.TokenType.UNKNOWN_TOKEN;
    }
}
