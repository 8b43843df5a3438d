package com.caldefen.android.vtap;

/** The VTap SDK's front: token provisioning, PINs, OTPs, PKI functions and their server calls. */
public interface VTapInterface {
    enum AdditionDataType {
        PUSH_NOTIFICATION_REGISTER, MESSAGE_TYPE, MESSAGE_TYPE_ASP_CERT, MESSAGE_TYPE_SMP_MSG,
        MESSAGE_TYPE_ASP_CERT_RENEW, MESSAGE_TYPE_ASP_CERT_EXPIRED, MESSAGE_TYPE_ASP_DOC_CERT,
        MESSAGE_TYPE_ASP_DOC_CERT_RENEW, MESSAGE_TYPE_ASP_DOC_CERT_EXPIRED, MESSAGE_TYPE_AUTH, MESSAGE_TYPE_DOC_SIGN,
        MESSAGE_TYPE_SMP_CERT, MESSAGE_TYPE_SMP_CERT_RENEW, MESSAGE_TYPE_SMP_CERT_EXPIRED
    }

    /** The value is the TA's ISO/VA tag. */
    enum TokenType {
        OTP(2), PKI(3), UNKNOWN_TOKEN(4);

        private final int value;

        TokenType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    void setupVTap();

    void onDestroy();

    boolean isProvisioningDone();

    boolean isTokenRegistered(String tokenSerial);

    int getLoadAckTokenFirmware(String tokenSerial, String aPin);

    boolean loadToken(String tokenSerial);

    boolean unloadToken(String tokenSerial);

    boolean removeTokenFirmware(String tokenSerial);

    String getAllProvisionedTokens();

    String getTokenSerial();

    String getPKITokenSerial();

    TokenType getTokenType(String tokenSerial);

    int createTokenPIN(String pin, String tokenSerial);

    int checkTokenPIN(String pin, boolean rememberPin, String tokenSerial);

    int checkTokenPIN(String pin, boolean rememberPin, String tokenSerial, int otpType);

    int changeTokenPIN(String oldPin, String newPin, String tokenSerial);

    String generateTOTP(int count);

    int setOtpLength(int length);

    String generateCR(String challenge);

    String generateTxS(String account, String amount);

    long getTrustedTime();

    String getTroubleshootingId();

    String getRegisteredUserId();

    void setHostName(String provisioningServer, String vtapServer);

    void setPKIHostName(String pkiServer);

    void setThreatIntelligenceServerURL(String url);

    boolean sendTroubleshootingLogs();

    int checkDeviceCompatibility();

    boolean resetVOSTrustedStorage();

    int pkiFunctionRegister(String pin, int functionId);

    boolean isPKIFunctionRegistered(int functionId);

    void removePKIFunction(int functionId);

    boolean pkiFunctionCheckPIN(int functionId, String pin, boolean rememberPin);

    int pkiFunctionChangePIN(int functionId, String oldPin, String newPin);

    int pkiFunctionAuthenticate(String messageId, String dataToBeSigned, boolean isReject);

    String[] vMessageDownload(String messageId, String messageType, String messageFlag);

    byte[] getCert(CertType certType);

    int pushNotificationRegister(String userId, String pushToken, String deviceId);
}
