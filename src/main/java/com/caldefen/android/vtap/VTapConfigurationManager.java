/*
 * Keeps one shared manager that links the app's Context, the VGuard setup and the loading of OTP
 * and PKI tokens into trusted applications (TAs) run through a VM handle. getInstance must run
 * first, because it sets the Context and the static taWrapper that every TA method uses. Each TA
 * operation gets a handle from taWrapper, treats 0 as invalid, calls the OTP (vtapTAInterface) or
 * PKI (pkiTAInterface) interface and then releases the handle. Default tokens, the token list,
 * certificate ids and the provisioning flag are kept through AdditionalDataEncryptor, and
 * setupVTapTA reloads the default tokens from there. VGuard errors reach handleException, which
 * turns the first one into a status code sent as a local broadcast.
 */
package com.caldefen.android.vtap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.caldefen.android.vguard.ActivityLifecycleHook;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.caldefen.android.vguard.VGException;
import com.caldefen.android.vguard.VGExceptionHandler;
import com.caldefen.android.vguard.VGuard;
import com.caldefen.android.vguard.VGuardFactory;

import java.io.File;
import java.util.Objects;

import vkey.android.pki.pkiTAInterface;
import vkey.android.vos.VosError;
import vkey.android.vos.VosWrapper;
import vkey.android.vtap.LoadTaWrapper;
import vkey.android.vtap.vtapTAInterface;

/**
 * Acts as the VGExceptionHandler that setupVGuard puts on the builder when the caller's builder
 * has none, so VGuard errors reach handleException below.
 */
public class VTapConfigurationManager implements VGExceptionHandler {

    final static String debugTag = "vtapSDK.V-OS.debug:" + VTapConfigurationManager.class.getName();

    /**
     * Replaced on every getInstance call, and by onResume when it gets a non-null context.
     * Storage, file paths and TA lookups all use whichever context is current.
     */
    public Context context;
    public boolean enabled = false;
    public boolean ready;
    /**
     * Set to true by loadToken when it succeeds, and to false by unloadToken when unLoadTA returns
     * a non-negative result.
     */
    public boolean tokenLoaded;
    public boolean vgReady = false;
    public boolean paused = false;
    public boolean checkDone = false;
    /**
     * Both tags default to 2 and are overwritten by each loadToken and unloadToken call.
     */
    public int taIsoTag = 2;
    public int taVaTag = 2;
    /**
     * Assigned only by initVGuard. setupVGuard builds VGuard only while this is null, and onResume
     * skips VGuard while it is null.
     */
    public VGuard vGuard;
    public ActivityLifecycleHook lifecycleHook;
    public String token;
    public long timestamp;
    /**
     * Read only inside initVGuard, and only on its first effective call, so it must be set before
     * that call to reach VGuard.
     */
    public String threatIntelligenceUrl;

    /**
     * Created lazily by getInstance and reused by every later call.
     */
    private static VTapConfigurationManager configurationManager;
    public static Logger logger;
    /**
     * Static and shared by all callers. getInstance sets it and reset clears it, and every TA
     * method here dereferences it without a null check.
     */
    public static LoadTaWrapper taWrapper;
    public LocalBroadcastManager broadcastManager;
    public SetupReceiver receiver = new SetupReceiver(this, (Activity) context);
    /**
     * Latch used by handleException so that only the first exception is mapped and broadcast.
     */
    public boolean exceptionHandled = false;
    public boolean active = true;
    /**
     * Records the wall-clock time when setupVGuard starts.
     */
    long setupTimeMillis;

    /**
     * Private so that the only way to get an instance is getInstance.
     */
    private VTapConfigurationManager() {
    }

    /**
     * Returns the single instance and rebinds it to the given context on every call.
     * Logger.instance is created only once, but Logger.vosWrapper and taWrapper are fetched again
     * from the new context each time. Call this before any TA method, and again after reset.
     */
    public static VTapConfigurationManager getInstance(Context context) {
        if (configurationManager == null) {
            configurationManager = new VTapConfigurationManager();
        }
        configurationManager.context = context;

        if (Logger.instance == null) {
            Logger.instance = new Logger();
        }
        Logger.vosWrapper = VosWrapper.getInstance(context);
        logger = Logger.instance;

        taWrapper = LoadTaWrapper.getInstance(context);

        return configurationManager;
    }

    /**
     * This method provides the storage key of the respective addition data type
     *
     * @param type addition data type
     * @return storage key, or an empty string for an unknown type
     */
    public static String getAdditionDataKey(VTapInterface.AdditionDataType type) {
        // Maps each addition data type to the key storeAdditionData uses in the encrypted store.
        // Some keys differ from the enum names, for example MESSAGE_TYPE_DOC_SIGN maps to
        // "DOCSIGN" and MESSAGE_TYPE_ASP_CERT maps to "ASP_CERT". Any type not listed falls to the
        // default branch.
        switch (type) {
            case PUSH_NOTIFICATION_REGISTER:
                return "PUSH_NOTIFICATION_REGISTER";
            case MESSAGE_TYPE_ASP_CERT:
                return "ASP_CERT";
            case MESSAGE_TYPE_SMP_MSG:
                return "SMP_MSG";
            case MESSAGE_TYPE_ASP_CERT_RENEW:
                return "ASP_CERT_RENEW";
            case MESSAGE_TYPE_ASP_CERT_EXPIRED:
                return "ASP_CERT_EXPIRED";
            case MESSAGE_TYPE_ASP_DOC_CERT:
                return "ASP_DOC_CERT";
            case MESSAGE_TYPE_ASP_DOC_CERT_RENEW:
                return "ASP_DOC_CERT_RENEW";
            case MESSAGE_TYPE_ASP_DOC_CERT_EXPIRED:
                return "ASP_DOC_CERT_EXPIRED";
            case MESSAGE_TYPE_AUTH:
                return "AUTH";
            case MESSAGE_TYPE_DOC_SIGN:
                return "DOCSIGN";
            case MESSAGE_TYPE_SMP_CERT:
                return "SMP_CERT";
            case MESSAGE_TYPE_SMP_CERT_RENEW:
                return "SMP_CERT_RENEW";
            case MESSAGE_TYPE_SMP_CERT_EXPIRED:
                return "SMP_CERT_EXPIRED";
            case MESSAGE_TYPE:
                return "MESSAGE_TYPE";
            default:
                return "";
        }
    }

    /**
     * Clears only the static logger and taWrapper, and keeps the singleton and its fields. Any TA
     * method called afterwards needs getInstance to run again first, because those methods
     * dereference taWrapper.
     */
    public static void reset() {

        logger = null;
        taWrapper = null;

    }

    /**
     * Stores the serial under "defaultOTPToken" through a new encryptor. A VGException is passed
     * to handleError instead of being thrown, so the caller cannot see a failed write. setupVTapTA
     * reads the value back through getDefaultOtpToken.
     */
    private void saveDefaultOtpToken(String token) {
        AdditionalDataEncryptor encryptor = new AdditionalDataEncryptor(context);
        try {
            encryptor.store.put("defaultOTPToken", token);
        } catch (VGException e) {
            encryptor.handleError("PUT", e);
        }
    }

    /**
     * Same as saveDefaultOtpToken, but uses the "defaultPKIToken" key, which getDefaultPkiToken
     * reads back.
     */
    private void saveDefaultPkiToken(String token) {
        AdditionalDataEncryptor encryptor = new AdditionalDataEncryptor(context);
        try {
            encryptor.store.put("defaultPKIToken", token);
        } catch (VGException e) {
            encryptor.handleError("PUT", e);
        }
    }

    /**
     * Private method to initialize TA
     *
     * @return true if initialization is successful, false otherwise
     */
    private boolean initializeTa() {
        // Runs the OTP TA's initialize on a fresh handle. loadToken calls this on its -999 path
        // while it still holds its own handle.
        vtapTAInterface taInterface;
        int initializeResult;

        FileLogger.getInstance(context).log("ConfigurationManager initializeTA()", true);

        long vmHandle = taWrapper.getVmHandle();

        // The handle is released right after initialize returns and before the result is examined,
        // so every branch below runs without a held handle.
        if (vmHandle != 0) {
            taInterface = vtapTAInterface.getInstance(context);
            initializeResult = taInterface.initialize(vmHandle);
            taWrapper.releaseVmHandle();

            FileLogger.getInstance(context)
                    .log("ConfigurationManager initializeTA() initializeTA : " + initializeResult,
                            true);
            Logger.log("ConfigurationManager    ",
                    "Misc     ",
                    "initializeTA : " + initializeResult,
                    true);

            // Folds every non-negative result into 1 so that case 1 catches all successes. For
            // example, 7 becomes 1 and returns true, and 0 also becomes 1. A negative result is
            // kept and compared with the Errors codes.
            if (initializeResult >= 0) {

                initializeResult = 1;
            }

            // Only case 1 returns true. Each named integrity failure and the default case log the
            // result and fall through to return false.
            switch (initializeResult) {

                case Errors.VTAP_VOS_MODULE_INTEGRITY_TEST_FAILED: {

                    FileLogger.getInstance(context).
                            log("Initialize VTap TA Result: VTAP_VOS_MODULE_INTEGRITY_TEST_FAILED : " + initializeResult,
                                    true);

                    break;
                }

                case Errors.VTAP_TA_INTEGRITY_CHECK_FAILED: {

                    FileLogger.getInstance(context).
                            log("Initialize VTap TA Result: VTAP_TA_INTEGRITY_CHECK_FAILED : " + initializeResult,
                                    true);

                    break;
                }

                case 1: {

                    FileLogger.getInstance(context)
                            .log("ConfigurationManager initializeTA return true", true);
                    return true;
                }

                default: {

                    FileLogger.getInstance(context).log("Initialize VTap TA Failed: " + initializeResult,
                            true);
                    break;
                }

            }

        } else {
            FileLogger.getInstance(context).log(" *** initializeTA : Invalid vmHandle: " + vmHandle,
                    true);
            Logger.logError("ConfigurationManager    ",
                    "Misc     ",
                    "initializeTA - *** Invalid vmHandle: " + vmHandle,
                    true);
        }

        // Reached on every failure path, including an invalid handle.
        return false;
    }

    /**
     * Return OTP default token
     */
    private String getDefaultOtpToken() {
        // Returns whatever the encryptor holds for "defaultOTPToken". setupVTapTA treats null as
        // having no default OTP token and skips reloading one.
        AdditionalDataEncryptor encryptor = new AdditionalDataEncryptor(context);
        String defaultOtpToken = encryptor.get("defaultOTPToken");

        FileLogger.getInstance(context).log("getDefaultOTPToken: " + defaultOtpToken, true);
        Logger.log("ConfigurationManager    ",
                "OTP Flow ",
                "getDefaultOTPToken: " + defaultOtpToken,
                true);

        return defaultOtpToken;
    }

    /**
     * Return PKI default token
     */
    private String getDefaultPkiToken() {
        // Reads back the serial saved by saveDefaultPkiToken. A null result makes setupVTapTA skip
        // the PKI reload.
        AdditionalDataEncryptor encryptor = new AdditionalDataEncryptor(context);
        String defaultPkiToken = encryptor.get("defaultPKIToken");

        FileLogger.getInstance(context).log("getDefaultPKIToken: " + defaultPkiToken, true);
        Logger.log("ConfigurationManager    ",
                "PKI Flow ",
                "getDefaultPKIToken: " + defaultPkiToken,
                true);

        return defaultPkiToken;
    }

    /**
     * Stores data under the key from getAdditionDataKey. The returned code is always 41020, and a
     * failed put only goes to handleError, so the return value does not show whether the write
     * worked.
     */
    public final int storeAdditionData(VTapInterface.AdditionDataType type, String data) {
        int retCode = 41020;
        String mapType = getAdditionDataKey(type);

        AdditionalDataEncryptor encryptor = new AdditionalDataEncryptor(context);
        try {
            encryptor.store.put(mapType, data);
        } catch (VGException e) {
            encryptor.handleError("PUT", e);
        }

        return retCode;
    }

    /**
     * encryptedMessage must not be null because its length is read. When the handle is invalid or
     * the TA result is anything but 30000, the method returns the string "41125" instead of
     * plaintext.
     */
    public final String pkiDecryptMessage(byte[] encryptedMessage) {
        long vmHandle = taWrapper.getVmHandle();
        int decryptionResult;
        byte[] decryptedPayload;
        String decryptedMessage = "41125";

        if (vmHandle != 0) {
            // The output buffer has the same length as the ciphertext. Its length is passed as the
            // capacity the TA may write into.
            decryptedPayload = new byte[encryptedMessage.length];
            pkiTAInterface pkiTA = pkiTAInterface.getInstance(context);

            decryptionResult =
                    pkiTA.pkiDecryptMsg(vmHandle, 1, encryptedMessage, encryptedMessage.length,
                            decryptedPayload, decryptedPayload.length);

            // Released straight after the TA call, before the result is checked.
            taWrapper.releaseVmHandle();

            FileLogger.getInstance(context)
                    .log("pkiVMessageDecrypt decryptionResult : " + decryptionResult, true);
            Logger.log("ConfigurationManager    ",
                    "PKI Flow ",
                    "pkiVMessageDecrypt - DecryptionResult: " + decryptionResult,
                    true);

            if (decryptionResult == 30000) {

                // The buffer is passed through ByteUtils.unpad and then decoded with the platform
                // default charset.
                decryptedMessage = new String(ByteUtils.unpad(decryptedPayload));

            }
        } else {
            FileLogger.getInstance(context)
                    .log(" *** pkiVMessageDecrypt : Invalid vmHandle: " + vmHandle, true);
            Logger.logError("ConfigurationManager    ",
                    "PKI Flow ",
                    "pkiVMessageDecrypt - Invalid vmHandle: " + vmHandle,
                    true);
        }

        return decryptedMessage;
    }

    /**
     * Sends an in-process broadcast with the action VTAP_SETUP and the status as an int extra.
     * handleException reports its mapped error code through this method.
     */
    public final void broadcastStatus(int status) {

        FileLogger.getInstance(context).log("vTapStatus: " + status, false);
        Logger.log("ConfigurationManager    ",
                "Init     ",
                "respondToCaller - vTapStatus: " + status, true);

        Intent setupIntent = new Intent("vkey.android.vtap.VTAP_SETUP");
        setupIntent.putExtra("vkey.android.vtap.VTAP_SETUP_STATUS", status);
        LocalBroadcastManager.getInstance(context).sendBroadcast(setupIntent);

    }

    public final void setupVGuard(VGuardFactory.Builder builder) {

        // Records the start time, which is kept in setupTimeMillis.
        setupTimeMillis = System.currentTimeMillis();

        broadcastManager = LocalBroadcastManager.getInstance(context);

        // Registers the same receiver under four separate filters, one for each VGuard action. The
        // receiver is registered on every call, even when vGuard already exists.
        broadcastManager.registerReceiver(receiver, new IntentFilter("vkey.android.vguard.PROFILE_LOADED"));
        broadcastManager.registerReceiver(receiver, new IntentFilter("vkey.android.vguard.VOS_READY"));
        broadcastManager.registerReceiver(receiver, new IntentFilter("vkey.android.vguard.SCAN_COMPLETE"));
        broadcastManager.registerReceiver(receiver,
                new IntentFilter("vkey.android.vguard.VGUARD_SEND_TROUBLESHOOTING_LOGS"));

        try {

            // VGuard is built only while the vGuard field is still null. A null builder is
            // replaced by a default one, and a builder with no exception handler gets this manager
            // as its handler.
            if (vGuard == null) {

                if (builder == null) {

                    builder = new VGuardFactory.Builder();

                }

                if (builder.getVgExceptionHandler() == null) {
                    builder.setVGExceptionHandler(this);
                }

                VGuardFactory vGuardFactory = new VGuardFactory();
                vGuardFactory.getVGuard(context, builder);

            }

        } catch (Exception e) {
            FileLogger.getInstance(context).log("*** Exception : SetupVGuard:" + e.getMessage(), false);
            Logger.logError("ConfigurationManager    ",
                    "Init     ",
                    "setupVGuard - *** Exception: " + e.getMessage(),
                    true);

            // An exception thrown during setup goes through the same mapping as VGuard-reported
            // errors. It produces a status broadcast only if no exception has been handled yet.
            handleException(e);

        }


    }

    /**
     * Verify the message signature
     *
     * @param messageVerifyFuncTag verification function tag
     * @param signatureData        signature to be verified
     * @return verify result: true while verification is successful
     */
    public final boolean verifySignature(int messageVerifyFuncTag, byte[] signatureData) {
        // signatureData must not be null because its length is passed. Only a TA result of 30000
        // gives true, and any other result or an invalid handle gives false.
        long vmHandle = taWrapper.getVmHandle();
        boolean verifyResult = false;

        if (vmHandle != 0) {
            pkiTAInterface pkiTA = pkiTAInterface.getInstance(context);

            int verifySignatureResult =
                    pkiTA.pkiVerifySignature(vmHandle, messageVerifyFuncTag, signatureData,
                            signatureData.length);
            // The handle is released before the result is logged and checked.
            taWrapper.releaseVmHandle();

            FileLogger.getInstance(context)
                    .log("verifySignature verifySignatureResult : " + verifySignatureResult, true);
            Logger.log("ConfigurationManager    ",
                    "Misc     ",
                    "verifySignature - verifySignatureResult: " + verifySignatureResult,
                    true);

            if (verifySignatureResult == 30000) {
                verifyResult = true;
            }
        } else {
            FileLogger.getInstance(context)
                    .log(" *** verifySignature : Invalid vmHandle: " + vmHandle, true);
            Logger.logError("ConfigurationManager    ",
                    "Misc     ",
                    "verifySignature - *** Invalid vmHandle: " + vmHandle,
                    true);
        }

        return verifyResult;
    }

    /**
     * Appends the serial to the comma-separated "tokens" entry. For example, a saved "A" and a new
     * "B" are stored as "A,B". Nothing checks for duplicates, and true is returned even when the
     * put fails.
     */
    public final boolean addToken(String newToken) {

        AdditionalDataEncryptor encryptor = new AdditionalDataEncryptor(context);

        // Any non-null "tokens" value makes isProvisioningDone report true from then on.
        String savedTokens = encryptor.get("tokens");
        if (savedTokens != null) {
            newToken = savedTokens + "," + newToken;
        }

        FileLogger.getInstance(context).log("addTokenToPref : new tokens: " + newToken, true);
        Logger.log("ConfigurationManager    ",
                "Misc     ",
                "addTokenToPref - new tokens: " + newToken,
                true);

        try {
            encryptor.store.put("tokens", newToken);
        } catch (VGException e) {
            encryptor.handleError("PUT", e);
        }

        return true;
    }

    public final boolean hasCertificate(String serialNumber, int certType) {

        String tokenSerialNumber;
        boolean hasCertificate = false;

        // The serial is read from the PKI TA before the provisioning check, so the TA is queried
        // even when nothing is provisioned.
        tokenSerialNumber = getPkiTokenSerial();

        // A certificate counts only when every condition holds: provisioning is done, the serial
        // is non-empty, it matches the loaded PKI serial ignoring case, and certType is 0, 1 or 2.
        // serialNumber must not be null.
        if (isProvisioningDone()) {

            if (!serialNumber.equalsIgnoreCase("")) {

                if (serialNumber.equalsIgnoreCase(tokenSerialNumber)) {

                    if ((certType == 0) ||
                            (certType == 1) ||
                            (certType == 2)) {

                        String certificateName = "";

                        // certType 0 uses the "_authCertId" suffix, 1 uses "_vMessageCertId" and 2
                        // uses "_docSignCertId". For serial "T1" and certType 2, the key read is
                        // "T1_docSignCertId".
                        switch (certType) {

                            case 1:
                                certificateName = new AdditionalDataEncryptor(context).get(
                                        tokenSerialNumber + "_vMessageCertId");
                                break;

                            case 0:
                                certificateName = new AdditionalDataEncryptor(context).get(
                                        tokenSerialNumber + "_authCertId");
                                break;


                            case 2:
                                certificateName = new AdditionalDataEncryptor(context).get(
                                        tokenSerialNumber + "_docSignCertId");
                                break;


                        }//switch (certType)

                        File file = null;

                        // A null or empty certificate name leaves file null, so the result stays
                        // false. Otherwise the file checked is
                        // <filesDir>/<serial>/<certificateName>.
                        if (!TextUtils.isEmpty(certificateName)) {
                            file = new File(context.getFilesDir() + "/" + tokenSerialNumber + "/",
                                    certificateName);
                        }

                        if (file != null && file.exists()) {
                            hasCertificate = true;
                        }

                    } //if ((certType == 0) ||

                }//if (serialNumber.equalsIgnoreCase(tokenSerialNumber)) {

            }//if (!serialNumber.equalsIgnoreCase(""))

        }

        return (hasCertificate);
    }

    /**
     * This method provides a way to get the respective token's type
     *
     * @param tokenSerialNo target to be get type
     * @return VTapInterface.TokenType
     */
    public final VTapInterface.TokenType getTokenType(String tokenSerialNo) {
        ProvisioningManager tokenProvisioningManager = new ProvisioningManager(context);
        // The OTP check runs before the PKI check, so a serial matching both is typed as OTP. The
        // chosen string must match an enum constant name exactly, or valueOf throws
        // IllegalArgumentException.
        return VTapInterface.TokenType.valueOf(
                ProvisioningManager.isOtpTokenSerial(tokenSerialNo) ? "OTP" :
                        ProvisioningManager.isPkiTokenSerial(tokenSerialNo) ? "PKI" : "UNKNOWN_TOKEN");
    }

    /**
     * Utility to get cert id
     *
     * @param tokenSerialNumber token serial number
     * @return cert id, or an empty string for an unknown cert type
     */
    public final String getCertId(String tokenSerialNumber, int certType) {
        // Uses the same key suffixes as hasCertificate, but skips the provisioning and
        // loaded-serial checks. Any certType other than 0, 1 or 2 returns "".
        AdditionalDataEncryptor encryptor = new AdditionalDataEncryptor(context);

        switch (certType) {

            case 1:
                return encryptor.get(
                        tokenSerialNumber + "_vMessageCertId");

            case 0:
                return encryptor.get(
                        tokenSerialNumber + "_authCertId");


            case 2:
                return encryptor.get(
                        tokenSerialNumber + "_docSignCertId");

            default:
                return "";


        }//switch (certType)

    }

    /**
     * Initialize VGuard object
     */
    public final void initVGuard() {
        // Only the first call while vGuard is null does any work. The threat intelligence URL and
        // the lifecycle hook are applied to the VGuard instance once, and onResume later passes
        // that hook back to VGuard.
        if (vGuard == null) {
            vGuard = VGuardFactory.getInstance();
            Objects.toString(vGuard);
            if (threatIntelligenceUrl != null) {
                vGuard.setThreatIntelligenceServerURL(threatIntelligenceUrl);
            }
            lifecycleHook = new ActivityLifecycleHook(vGuard);
        }
    }

    /**
     * Perform onResume from VGuard
     *
     * @param activityContext context to use, ignored when null
     */
    public final void onResume(Context activityContext) {
        // A null argument keeps the previous context, so logging and VGuard still get a usable
        // one.
        if (activityContext != null) {
            context = activityContext;
        }

        FileLogger.getInstance(context).log("lifecycle : onResume", false);
        Logger.log("ConfigurationManager    ", "Lifecycle", "onResume", true);

        // Until initVGuard has run, this method only logs.
        if (vGuard != null) {
            vGuard.onResume(lifecycleHook, context);
        }
    }

    /**
     * Load TA file based on taIsoTag
     *
     * @param tokenSerialNo token serial number
     * @return 1 if the token was loaded, 0 on an invalid VM handle, otherwise the failing result
     */
    public final int loadToken(String tokenSerialNo) {
        vtapTAInterface taInterface;
        int loadTokenResult;
        FileLogger.getInstance(context).log("ConfigurationManager loadToken()", true);

        // For a serial of unknown type, loadedTokenSerial stays null. The already-loaded check
        // below then never matches, and the TA load still runs.
        VTapInterface.TokenType tokenType = getTokenType(tokenSerialNo);

        String loadedTokenSerial = null;
        if (tokenType == VTapInterface.TokenType.PKI) {
            loadedTokenSerial = getPkiTokenSerial();
        } else if (tokenType == VTapInterface.TokenType.OTP) {
            loadedTokenSerial = getOtpTokenSerial();
        }

        FileLogger.getInstance(context)
                .log("ConfigurationManager loadToken() existingToken: " + loadedTokenSerial, true);

        // Compares the serial with the one the matching TA reports now. On a match it returns 1
        // without touching the TA, the tags or tokenLoaded. tokenSerialNo must not be null.
        if (tokenSerialNo.equals(loadedTokenSerial)) {

            FileLogger.getInstance(context).log("ConfigurationManager loadToken() return 1", true);

            Logger.log("ConfigurationManager    ",
                    "Provision",
                    "loadToken - token already loaded",
                    true);
            return 1;
        }

        // File joins the child onto the parent directory, so for serial "T1" this path is
        // <filesDir>/T1/vtapta.bin.
        String taFilePath = new File(context.getFilesDir() + "/" + tokenSerialNo, "/vtapta.bin").getAbsolutePath();

        FileLogger.getInstance(context).log("taFilePath: " + taFilePath, true);
        Logger.log("ConfigurationManager    ", "Provision", "loadToken - TA File Path: " + taFilePath,
                true);

        long vmHandle = taWrapper.getVmHandle();

        if (vmHandle != 0) {

            // Get corresponding iso tag value according to TokenType
            taIsoTag = tokenType.getValue();
            taVaTag = tokenType.getValue();

            FileLogger.getInstance(context)
                    .log("Loading TA taIsoTag : " + taIsoTag + " taVaTag : " + taVaTag, true);
            Logger.log("ConfigurationManager    ",
                    "Provision",
                    "loadToken - taIsoTag: " + taIsoTag + " taVaTag: " + taVaTag,
                    true);

            // Only a result above 0 moves on to loading the token itself.
            loadTokenResult = taWrapper.loadTA(vmHandle, taFilePath, taIsoTag, taVaTag);

            FileLogger.getInstance(context)
                    .log("ConfigurationManager loadToken Load TA result : " + loadTokenResult, true);

            // When the ISO entry is already taken, the TA in those tags is unloaded and the load
            // is tried once more. The second load's result replaces the first one.
            if (loadTokenResult == Errors.VM_ERR_ISO_ENTRY_ALREADY_EXIST) {

                FileLogger.getInstance(context)
                        .log("ConfigurationManager loadToken VM_ERR_ISO_ENTRY_ALREADY_EXIST", true);
                Logger.log("ConfigurationManager    ",
                        "Provision",
                        "loadToken - Token already exist: " + loadTokenResult,
                        true);

                if (!tokenSerialNo.equals(loadedTokenSerial)) {
                    int unloadTAResult = taWrapper.unLoadTA(vmHandle, taIsoTag, taVaTag);

                    FileLogger.getInstance(context).log("unLoadTA : " + unloadTAResult, true);
                    Logger.log("ConfigurationManager    ",
                            "Provision",
                            "loadToken - unLoadTA : " + unloadTAResult,
                            true);

                    loadTokenResult = taWrapper.loadTA(vmHandle, taFilePath, taIsoTag, taVaTag);
                    FileLogger.getInstance(context).log("Load TA result : " + loadTokenResult, true);
                }

            }

            Logger.log("ConfigurationManager    ",
                    "Provision",
                    "loadToken - Load TA result : " + loadTokenResult,
                    true);

            // A result of 0 or below skips the token step and is returned unchanged after the
            // handle is released. A 0 from loadTA therefore looks the same as the invalid-handle
            // result.
            if (loadTokenResult > 0) {

                // If the TA loaded successfully, load the token
                if (tokenType == VTapInterface.TokenType.OTP) {

                    taInterface = vtapTAInterface.getInstance(context);
                    loadTokenResult = taInterface.loadToken(vmHandle, tokenSerialNo);

                    FileLogger.getInstance(context)
                            .log("vtapTA loadToken result: " + loadTokenResult, true);
                    Logger.log("ConfigurationManager    ",
                            "Provision",
                            "loadToken - OTP TA API loadToken result: " + loadTokenResult,
                            true);

                    // On -999 the VA default path is set to the token's directory. An error code
                    // of 0 then runs initializeTa, giving 1 on success or -1 on failure. A
                    // non-zero error code becomes the result.
                    if (loadTokenResult == -999) {
                        VosError vosError = new VosError();
                        VosWrapper.getInstance(context)
                                .setVADefaultPath(
                                        taVaTag,
                                        context.getFilesDir() + "/" + tokenSerialNo + "/",
                                        vosError);
                        loadTokenResult = vosError.getErrorCode();
                        FileLogger.getInstance(context).log("setVADefaultPath result: " + loadTokenResult, true);

                        if (loadTokenResult == 0) {

                            if (initializeTa()) {
                                loadTokenResult = 1;
                            } else {
                                loadTokenResult = -1;
                            }

                        }

                    }

                } else if (tokenType == VTapInterface.TokenType.PKI) {
                    pkiTAInterface pkiTA = pkiTAInterface.getInstance(context);
                    // The setVATag result is only logged. pkiLoadToken overwrites it, so only the
                    // pkiLoadToken result decides the outcome.
                    loadTokenResult = pkiTA.pkiSetVATag(vmHandle, taVaTag);

                    FileLogger.getInstance(context)
                            .log("pkcTA setVATag result: " + loadTokenResult, true);
                    Logger.log("ConfigurationManager    ",
                            "Provision",
                            "loadToken - pkcTA setVATag result: " + loadTokenResult,
                            true);

                    loadTokenResult = pkiTA.pkiLoadToken(vmHandle, tokenSerialNo);

                    FileLogger.getInstance(context)
                            .log("pkcTA loadToken result: " + loadTokenResult, true);
                    Logger.log("ConfigurationManager    ",
                            "Provision",
                            "loadToken - PKI TA API loadToken result: " + loadTokenResult,
                            true);
                }

                FileLogger.getInstance(context)
                        .log("ConfigurationManager loadToken/pkiLoadToken result: " + loadTokenResult,
                                true);

                // If loading the token was successful, remember it as the default token
                if (loadTokenResult >= 0) {

                    // The default-token key is chosen by type. A token of neither type whose TA
                    // loaded stores no default, but still sets tokenLoaded and returns 1.
                    if (tokenType == VTapInterface.TokenType.OTP) {
                        saveDefaultOtpToken(tokenSerialNo);
                    } else if (tokenType == VTapInterface.TokenType.PKI) {
                        saveDefaultPkiToken(tokenSerialNo);
                    }

                    tokenLoaded = true;
                    loadTokenResult = 1;

                } else {
                    // A negative result is logged under its error name, or under the generic
                    // branch, and returned unchanged.
                    switch (loadTokenResult) {
                        case Errors.VTAP_TA_INTEGRITY_CHECK_FAILED: {
                            FileLogger.getInstance(context)
                                    .log("loadToken Result: VTAP_TA_INTEGRITY_CHECK_FAILED : " + loadTokenResult,
                                            true);
                            break;
                        }

                        case Errors.VTAP_VOS_MODULE_INTEGRITY_TEST_FAILED: {

                            FileLogger.getInstance(context)
                                    .log("loadToken Result: VTAP_VOS_MODULE_INTEGRITY_TEST_FAILED : " + loadTokenResult,
                                            true);

                            break;
                        }

                        default: {
                            FileLogger.getInstance(context)
                                    .log("loadToken Failed: " + loadTokenResult, true);

                            break;
                        }
                    }

                }
            }// if (loadTokenResult > 0)

            taWrapper.releaseVmHandle();

        } else {
            FileLogger.getInstance(context)
                    .log(" *** loadToken : Invalid vmHandle: " + vmHandle, true);
            Logger.logError("ConfigurationManager    ",
                    "Provision",
                    "loadToken - *** Invalid vmHandle: " + vmHandle,
                    true);
            // 0 marks an invalid handle.
            loadTokenResult = 0;
        }

        Logger.log("ConfigurationManager    ",
                "Provision",
                "loadToken - Result:  " + loadTokenResult,
                true);

        return loadTokenResult;


    }

    /**
     * Method to setup VTapTA
     *
     * @return true if the TA setup is successful, false with any error happened in setup progress
     */
    public final boolean setupVTapTA() {
        // Reloads the default tokens into their TAs after provisioning.
        boolean setupSuccessfully;
        String oTPToken = null;
        String pKiToken = null;
        // Starts at 1, so a missing default OTP token counts as success.
        int loadOTPTokenResult = 1;

        System.currentTimeMillis();


        // When nothing is provisioned, the method returns true without touching any TA.
        if (isProvisioningDone()) {

            oTPToken = getDefaultOtpToken();
            FileLogger.getInstance(context).log("setupVTapTA: getDefaultOTPToken(): " + oTPToken, true);
            Logger.log("ConfigurationManager    ",
                    "PKI Flow ",
                    "setupVTapTA - getDefaultOTPToken: " + oTPToken,
                    true);

            // The OTP token is loaded before the PKI token. Each loadToken call rewrites taIsoTag
            // and taVaTag, so the values from the PKI load are left last.
            if (oTPToken != null) {

                int loadResult = loadToken(oTPToken);
                FileLogger.getInstance(context).log("setupVTapTA: loadOTPTokenResult= " + loadResult, true);
                Logger.log("ConfigurationManager    ",
                        "PKI Flow ",
                        "setupVTapTA - loadOTPTokenResult: " + loadResult,
                        true);

                // loadToken returns 1 on success, so a result of 0 or below marks the OTP reload
                // as failed.
                if (loadResult <= 0) {
                    loadOTPTokenResult = 0;

                }

            }

            int loadPKITokenResult = 1;

            pKiToken = getDefaultPkiToken();
            FileLogger.getInstance(context).log("setupVTapTA: getDefaultPKIToken(): " + pKiToken, true);
            Logger.log("ConfigurationManager    ",
                    "PKI Flow ",
                    "setupVTapTA - getDefaultPKIToken: " + pKiToken,
                    true);

            // A null PKI default skips the reload and leaves loadPKITokenResult at 1.
            if (pKiToken != null) {

                int loadResult = loadToken(pKiToken);
                FileLogger.getInstance(context).log("setupVTapTA: loadPKITokenResult= " + loadResult, true);
                Logger.log("ConfigurationManager    ",
                        "PKI Flow ",
                        "setupVTapTA - loadPKITokenResult: " + loadResult,
                        true);

                // For example, an OTP result of 1 and a PKI result of -3 set loadPKITokenResult to
                // 0, which makes setupSuccessfully false.
                if (loadResult <= 0) {
                    loadPKITokenResult = 0;
                }

            }

            //Set setupSuccessfully to false, if any of the init process failed

            setupSuccessfully = (loadPKITokenResult != 0 && loadOTPTokenResult != 0);

        } else
            //If no token was provisioned
            setupSuccessfully = true;

        System.currentTimeMillis();
        FileLogger.getInstance(context).log("setupVTapTA :" + setupSuccessfully, true);
        Logger.log("ConfigurationManager    ",
                "Init     ",
                "setupVTapTA: " + setupSuccessfully,
                true);

        return setupSuccessfully;
    }

    /**
     * Unloads a token and its TA. Returns 1 when unLoadTA succeeds, 0 on an invalid handle, and
     * otherwise the negative unLoadTA code. taIsoTag and taVaTag are overwritten from the token
     * type.
     */
    public final int unloadToken(String tokenSerialNo) {
        VTapInterface.TokenType tokenType;
        vtapTAInterface taInterface;
        int unloadTokenResult;

        tokenType = getTokenType(tokenSerialNo);

        long vmHandle = taWrapper.getVmHandle();

        if (vmHandle != 0) {

            // Get corresponding iso tag value according to TokenType
            taIsoTag = tokenType.getValue();
            taVaTag = tokenType.getValue();

            FileLogger.getInstance(context)
                    .log("UnLoading TA taIsoTag : " + taIsoTag + " taVaTag : " + taVaTag, true);
            Logger.log("ConfigurationManager    ",
                    "Misc     ",
                    "unloadToken - UnLoading TA taIsoTag: " + taIsoTag + " taVaTag: " + taVaTag,
                    true);

            // The OTP path mirrors loadToken. For a serial of unknown type, neither branch runs
            // and only unLoadTA below is attempted.
            if (tokenType == VTapInterface.TokenType.OTP) {

                taInterface = vtapTAInterface.getInstance(context);
                unloadTokenResult = taInterface.unloadToken(vmHandle);
                FileLogger.getInstance(context)
                        .log("vtapTA unloadToken result: " + unloadTokenResult, true);

                // This mirrors loadToken: -999 sets the VA default path to the token directory
                // and then uninitializes the TA.
                if (unloadTokenResult == -999) {

                    VosError vosError = new VosError();
                    VosWrapper.getInstance(context)
                            .setVADefaultPath(
                                    taVaTag,
                                    context.getFilesDir() + "/" + tokenSerialNo + "/",
                                    vosError);
                    unloadTokenResult = vosError.getErrorCode();
                    FileLogger.getInstance(context).log("setVADefaultPath result: " + unloadTokenResult, true);

                    // If unInitializeTA fails, the OTP result stays 0. This value is only logged,
                    // because the unLoadTA result below decides the return value.
                    if (unloadTokenResult == 0) {

                        if (unInitializeTA()) {
                            unloadTokenResult = 1;
                        }

                    }

                }

                Logger.log("ConfigurationManager    ",
                        "Misc     ",
                        "unloadToken - OTP result: " + unloadTokenResult,
                        true);

            } else if (tokenType == VTapInterface.TokenType.PKI) {
                pkiTAInterface pkiTA = pkiTAInterface.getInstance(context);
                unloadTokenResult = pkiTA.pkiUnloadToken(vmHandle);
                FileLogger.getInstance(context)
                        .log("pkcTA unloadToken result: " + unloadTokenResult, true);
                Logger.log("ConfigurationManager    ",
                        "Misc     ",
                        "unloadToken - PKI result: " + unloadTokenResult,
                        true);
            }

            // unLoadTA runs whatever the per-type unload returned. For example, a pkiUnloadToken
            // result of -5 followed by an unLoadTA result of 0 still returns 1 and clears
            // tokenLoaded.
            int unLoadTAResult = taWrapper.unLoadTA(vmHandle, taIsoTag, taVaTag);

            FileLogger.getInstance(context).log("unLoadTA result: " + unLoadTAResult, true);
            Logger.log("ConfigurationManager    ",
                    "Misc     ",
                    "unLoadTA - Result: " + unLoadTAResult,
                    true);

            // If the token was unloaded successfully
            if (unLoadTAResult >= 0) {
                tokenLoaded = false;
                unloadTokenResult = 1;
            } else {
                unloadTokenResult = unLoadTAResult;
            }

            // Released only when the handle was valid.
            taWrapper.releaseVmHandle();

        } else {
            unloadTokenResult = 0;
            FileLogger.getInstance(context).log(" *** unLoadTA : Invalid vmHandle: " + vmHandle, true);
            Logger.logError("ConfigurationManager    ",
                    "Misc     ",
                    "unLoadTA - Invalid vmHandle: " + vmHandle,
                    true);
        }

        return unloadTokenResult;
    }

    /**
     * Check if token provisioned before
     *
     * @return true if token provisioned, otherwise false
     */
    public final boolean isProvisioningDone() {

        // Checks three sources in order: the "tokens" list, the encrypted "PROVISIONING_STATUS"
        // entry, then a plain SharedPreferences flag.
        boolean status;

        AdditionalDataEncryptor encryptor = new AdditionalDataEncryptor(context);
        String tokens = encryptor.get("tokens");

        // Any non-null "tokens" entry, as written by addToken, makes the result true without
        // reading the other sources.
        if (tokens == null) {
            String provisioningStatus = encryptor.get("PROVISIONING_STATUS");
            // Boolean.parseBoolean returns true only for "true", ignoring case. A null value gives
            // false.
            status = Boolean.parseBoolean(provisioningStatus);

            if (!status) {

                // Falls back to the boolean "PROVISIONING_STATUS" in the "VTAP_SETTINGS"
                // SharedPreferences, which defaults to false.
                boolean sdk3Status =
                        context.getSharedPreferences("VTAP_SETTINGS", Context.MODE_PRIVATE).getBoolean("PROVISIONING_STATUS",
                                false);
                status = sdk3Status;
                FileLogger.getInstance(context).log("3.x isProvisioningDone :" + sdk3Status, false);

                // Copies a true fallback flag into the encrypted store, so later calls stop at the
                // second check.
                if (sdk3Status) {
                    FileLogger.getInstance(context)
                            .log("Store 3.x isProvisioningDone : true in SecurePreferences.", false);
                    try {
                        encryptor.store.put("PROVISIONING_STATUS", "true");
                    } catch (VGException e) {
                        encryptor.handleError("PUT", e);
                    }
                }
            }
        } else {
            status = true;
        }

        FileLogger.getInstance(context).log("isProvisioningDone :" + status, false);

        return status;
    }

    /**
     * Private method to uninitialize TA
     *
     * @return unInit result: true if uninitialization is successful, false otherwise
     */
    public boolean unInitializeTA() {
        int unInitializeResult;

        // Called by unloadToken on its OTP -999 path. It gets and releases its own handle.
        FileLogger.getInstance(context).log("ConfigurationManager unInitializeTA()", true);

        long vmHandle = taWrapper.getVmHandle();

        if (vmHandle != 0) {

            vtapTAInterface taInterface = vtapTAInterface.getInstance(context);
            unInitializeResult = taInterface.uninitialize(vmHandle);
            taWrapper.releaseVmHandle();
            FileLogger.getInstance(context).log("unInitializeTA : " + unInitializeResult, true);
            Logger.log("ConfigurationManager    ",
                    "Misc     ",
                    "unInitializeTA: " + unInitializeResult,
                    true);
            // Any non-negative result counts as success. A negative result or an invalid handle
            // returns false.
            if (unInitializeResult >= 0) {
                return true;
            }
        } else {
            FileLogger.getInstance(context)
                    .log(" *** unInitializeTA : Invalid vmHandle: " + vmHandle, true);
            Logger.logError("ConfigurationManager    ",
                    "Misc     ",
                    "unInitializeTA - *** Invalid vmHandle: " + vmHandle,
                    true);
        }

        return false;

    }

    /**
     * Return serial number of loaded OTP TA.
     */
    public final String getOtpTokenSerial() {
        vtapTAInterface taInterface;
        // "" is returned when the handle is invalid, so serial comparisons in loadToken simply do
        // not match.
        String tokenSerialNumber = "";

        // The handle is released right after the serial is read.
        long vmHandle = taWrapper.getVmHandle();

        if (vmHandle != 0) {
            taInterface = vtapTAInterface.getInstance(context);

            tokenSerialNumber = taInterface.getTokenSerial(vmHandle);
            FileLogger.getInstance(context)
                    .log("vtapTA getOTPTokenSerial : " + tokenSerialNumber, true);

            taWrapper.releaseVmHandle();
        } else {
            FileLogger.getInstance(context)
                    .log(" *** getOTPTokenSerial : Invalid vmHandle: " + vmHandle, true);
            Logger.logError("ConfigurationManager    ",
                    "Misc     ",
                    "getOTPTokenSerial - Invalid vmHandle: " + vmHandle,
                    true);
        }

        return tokenSerialNumber;
    }

    /**
     * Return serial number of loaded PKI TA.
     */
    public final String getPkiTokenSerial() {
        // Returns "" on an invalid handle. loadToken and hasCertificate compare against this
        // value.
        String tokenSerialNumber = "";

        long vmHandle = taWrapper.getVmHandle();

        if (vmHandle != 0) {
            // The serial is read into a fixed 11-byte buffer, passed through ByteUtils.unpad and
            // decoded with the platform default charset.
            byte[] serial = new byte[11];
            pkiTAInterface taInterface = pkiTAInterface.getInstance(context);

            taInterface.pkiGetTokenSerial(vmHandle, serial);
            tokenSerialNumber = new String(ByteUtils.unpad(serial));
            FileLogger.getInstance(context).log("pkcTA getTokenSerial : " + tokenSerialNumber, true);

            taWrapper.releaseVmHandle();
        } else {
            FileLogger.getInstance(context)
                    .log(" *** getTokenSerial : Invalid vmHandle: " + vmHandle, true);
            Logger.logError("ConfigurationManager    ",
                    "getPKITokenSerial",
                    "*** Invalid vmHandle: " + vmHandle,
                    true);
        }

        return tokenSerialNumber;
    }

    /**
     * Returns 0 on an invalid handle without logging. Otherwise it returns the raw TA result after
     * releasing the handle.
     */
    public final int replacePreGenKey() {
        int keyReplaceResult = 0;

        long vmHandle = taWrapper.getVmHandle();

        if (vmHandle != 0) {
            pkiTAInterface pkiTA = pkiTAInterface.getInstance(context);
            keyReplaceResult = pkiTA.pkiReplacePreGenKeyWithActiveAuthKey(vmHandle);

            taWrapper.releaseVmHandle();
            FileLogger.getInstance(context)
                    .log("pkcReplacePreGenKeyWithActiveAuthKey result: " + keyReplaceResult, true);
            Logger.log("ConfigurationManager    ",
                    "Misc     ",
                    "replacePreGenKey - Result: " + keyReplaceResult,
                    true);

        }

        return keyReplaceResult;
    }

    /**
     * Logs every exception, but only the first one is mapped and broadcast. Nothing in this class
     * sets exceptionHandled back to false.
     */
    @Override
    public void handleException(Exception e) {
        String errorCode = e.getMessage();

        FileLogger.getInstance(context).log(" *** VGuard Exception : " + errorCode, false);
        Logger.logError("ConfigurationManager    ",
                "Misc     ",
                "handleException - *** VGuard Exception: " + errorCode,
                true);

        if (!exceptionHandled) {

            exceptionHandled = true;

            int statusCode;

            // String.valueOf turns a null message into "null", which goes to the default branch
            // and gives 40202. For example, "20033" maps to 40203 and "-1039" maps to 40208.
            switch (String.valueOf(errorCode)) {
                case "-1039":
                case "20050": {
                    statusCode = 40208;
                    break;
                }

                case "20000":
                case "20001":
                case "20030":
                case "20031":
                case "20032":
                case "20033":
                case "20034": {
                    statusCode = 40203;
                    break;
                }

                case "20035": {
                    statusCode = 40207;
                    break;
                }

                case "20051": {
                    statusCode = 40206;
                    break;
                }

                default: {
                    statusCode = 40202;
                    break;
                }
            }

            // The mapped code goes out through broadcastStatus as the VTAP_SETUP_STATUS extra.
            broadcastStatus(statusCode);

        }

    }


}
