package com.caldefen.android.vtap;

import android.content.Context;
import android.util.Base64;

import com.caldefen.android.vguard.VGException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import util.FlagPrefs;
import vkey.android.pki.pkiTAInterface;
import vkey.android.vtap.LoadTaWrapper;
import vkey.android.vtap.vtapTAInterface;

/** The VTap front over VTapConfigurationManager, ProvisioningManager, ServerRequestHandler and the TAs. */
final class VTapManager implements VTapInterface {
    private final Context context;

    VTapManager(Context context) {
        this.context = context;
    }

    private VTapConfigurationManager config() {
        return VTapConfigurationManager.getInstance(context);
    }

    private long vm() {
        return LoadTaWrapper.getInstance(context).getVmHandle();
    }

    private vtapTAInterface otpTa() {
        return vtapTAInterface.getInstance(context);
    }

    private pkiTAInterface pkiTa() {
        return pkiTAInterface.getInstance(context);
    }

    private String deviceId() {
        return new ProvisioningManager(context).getDeviceFingerprintHash();
    }

    @Override
    public void setupVTap() {
        config().setupVGuard(null);
    }

    @Override
    public void onDestroy() {
        if (config().vGuard != null) {
            config().vGuard.destroy();
        }
    }

    @Override
    public boolean isProvisioningDone() {
        return config().isProvisioningDone();
    }

    @Override
    public boolean isTokenRegistered(String tokenSerial) {
        return ("," + getAllProvisionedTokens() + ",").contains("," + tokenSerial + ",");
    }

    /** Fetches the token's firmware, provisions it with the activation PIN and acknowledges the outcome. */
    @Override
    public int getLoadAckTokenFirmware(String tokenSerial, String aPin) {
        int fetched = new ServerRequestHandler(context).getTokenFirmware(tokenSerial);
        if (fetched != 40600) {
            return fetched;
        }
        int loaded = new ProvisioningManager(context).loadToken(tokenSerial, aPin,
                new File(context.getFilesDir(), "download").getAbsolutePath());
        new ServerRequestHandler(context).ackTokenFirmware(String.valueOf(loaded), tokenSerial, loaded == 40608);
        return loaded;
    }

    @Override
    public boolean loadToken(String tokenSerial) {
        return config().loadToken(tokenSerial) == 1;
    }

    @Override
    public boolean unloadToken(String tokenSerial) {
        return config().unloadToken(tokenSerial) == 1;
    }

    @Override
    public boolean removeTokenFirmware(String tokenSerial) {
        return new ProvisioningManager(context).removeToken(tokenSerial) == 40618;
    }

    @Override
    public String getAllProvisionedTokens() {
        String[] tokens = new ProvisioningManager(context).getProvisionedTokens();
        return tokens == null ? "" : String.join(",", tokens);
    }

    @Override
    public String getTokenSerial() {
        return config().getOtpTokenSerial();
    }

    @Override
    public String getPKITokenSerial() {
        return config().getPkiTokenSerial();
    }

    @Override
    public TokenType getTokenType(String tokenSerial) {
        return config().getTokenType(tokenSerial);
    }

    @Override
    public int createTokenPIN(String pin, String tokenSerial) {
        if (config().loadToken(tokenSerial) != 1) {
            return Errors.TOKEN_NOT_LOADED;
        }
        return otpTa().createPin(vm(), pin) == 0 ? Errors.PIN_CREATED : Errors.PIN_CREATE_FAILED;
    }

    @Override
    public int checkTokenPIN(String pin, boolean rememberPin, String tokenSerial) {
        return checkTokenPIN(pin, rememberPin, tokenSerial, 1);
    }

    /** A right PIN unlocks the token for its codes and records whether the app may remember it. */
    @Override
    public int checkTokenPIN(String pin, boolean rememberPin, String tokenSerial, int otpType) {
        if (config().loadToken(tokenSerial) != 1) {
            return Errors.TOKEN_NOT_LOADED;
        }
        if (otpTa().checkPin(vm(), pin) != 0) {
            return Errors.PIN_INCORRECT;
        }
        FlagPrefs.getInstance(context).putBoolean(tokenSerial + "PREF_REMEMBER_PIN_ON", rememberPin);
        return Errors.PIN_CORRECT;
    }

    @Override
    public int changeTokenPIN(String oldPin, String newPin, String tokenSerial) {
        if (config().loadToken(tokenSerial) != 1) {
            return Errors.TOKEN_NOT_LOADED;
        }
        return otpTa().changePin(vm(), oldPin, newPin) == 0 ? Errors.PIN_CHANGED : Errors.PIN_CHANGE_FAILED;
    }

    @Override
    public String generateTOTP(int count) {
        return otpTa().generateOtp(vm(), 1, null, null);
    }

    @Override
    public int setOtpLength(int length) {
        int set = otpTa().setOtpLength(vm(), length);
        return set < 0 ? Errors.OTP_LENGTH_INVALID : set;
    }

    @Override
    public String generateCR(String challenge) {
        return otpTa().generateOtp(vm(), 3, challenge, null);
    }

    @Override
    public String generateTxS(String account, String amount) {
        return otpTa().generateOtp(vm(), 4, account, amount);
    }

    @Override
    public long getTrustedTime() {
        return otpTa().getTrustedTime(vm());
    }

    @Override
    public String getTroubleshootingId() {
        return config().vGuard == null ? null : config().vGuard.getTroubleshootingId();
    }

    @Override
    public String getRegisteredUserId() {
        return new AdditionalDataEncryptor(context).get("registeredUserId");
    }

    @Override
    public void setHostName(String provisioningServer, String vtapServer) {
        ServerConfig.getInstance(context).setHostName(provisioningServer, vtapServer);
    }

    @Override
    public void setPKIHostName(String pkiServer) {
        ServerConfig.getInstance(context).setPKIHostName(pkiServer);
    }

    @Override
    public void setThreatIntelligenceServerURL(String url) {
        config().threatIntelligenceUrl = url;
    }

    @Override
    public boolean sendTroubleshootingLogs() {
        return new ServerRequestHandler(context).sendTroubleshootingLogs() == 40502;
    }

    @Override
    public int checkDeviceCompatibility() {
        return new DeviceInfoReporter(context).report();
    }

    @Override
    public boolean resetVOSTrustedStorage() {
        return config().vGuard != null && config().vGuard.resetVOSTrustedStorage();
    }

    /** A key pair and CSR for the function, signed by the PKI server into a certificate, then activated. */
    @Override
    public int pkiFunctionRegister(String pin, int functionId) {
        String serial = getPKITokenSerial();
        String[] csr = serial.isEmpty() ? null : pkiTa().pkiGenerateCsr(vm(), functionId, pin);
        if (csr == null) {
            return Errors.PKI_FUNCTION_REGISTER_FAILED;
        }
        ServerRequestHandler server = new ServerRequestHandler(context);
        int signed = server.pkiFunctionSendCsrSync(functionId, getRegisteredUserId(), deviceId(), csr[0], csr[1], null, serial);
        if (signed != Errors.PKI_FUNCTION_REGISTERED) {
            return signed;
        }
        if (functionId == 0) {
            config().replacePreGenKey();
        }
        server.pkiSendCertActivationStatus(serial, functionId, getRegisteredUserId(), deviceId(), config().getCertId(serial, functionId),
                "ACTIVATION", true);
        return signed;
    }

    @Override
    public boolean isPKIFunctionRegistered(int functionId) {
        return config().hasCertificate(getPKITokenSerial(), functionId);
    }

    @Override
    public void removePKIFunction(int functionId) {
        String serial = getPKITokenSerial();
        ServerRequestHandler server = new ServerRequestHandler(context);
        if (functionId == 0) {
            server.aspDeRegister(getRegisteredUserId(), deviceId(), null, serial);
        } else {
            server.smpDeRegister(getRegisteredUserId(), deviceId(), serial);
        }
        pkiTa().pkiRemoveFunction(vm(), functionId);
        String key = serial + (functionId == 0 ? "_authCertId" : functionId == 1 ? "_vMessageCertId" : "_docSignCertId");
        try {
            new AdditionalDataEncryptor(context).store.remove(key);
        } catch (VGException e) {
            new AdditionalDataEncryptor(context).handleError("REMOVE", e);
        }
    }

    @Override
    public boolean pkiFunctionCheckPIN(int functionId, String pin, boolean rememberPin) {
        return pkiTa().pkiCheckPin(vm(), functionId, pin) == 30000;
    }

    @Override
    public int pkiFunctionChangePIN(int functionId, String oldPin, String newPin) {
        return pkiTa().pkiChangePin(vm(), functionId, oldPin, newPin) == 30000 ? Errors.PIN_CHANGED
                : Errors.PIN_CHANGE_FAILED;
    }

    /** Signs the data with the auth key (or rejects) and answers the server's request. */
    @Override
    public int pkiFunctionAuthenticate(String messageId, String dataToBeSigned, boolean isReject) {
        String signature = isReject ? null : pkiTa().pkiSign(vm(), 0, dataToBeSigned);
        if (!isReject && signature == null) {
            return Errors.PKI_AUTH_FAILED;
        }
        return new ServerRequestHandler(context).pkiFunctionAuthResponse(getPKITokenSerial(), getRegisteredUserId(), deviceId(), messageId,
                !isReject, signature);
    }

    /** {plain message, message type} once decrypted and its signature checked (then read-acknowledged); else {code}. */
    @Override
    public String[] vMessageDownload(String messageId, String messageType, String messageFlag) {
        String serial = getPKITokenSerial();
        ServerRequestHandler server = new ServerRequestHandler(context);
        String[] results = server.pkiMessageDownload(serial, getRegisteredUserId(), deviceId(), messageId, messageType, messageFlag);
        if (!"41110".equals(results[0])) {
            return new String[] {results[0]};
        }
        VTapConfigurationManager config = config();
        String message = config.pkiDecryptMessage(Base64.decode(results[1], Base64.DEFAULT));
        if ("41125".equals(message)) {
            return new String[] {message};
        }
        if (!config.verifySignature(1, Base64.decode(results[2], Base64.DEFAULT))) {
            return new String[] {"41124"};
        }
        config.storeAdditionData(AdditionDataType.MESSAGE_TYPE, messageType);
        server.pkiSendAck(serial, getRegisteredUserId(), deviceId(), messageId, "READ_MSG", true);
        return new String[] {message, messageType};
    }

    @Override
    public byte[] getCert(CertType certType) {
        String serial = getPKITokenSerial();
        String certId = config().getCertId(serial, certType.value);
        if (certId == null || certId.isEmpty()) {
            return null;
        }
        try {
            return Files.readAllBytes(new File(new File(context.getFilesDir(), serial), certId).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public int pushNotificationRegister(String userId, String pushToken, String deviceId) {
        int result = new ServerRequestHandler(context).pushNotificationRegister(userId, deviceId, pushToken, getPKITokenSerial(), PNSType.FCM);
        if (result == 41014) {
            try {
                new AdditionalDataEncryptor(context).store.put("registeredUserId", userId);
            } catch (VGException e) {
                new AdditionalDataEncryptor(context).handleError("PUT", e);
            }
        }
        return result;
    }
}
