/*
 * Connects a Flutter app to a native token SDK held in the static vTap, a secure keypad and two
 * local preference stores. onAttachedToEngine creates the SDK once and registers local broadcast
 * receivers. It also builds two event channels and three platform-view factories, and installs
 * onMethodCall last. onMethodCall switches on the method name and hands each call to a private
 * helper. Most helpers read arguments, make one SDK or preference call and answer the Result at
 * once. The PKI, firmware, message and push helpers start a task whose listener answers later, and
 * setupVtap keeps its Result until the setup broadcast arrives.
 */
package app.ellavio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import com.caldefen.android.internal.vguard.engine.BasicThreatInfo;
import com.caldefen.android.secure.keyboard.VKSecureEditText;
import com.caldefen.android.secure.keyboard.VKeySecureKeypad;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.caldefen.android.vguard.VGuardBroadcastReceiver;
import com.caldefen.android.vguard.VGuardFactory;
import com.caldefen.android.vtap.CertType;
import com.caldefen.android.vtap.VTapFactory;
import com.caldefen.android.vtap.VTapInterface;
import com.caldefen.tainterface.TaInterface;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.EventChannel.EventSink;
import io.flutter.plugin.common.EventChannel.StreamHandler;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import app.melreria.MelreRiaFactory;
import util.FlagPrefs;
import util.PayloadDecoder;
import util.PrefsHelper;
import util.TaIds;
import vkey.android.vos.VosWrapper;

/**
 * VTapPlugin
 */
public class VTapPlugin implements FlutterPlugin, MethodCallHandler, StreamHandler {
    /**
     * One factory per secure edit text id. Each is registered under its id string in
     * onAttachedToEngine, and the keypad helpers choose a factory by matching those same strings.
     */
    private MelreRiaFactory keyboardView0;
    private MelreRiaFactory keyboardView1;
    private MelreRiaFactory keyboardView2;
    /**
     * Set by onListen according to the argument the Dart side listens with. They are cleared by
     * onCancel, and textChangeSink is also cleared when the plugin detaches.
     */
    public static EventSink keyboardSink;
    public static EventSink textChangeSink;
    /**
     * Static, so every instance of the plugin shares it. initVTap creates it only while it is
     * null, so a second engine attach reuses the same SDK object.
     */
    private static VTapInterface vTap;
    /**
     * Application context from the binding. It is used for the preference stores,
     * LocalBroadcastManager and the task and dispatcher helpers.
     */
    private Context context;
    private MethodChannel channel;
    /**
     * Must run before any helper that touches vTap. onAttachedToEngine calls it before the method
     * handler is installed. The receivers are registered on every call, even when vTap already
     * existed.
     */
    public void initVTap(Context appContext) {
        if (vTap == null) {
            vTap = VTapFactory.getInstance(appContext);
        }

        registerVTapReceivers(appContext);
    }

    /**
     * Result of the latest setupVtap call, answered by SetupReceiver. A setup broadcast that
     * arrives before any setupVtap call finds it null and is ignored.
     */
    private MethodChannel.Result pendingSetupResult;
    private BroadcastReceiver setupReceiver = new SetupReceiver();

    /**
     * Listens only for the setup action and turns the first setup broadcast after each setupVtap
     * into the reply for that call.
     */
    private class SetupReceiver extends BroadcastReceiver {
        /**
         * Count of setup broadcasts seen since the last setupVtap, which resets it to 0. The check
         * reads the old value before incrementing. The first broadcast sees 0 and replies; the
         * second sees 1 and is only logged. A Flutter Result accepts only one reply.
         */
        int setupCount = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("vkey.android.vtap.VTAP_SETUP".equalsIgnoreCase(intent.getAction())) {
                if (pendingSetupResult == null) return; // Ignore if not requested

                // The status is sent back as is. It falls back to 0 when the broadcast carries no
                // status extra.
                final int setup = intent.getIntExtra("vkey.android.vtap.VTAP_SETUP_STATUS", 0);
                Log.d("VTapPlugin", "VTAP_SETUP_ACTION: " + setup);

                // Only the first setup broadcast answers the pending call
                if (setupCount++ == 0) {
                    pendingSetupResult.success(setup);
                }
            }
        }
    }

    /**
     * Registered for both the ready and the scan-complete actions. It passes each intent to the
     * base receiver first, then only logs. For the ready action it logs the firmware return code,
     * which is 0 when absent. For scan complete it logs the threat count and each threat's text.
     */
    VGuardBroadcastReceiver vGuardReceiver = new VGuardBroadcastReceiver(null) {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            Log.d("VTapPlugin", "action: " + intent.getAction());
            if ("vkey.android.vguard.VOS_READY".equals(intent.getAction())) {
                long returnCode = intent.getLongExtra("vkey.android.vguard.FIRMWARE_RETURN_CODE", 0);
                Log.d("VTapPlugin", "[VOS_READY] " + returnCode);
            }
            if ("vkey.android.vguard.SCAN_COMPLETE".equals(intent.getAction())) {
                // The list is read as parcelables of BasicThreatInfo; each entry is logged through
                // its toString.
                ArrayList<BasicThreatInfo> threatsList = intent
                        .getParcelableArrayListExtra("vkey.android.vguard.SCAN_COMPLETE_RESULT");
                Log.d("VTapPlugin",
                        "[ACTION_SCAN_COMPLETE] Threats detection: " + threatsList.size());
                for (BasicThreatInfo threat : threatsList) {
                    String result = threat.toString();
                    Log.d("VTapPlugin", "[ACTION_SCAN_COMPLETE] " + result);
                }
            }
        }
    };

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent in this process through the same manager
     * reach these receivers. vGuardReceiver gets two filters with one action each. One
     * unregisterReceiver call in onDetachedFromEngine removes both filters.
     */
    public void registerVTapReceivers(Context appContext) {
        LocalBroadcastManager.getInstance(appContext)
                .registerReceiver(setupReceiver, new IntentFilter("vkey.android.vtap.VTAP_SETUP"));
        LocalBroadcastManager.getInstance(appContext)
                .registerReceiver(vGuardReceiver, new IntentFilter("vkey.android.vguard.VOS_READY"));
        LocalBroadcastManager.getInstance(appContext).registerReceiver(vGuardReceiver,
                new IntentFilter("vkey.android.vguard.SCAN_COMPLETE"));
    }

    /**
     * Order matters here. The SDK and receivers are ready before anything else, the keypad statics
     * are set by setupMelreRia, and the method handler is installed only near the end. No Dart
     * method call is handled by this instance before vTap exists.
     */
    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        context = flutterPluginBinding.getApplicationContext();
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "vkey_voscloud_flutter_wrapper");
        initVTap(context);

        // Both event channels use this object as stream handler. onListen and onCancel tell them
        // apart only by the argument string the Dart side sends, not by the channel itself.
        EventChannel keyboardEventChannel = new EventChannel(flutterPluginBinding.getBinaryMessenger(), "KeyboardChannel");
        keyboardEventChannel.setStreamHandler(this);
        
        EventChannel textChangeEventChannel = new EventChannel(flutterPluginBinding.getBinaryMessenger(), "TextChangeChannel");
        textChangeEventChannel.setStreamHandler(this);

        // Fresh factories are made on each attach. The edit-text helpers only find views after
        // Flutter has created them through these factories.
        keyboardView0 = new MelreRiaFactory();
        keyboardView1 = new MelreRiaFactory();
        keyboardView2 = new MelreRiaFactory();

        // The view type string here must match the case labels in getKeyboardStatus,
        // getTextVKEditText, setText, focusEditText and resignEditText. Renaming one means
        // renaming all of them.
        flutterPluginBinding
                .getPlatformViewRegistry()
                .registerViewFactory("VKSecureEditText_id_0",
                        keyboardView0);

        flutterPluginBinding
                .getPlatformViewRegistry()
                .registerViewFactory("VKSecureEditText_id_1",
                        keyboardView1);

        flutterPluginBinding
                .getPlatformViewRegistry()
                .registerViewFactory("VKSecureEditText_id_2",
                        keyboardView2);

        setupMelreRia();

        channel.setMethodCallHandler(this);

        // Turns on the SDK debug flag every time the plugin attaches.
        VGuardFactory.debug = true;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull final Result result) {
        // Each case forwards to one helper, usually with the call and the Result. Any unknown
        // method name is answered with notImplemented.
        switch (call.method) {

            case "getPlatformVersion":
                // Answers the platform release prefixed with "Android ", for example "Android 14".
                result.success("Android " + android.os.Build.VERSION.RELEASE);
                break;
            case "setupVtap":
                setupVtap(result);
                break;
            case "sendDeviceInfoVGuard":
                sendDeviceInfoVGuard(call, result);
                break;
//      Authentication
            case "isProvisioningDone":
                isProvisioningDone(call, result);
                break;
            case "isTokenRegistered":
                isTokenRegistered(call, result);
                break;
            case "createTokenPIN":
                createTokenPIN(call, result);
                break;
            case "changeTokenPIN":
                changeTokenPIN(call, result);
                break;
            case "checkTokenPINOneTimePassword":
                checkTokenPINOneTimePassword(call, result);
                break;
            case "checkTokenPINTransactionSignin":
                checkTokenPINTransactionSignin(call, result);
                break;
            case "checkTokenPINChallengeResponse":
                checkTokenPINChallengeResponse(call, result);
                break;
            case "setFaceIdTemplate":
                setFaceIdTemplate(call, result);
                break;
            case "getFaceIdTemplate":
                getFaceIdTemplate(result);
                break;
            case "isPKIFunctionRegisteredAuth":
                isPKIFunctionRegisteredAuth(result);
                break;
            case "isPKIFunctionRegisteredVMessage":
                isPKIFunctionRegisteredVMessage(result);
                break;
            case "pkiRegistrationAuthTask":
                pkiRegistrationAuthTask(call, result);
                break;
            case "pkiRegistrationVMsgTask":
                pkiRegistrationVMsgTask(result);
                break;
            case "pushNotificationRegister":
                pushNotificationRegister(call, result);
                break;
            case "onDestroy":
                destroyVTap(result);
                break;
            case "removePKIFunctionAUTH":
                removePKIFunctionAuth(call, result);
                break;
            case "removePKIFunctionVMESSAGE":
                removePKIFunctionVMessage(call, result);
                break;
            case "pkiFunctionCheckPin":
                pkiFunctionCheckPIN(call, result);
                break;
            case "pkiFunctionChangePIN":
                pkiFunctionChangePIN(call, result);
                break;
            case "pkiFunctionAuthenticate":
                pkiFunctionAuthenticate(call, result);
                break;
            case "checkTokenPIN":
                checkTokenPINWithRemember(call, result);
                break;
            case "sendTroubleShootingLogs":
                sendTroubleshootingLogs(result);
                break;
            case "getPKITokenSerial":
                getPKITokenSerial(call, result);
                break;
//      Token related
            case "getTokenSerial":
                getTokenSerial(call, result);
                break;
            case "getTokenType":
                getTokenType(call, result);
                break;
            case "getTroubleshootingId":
                getTroubleshootingId(result);
                break;
            case "getRegisteredUserId":
                getRegisteredUserId(result);
                break;
            case "setUUID":
                setUUID(call, result);
                break;
            case "getUUID":
                getUUID(result);
                break;
            case "setDataLocal":
                setDataLocal(call, result);
                break;
            case "getLoadAckTokenFirmware":
                getLoadAckTokenFirmware(call, result);
                break;
            case "setPKIHostName":
                setPKIHostName(call);
                break;
            case "setHostName":
                setHostName(call);
                break;
            case "vMessageDownload":
                vMessageDownload(call, result);
                break;
            case "getSMPCert":
                getSMPCert(call, result);
                break;
            case "getASPCert":
                getASPCert(call, result);
                break;
            case "getDataLocal":
                getDataLocal(call, result);
                break;
            case "getAllProvisionedTokens":
                getAllProvisionedTokens(result);
                break;
            case "loadToken":
                loadToken(call, result);
                break;
            case "unloadToken":
                unloadToken(call, result);
                break;
            case "getKeyboardStatus":
                getKeyboardStatus(call, result);
                break;
            case "setupMelreRia":
                setupMelreRia();
                break;
            case "getTextVKEditText":
                getTextVKEditText(result, call);
                break;
            case "resetVOSTrustedStorage":
                resetVOSTrustedStorage(result);
                break;
            case "removeTokenFirmware":
                removeTokenFirmware(call, result);
                break;

//      VOSCloudConfigurator
            case "setLocalPin":
                setLocalPin(call, result);
                break;
            case "removeLocalPin":
                removeLocalPin(result);
                break;
            case "getLocalPin":
                getLocalPin(result);
                break;
            case "forceSyncLogs":
                forceSyncLogs(result);
                break;
            case "setLoggerBaseUrl":
                setLoggerBaseUrl(call, result);
                break;
            case "addAccount":
                addAccount(call, result);
                break;
//      Services
            case "getVerifyMethod":
                getVerifyMethod(call, result);
                break;
            case "setText":
                setText(call, result);
                break;
            case "focus":
                focusEditText(call, result);
                break;
            case "resign":
                resignEditText(call, result);
                break;
            case "checkDeviceCompatibility":
                checkDeviceCompatibility(call, result);
                break;
            case "setThreatIntelligenceServerURL":
                setThreatIntelligenceServerURL(call, result);
                break;
            case "callAPI":
                // The map under "data" is passed to ApiCallHandler.ApiDispatcher with the
                // application context. The Result is handed over unanswered, so replying is left
                // to the dispatcher.
                HashMap<String, Object> data = call.argument("data");
                ApiCallHandler.ApiDispatcher.dispatch(data, context, result);
                break;
//      Generic TOTP
            case "generateTOTP":
                generateTOTP(call, result);
                break;
            case "setOtpLength":
                setOtpLength(call, result);
                break;
            case "generateCR":
                generateCR(call, result);
                break;
            case "generateTxS":
                generateTxS(call, result);
                break;
            case "getTrustedTime":
                getTrustedTime(call, result);
                break;
//      TA
            case "loadTA":
                loadTA(call, result);
                break;
            case "initializeGenericOTP":
                initializeGenericOTP(call, result);
                break;
            case "generateGenericOTP":
                generateGenericOTP(call, result);
                break;

            case "getAutoCloseAppInfo":
                getAutoCloseAppInfo(call, result);
                break;
            case "getRememberPINInfo":
                getRememberPINInfo(call, result);
                break;


            default:
                result.notImplemented();
                break;
        }
    }


//======================================Authentication=====================================

//  Token related
    private void getPKITokenSerial(MethodCall call, Result result) {
        // The serial string is passed back as the SDK returns it; the call arguments are not read.
        String getPKITokenSerial = vTap.getPKITokenSerial();
        result.success(getPKITokenSerial);
    }

    private void sendTroubleshootingLogs(Result result) {
        // Answers the SDK's boolean for whether the logs were sent.
        boolean isSent = vTap.sendTroubleshootingLogs();
        result.success(isSent);
    }

    /**
     * Reads pin, token serial and rememberPIN and forwards them to the three-argument
     * checkTokenPIN. The integer status goes back unchanged.
     */
    private void checkTokenPINWithRemember(MethodCall call, Result result) {
        String pin = call.argument("pin");
        String ts = call.argument("token");
        Boolean rememberPIN = call.argument("rememberPIN");

        int status = vTap.checkTokenPIN(pin, rememberPIN, ts);

        Log.i("checkTokenPIN: ", String.valueOf(status));

        result.success(status);
    }

    /**
     * This check and the next two differ only in the fixed last argument passed to checkTokenPIN:
     * 1 here, 4 and 3 below. All three pass false for remembering the PIN.
     */
    private void checkTokenPINOneTimePassword(MethodCall call, Result result) {
        String pin = call.argument("pin");
        String ts = call.argument("token");
        int status = vTap.checkTokenPIN(pin, false, ts, 1);
        result.success(status);
    }

    private void checkTokenPINTransactionSignin(MethodCall call, Result result) {
        String pin = call.argument("pin");
        String ts = call.argument("token");
        int status = vTap.checkTokenPIN(pin, false, ts, 4);
        result.success(status);
    }

    private void checkTokenPINChallengeResponse(MethodCall call, Result result) {
        String pin = call.argument("pin");
        String ts = call.argument("token");
        int status = vTap.checkTokenPIN(pin, false, ts, 3);
        result.success(status);
    }

    /**
     * Uses function id 0, the same id as isPKIFunctionRegisteredAuth and removePKIFunctionAuth.
     * isRemember is unboxed into a boolean, so a missing argument throws NullPointerException
     * before the SDK is called.
     */
    private void pkiFunctionCheckPIN(MethodCall call, Result result) {
        String pin = call.argument("pin");
        boolean isRemember = call.argument("isRemember");
        boolean checkPin = vTap.pkiFunctionCheckPIN(0, pin, isRemember);
        result.success(checkPin);
    }

    /**
     * Unlike pkiFunctionCheckPIN, the function id comes from the caller. A missing functionId
     * fails on unboxing into int.
     */
    private void pkiFunctionChangePIN(@NonNull MethodCall call, Result result) {
        int pkiFunc = call.argument("functionId");
        String oldPin = call.argument("oldPIN");
        String newPin = call.argument("newPIN");

        int pkiChangePINResult = vTap.pkiFunctionChangePIN(pkiFunc, oldPin, newPin);
        Log.i("pkiChangePINResult: ", String.valueOf(pkiChangePINResult));

        result.success(pkiChangePINResult);
    }

    /**
     * Does the signing work in PkiAuthenticateTask and answers from its listener, not from this
     * method. The task receives three strings: message id, data to sign, and isReject as "true" or
     * "false".
     */
    private void pkiFunctionAuthenticate(@NonNull MethodCall call, Result result) {
        String ts = call.argument("messageId");
        String dataHash = call.argument("dataToBeSigned");
        boolean isReject = call.argument("isReject");

        // The listener captures the Result, so the reply comes from whichever thread the task
        // calls onComplete on, once per completion.
        PkiAuthenticateTask.AuthenticateListener listener = new PkiAuthenticateTask.AuthenticateListener() {
            @Override
            public void onComplete(Integer response) {
                Log.i("pkiFunctionAuthenticate: ", String.valueOf(response));
                result.success(response);
            }
        };
        PkiAuthenticateTask task = new PkiAuthenticateTask(vTap, listener);
        task.execute(ts,dataHash, String.valueOf(isReject));
    }

    /**
     * Fixed function id 0. The reply is always true, whatever removePKIFunction does.
     */
    private void removePKIFunctionAuth(MethodCall call, Result result) {
        vTap.removePKIFunction(0);
        result.success(true);
    }

    /**
     * Fixed function id 1. This pairs with isPKIFunctionRegisteredVMessage and
     * pkiRegistrationVMsgTask, which also use 1.
     */
    private void removePKIFunctionVMessage(MethodCall call, Result result) {
        vTap.removePKIFunction(1);
        result.success(true);
    }

//=========================================Token related===============================

    private void getTokenSerial(MethodCall call, @NonNull Result result) {
        // Unlike getPKITokenSerial, this asks the SDK for the OTP token serial; the call arguments
        // are not read.
        result.success(vTap.getTokenSerial());
    }

    /**
     * Maps the SDK enum to the integer the Dart side receives. OTP gives 2, PKI gives 3, and any
     * other constant gives 4.
     */
    private void getTokenType(@NonNull MethodCall call, Result result) {
        String ts = (String) call.argument("tokenSerial");
        VTapInterface.TokenType tokenType = vTap.getTokenType(ts);
        Integer value;
        switch (tokenType) {
            case OTP:
                value = 2;
                break;
            case PKI:
                value = 3;
                break;
            default:
                value = 4;
        }
        result.success(value);

    }

    private void getTroubleshootingId(Result result) {
        result.success(vTap.getTroubleshootingId());
    }

    private void getRegisteredUserId(@NonNull Result result) {
        result.success(vTap.getRegisteredUserId());
    }

    /**
     * Stores the value under PREF_UUID, the key getUUID reads. The reply is always 1.
     */
    private void setUUID(MethodCall call, Result result) {
        String uuid = (String) call.argument("uuid");
        PrefsHelper.getInstance(context).putString("PREF_UUID", uuid);
        result.success(1);
    }

    private void getUUID(Result result) {
        // Answers whatever PrefsHelper returns for PREF_UUID, including its value when nothing was
        // stored.
        String uuid = PrefsHelper.getInstance(context).getString("PREF_UUID");
        result.success(uuid);
    }

    /**
     * Writes through PrefsHelper.getInstance(context), like setUUID, setLocalPin and
     * setFaceIdTemplate, with no check on the key. A key such as "PREF_UUID" addresses the same
     * name those helpers use. A null key skips the write, but the reply is still 1.
     */
    private void setDataLocal(MethodCall call, Result result) {
        String key = (String) call.argument("key");
        String value = (String) call.argument("value");
        if (key != null) {
            PrefsHelper.getInstance(context).putString(key, value);
        }
        result.success(1);
    }

    private void getLoadAckTokenFirmware(@NonNull MethodCall call, Result result) {
        // The task receives its inputs as a list, in the order token serial, then apin.
        ArrayList<String> taskParams = new ArrayList<>();
        String ts = (String) call.argument("ts");
        String apin = (String) call.argument("apin");

        // Base64 payloads of these lengths are decoded before use
        if (apin.length() == 88 || apin.length() == 108) {
            // An apin of length 88 or 108 is Base64-decoded with default flags and turned into a
            // string by PayloadDecoder. Any other length, for example 6, is passed on unchanged. A
            // null apin throws at length() before the task starts.
            apin = PayloadDecoder.decode(Base64.decode(apin, Base64.DEFAULT));
        }

        taskParams.clear();
        taskParams.add(ts);
        taskParams.add(apin);

        // The reply comes from the task's listener, so this method returns before the firmware
        // status is known.
        TokenFirmwareStatusTask.TokenFirmwareStatusListener listener = new TokenFirmwareStatusTask.TokenFirmwareStatusListener() {
            @Override
            public void onComplete(Integer response) {
                Log.i("getTokenFirmwareStatus: ", String.valueOf(response));
                result.success(response);
            }
        };

        // Parameters are set through setParams before execute, which is called with no arguments.
        // This differs from the other tasks here, which take their inputs through execute.
        final TokenFirmwareStatusTask tokenFirmwareTask = new TokenFirmwareStatusTask(vTap, listener);
        tokenFirmwareTask.setParams(taskParams);
        tokenFirmwareTask.execute();
    }

    private void setPKIHostName(@NonNull MethodCall call) {
        String pkiHostname = call.argument("pkiServer");
        vTap.setPKIHostName(pkiHostname);
    }

    private void setHostName(@NonNull MethodCall call) {
        String provHostName = call.argument("provServer");
        String vTapHostName = call.argument("vtapServer");
        vTap.setHostName(provHostName, vTapHostName);
    }

    /**
     * Passes message id, message type and flag to VMessageDownloadTask in that order. Only the
     * first element of the task's string array goes back to Dart.
     */
    private void vMessageDownload(@NonNull MethodCall call, Result result) {
        String ts = (String) call.argument("messageId");
        String messageType = (String) call.argument("messageType");
        String msgFlag = (String) call.argument("msgFlag");
        VMessageDownloadTask.VMessageDownloadListener listener = new VMessageDownloadTask.VMessageDownloadListener() {
            @Override
            public void onComplete(String[] response) {
                Log.i("vMessageDownload: ", String.valueOf(response[0]));
                result.success(response[0]);
            }
        };
        VMessageDownloadTask task = new VMessageDownloadTask(vTap, listener);
        task.execute(new String[] {ts, messageType, msgFlag});
    }


    /**
     * Never reports an error to Dart. A null certificate and any exception from getCert both
     * answer an empty string. Otherwise the bytes are decoded as UTF-8 and logged before the
     * reply.
     */
    private void getSMPCert(@NonNull MethodCall call, @NonNull Result result) {
        byte[] cert = null;
        try {
            cert = vTap.getCert(CertType.CERT_TYPE_SMP);
            if (cert != null) {
                String certString = new String(cert, StandardCharsets.UTF_8);
                Log.i("getSMPCert: ", String.valueOf(certString));
                result.success(certString);
            } else {
                result.success("");
            }
        } catch (Exception e) {
            result.success("");
        }
    }

    /**
     * Same handling as getSMPCert for the ASP certificate type, without the logging.
     */
    private void getASPCert(MethodCall call, @NonNull Result result) {
        byte[] cert = null;
        try {
            cert = vTap.getCert(CertType.CERT_TYPE_ASP);
            if (cert != null) {
                String certString = new String(cert, StandardCharsets.UTF_8);
                result.success(certString);
            } else {
                result.success("");
            }
        } catch (Exception e) {
            result.success("");
        }
    }

    /**
     * Reads back any key written by setDataLocal or by the other PrefsHelper helpers here.
     */
    private void getDataLocal(MethodCall call, Result result) {
        String key = (String) call.argument("key");
        String value = PrefsHelper.getInstance(context).getString(key);
        result.success(value);
    }

    private void getAllProvisionedTokens(Result result) {
        // The SDK returns the provisioned tokens as one string, which is passed on unchanged.
        String getAllProvisionedTokensStatus = vTap.getAllProvisionedTokens();
        result.success(getAllProvisionedTokensStatus);
    }

    /**
     * Answers the SDK's boolean for loading the token whose serial arrives under "token";
     * unloadToken below mirrors it.
     */
    private void loadToken(@NonNull MethodCall call, Result result) {
        String ts = (String) call.argument("token");
        boolean loadToken = vTap.loadToken(ts);
        result.success(loadToken);
    }

    private void unloadToken(@NonNull MethodCall call, Result result) {
        String ts = (String) call.argument("token");
        boolean unloadToken = vTap.unloadToken(ts);
        result.success(unloadToken);
    }

    /**
     * Clears focus on each listed secure edit text that has it, counting how many were cleared.
     * Each id is looked up through its factory's current view.
     */
    private void getKeyboardStatus(@NonNull MethodCall call, Result result) {
        ArrayList<String> listButtonId = call.argument("listVKSecureEditTextId");

        int numberKeyboardClosed = 0;

        for (String buttonId : listButtonId) {
            VKSecureEditText vkSecureEditText;
            switch (buttonId) {
                case "VKSecureEditText_id_0":
                    vkSecureEditText = keyboardView0.getView().getEditText();
                    break;
                case "VKSecureEditText_id_1":
                    vkSecureEditText = keyboardView1.getView().getEditText();
                    break;
                case "VKSecureEditText_id_2":
                    vkSecureEditText = keyboardView2.getView().getEditText();
                    break;
                default:
                    // An unknown id gets a new VKSecureEditText built with null arguments. It
                    // takes part in the count only if it reports focus.
                    vkSecureEditText = new VKSecureEditText(null,null);
                    break;
            }
            if (vkSecureEditText.isFocused()) {
                vkSecureEditText.clearFocus();
                ++numberKeyboardClosed;
            }
        }

        Log.d("onMethodCall: >>>>>", "count = " + numberKeyboardClosed + " size list = " + listButtonId.size());
        // Answers true unless every listed id was focused and cleared. For two ids with one
        // focused, the count is 1 and the size is 2, so the answer is true. An empty list gives 0
        // equal to 0, so the answer is false.
        result.success(numberKeyboardClosed != listButtonId.size());
    }

    /**
     * Copies the layouts from KeyboardLayouts and the attribute tables from SecureEditTextAttrs
     * into the keypad's static fields, then enables the keyboard. It runs at attach and again on
     * the setupMelreRia method call, where no reply is sent.
     */
    private void setupMelreRia() {
        VKeySecureKeypad.VKMelreRiaLayout = KeyboardLayouts.melreRia;
        VKeySecureKeypad.VKSecureEditTextAttrs = SecureEditTextAttrs.editTextAttrs;
        VKeySecureKeypad.VKSecureEditTextInDialogIdx = SecureEditTextAttrs.editTextInDialogIdx;
        VKeySecureKeypad.VKSecureEditTextRandomizedIdx = SecureEditTextAttrs.editTextRandomizedIdx;
        VKeySecureKeypad.qwertyLayout = KeyboardLayouts.qwerty;
        VKeySecureKeypad.qwertyCapsLayout = KeyboardLayouts.qwertyCaps;
        VKeySecureKeypad.numbersSymbolsLayout = KeyboardLayouts.numbersSymbols;
        VKeySecureKeypad.numbersSymbolsLayout2 = KeyboardLayouts.numbersSymbols2;
        VKeySecureKeypad.numbersLayout = KeyboardLayouts.numbers;
        VKeySecureKeypad.setEnableKeyboard(true);
    }

    /**
     * Builds a map from each requested id to the current text of its field. Any id other than
     * _id_0 and _id_1 reads view 2 but is stored under the id given. For ["VKSecureEditText_id_0",
     * "x"], the map holds view 0's text under the first key and view 2's text under "x". Duplicate
     * ids collapse into one entry.
     */
    private void getTextVKEditText(@NonNull Result result, @NonNull MethodCall call) {

        String input;
        ArrayList<String> listButtonId = call.argument("listVKSecureEditTextId");

        HashMap<String, String> getTextCache = new HashMap<String, String>();

        for (String buttonId : listButtonId) {
            VKSecureEditText vkSecureEditText;
            switch (buttonId) {
                case "VKSecureEditText_id_0":
                    vkSecureEditText = keyboardView0.getView().getEditText();
                    input = vkSecureEditText.getText().toString();
                    break;
                case "VKSecureEditText_id_1":
                    vkSecureEditText = keyboardView1.getView().getEditText();
                    input = vkSecureEditText.getText().toString();
                    break;
                default:
                    vkSecureEditText = keyboardView2.getView().getEditText();
                    input = vkSecureEditText.getText().toString();
                    break;
            }
            getTextCache.put(buttonId, input);
        }

        result.success(getTextCache);
    }

    private void resetVOSTrustedStorage(Result result) {
        // Answers with whatever resetVOSTrustedStorage returns.
        result.success(vTap.resetVOSTrustedStorage());
    }

//======================================VOSCloudConfigurator  ======================================

//  Pin
    private void setLocalPin(@NonNull MethodCall call, Result result) {
        // Stored under PREF_OTP_PIN, the key removeLocalPin clears and getLocalPin reads. Only a
        // fixed message is logged, never the PIN itself. The reply is always 1.
        String pin = (String) call.argument("pin");
        Log.i("Alex setLocalPin: ", "PIN saved");
        PrefsHelper.getInstance(context).putString("PREF_OTP_PIN", pin);
        result.success(1);
    }

    private void removeLocalPin(Result result) {
        // Removes the key and always answers 1, whether a PIN was stored or not.
        PrefsHelper.getInstance(context).remove("PREF_OTP_PIN");
        result.success(1);
    }

    private void getLocalPin(Result result) {
        // Answers whatever PrefsHelper returns for PREF_OTP_PIN, including its value after
        // removeLocalPin.
        String pin = PrefsHelper.getInstance(context).getString("PREF_OTP_PIN");
        Log.i("Alex getLocalPin: ", "PIN read");
        result.success(pin);
    }
//  Logs

    private void forceSyncLogs(Result result) {
        // Always answers true; the result of the sync itself is not reported.
        VosWrapper.getInstance(context).forceSyncLogs();
        result.success(true);
    }

    private void setLoggerBaseUrl(@NonNull MethodCall call, Result result) {
        // The URL is logged and handed to VosWrapper; the reply is always true.
        String url = (String) call.argument("url");
        Log.i("----> log url: ", String.valueOf(url));
        VosWrapper.getInstance(context).setLoggerBaseUrl(url);
        result.success(true);
    }

//  Token firmware
    private void removeTokenFirmware(@NonNull MethodCall call, Result result) {
        // Answers the SDK's boolean for removing the firmware of the token whose serial arrives
        // under "token".
        String ts = (String) call.argument("token");

        boolean removeStatus = vTap.removeTokenFirmware(ts);

        result.success(removeStatus);
    }

//  Add account
    private void addAccount(@NonNull MethodCall call, Result result) {
        // The TA call takes its integers in the order alg, digits, period, while they are read
        // here as alg, period, digits. Each of the three is unboxed from Integer, so a missing one
        // throws NullPointerException before addAccount runs.
        String account = (String) call.argument("label");
        String issuser = (String) call.argument("issuser");
        String secrect = (String) call.argument("secrect");
        int dotp_algh = (Integer) call.argument("alg");
        int dotp_step = (Integer) call.argument("period");
        int dotp_digi = (Integer) call.argument("digits");

        boolean addAccountStatus = TaInterface.getInstance().addAccount(account, issuser, secrect, dotp_algh,  dotp_digi, dotp_step);

        result.success(addAccountStatus);
    }

    /**
     * The call arguments are ignored; the answer is the boolean from TaInterface initialise.
     */
    private void initializeGenericOTP(MethodCall call, Result result) {
        boolean status = TaInterface.getInstance().initialise();
        result.success(status);
    }

    /**
     * The account is identified by label and issuer, the same pair given to addAccount; the OTP
     * string goes back as is.
     */
    private void generateGenericOTP(@NonNull MethodCall call, Result result) {
        String label = (String) call.argument("label");
        String issuser = (String) call.argument("issuser");

        String otp = TaInterface.getInstance().generateOTP(label, issuser);

        result.success(otp);
    }

    /**
     * Read from FlagPrefs, not PrefsHelper, and defaults to false when the flag was never set.
     */
    private void getAutoCloseAppInfo(MethodCall call, Result result) {
        boolean checked = FlagPrefs.getInstance(context).getBoolean("PREF_AUTO_CLOSE_ON", false);
        result.success(checked);
    }

//=======================================Services========================================

    private void getVerifyMethod(@NonNull MethodCall call, Result result) {
        // The key is the token serial followed by the suffix. Serial "ABC" reads
        // "ABCpref_sync_method_name". A null serial gives "nullpref_sync_method_name" by Java
        // string concatenation.
        String ts = (String) call.argument("ts");
        String verifyMethod = PrefsHelper.getInstance(context).getString(ts + "pref_sync_method_name");
        result.success(verifyMethod);
    }

    /**
     * Any view type other than _id_0 and _id_1 writes to view 2. A null viewType makes the String
     * switch throw NullPointerException. The reply is always true.
     */
    private void setText(@NonNull MethodCall call, Result result) {
        String input = (String) call.argument("text");
        String getViewType = (String) call.argument("viewType");
        switch (getViewType) {
            case "VKSecureEditText_id_0":
                keyboardView0.getView().setText(input);
                break;
            case "VKSecureEditText_id_1":
                keyboardView1.getView().setText(input);
                break;
            default:
                keyboardView2.getView().setText(input);
                break;
        }
        result.success(true);
    }

    /**
     * Same id-to-view mapping as setText, with unknown ids going to view 2. The reply is always
     * true.
     */
    private void focusEditText(@NonNull MethodCall call, Result result) {
        String getViewType = (String) call.argument("viewType");

        switch (getViewType) {
            case "VKSecureEditText_id_0":
                keyboardView0.getView().focus();
                break;
            case "VKSecureEditText_id_1":
                keyboardView1.getView().focus();
                break;
            default:
                keyboardView2.getView().focus();
                break;
        }

        result.success(true);
    }

    /**
     * Same id-to-view mapping as setText and focusEditText. The reply is always true.
     */
    private void resignEditText(@NonNull MethodCall call, Result result) {
        String getViewType = (String) call.argument("viewType");

        switch (getViewType) {
            case "VKSecureEditText_id_0":
                keyboardView0.getView().resign();
                break;
            case "VKSecureEditText_id_1":
                keyboardView1.getView().resign();
                break;
            default:
                keyboardView2.getView().resign();
                break;
        }

        result.success(true);
    }

    private void checkDeviceCompatibility(MethodCall call, Result result) {
        // Answers with whatever checkDeviceCompatibility returns.
        result.success(vTap.checkDeviceCompatibility());
    }

    private void setThreatIntelligenceServerURL(@NonNull MethodCall call, Result result) {
        // The URL from the "url" argument goes to the SDK, and the reply is always true.
        String pkiHostname = call.argument("url");
        vTap.setThreatIntelligenceServerURL(pkiHostname);
        result.success(true);
    }

//    ===================================Generic TOTP============================================

    private void generateTOTP(MethodCall call, Result result) {
        // The call arguments are ignored, and the SDK is always asked with the fixed value 1.
        String generateTotpResult = vTap.generateTOTP(1);
        result.success(generateTotpResult);
    }

    private void setOtpLength(@NonNull MethodCall call, Result result) {
        // A missing length fails on the int cast. The reply is the length the SDK returns, not the
        // one requested.
        int length = (int) call.argument("length");
        int newOtpLength = vTap.setOtpLength(length);

        result.success(newOtpLength);
    }

    private void generateCR(@NonNull MethodCall call, Result result) {
        String qrcode = (String) call.argument("crInfo");

        // The "crInfo" string goes straight to generateCR, and its encoded result is answered.
        String encodedData = vTap.generateCR(qrcode);
        result.success(encodedData);
    }

    private void generateTxS(@NonNull MethodCall call, Result result) {
        String account = (String) call.argument("account");
        String amount = (String) call.argument("amount");

        // Account and amount go to the SDK in that order, and the resulting string is answered.
        String generateTxsResult = vTap.generateTxS(account, amount);
        result.success(generateTxsResult);
    }

    private void getTrustedTime(MethodCall call, Result result) {
        // The long from the SDK is answered as is.
        long trustedTime = vTap.getTrustedTime();
        result.success(trustedTime);
    }

//    ===========================================TA=============================================

    private void loadTA(@NonNull MethodCall call, Result result) {
        // Loads the TA entry chosen by taId from the TaIds.ids table. A missing taId fails on
        // unboxing into int.
        int taValue = call.argument("taId");
        boolean loadStatus = TaInterface.getInstance().load(TaIds.ids, taValue);
        result.success(loadStatus);
    }

    //========================================Activity life cycles=================================

    private void destroyVTap(Result result) {
        // vTap is not cleared, so a later initVTap keeps using this same object.
        vTap.onDestroy();
        result.success(true);
    }

    /**
     * Old files are removed before SDK setup starts. The Result is stored and the counter reset
     * before setupVTap, so a broadcast caused by setup finds both ready. Nothing answers here; the
     * reply comes from SetupReceiver.
     */
    private void setupVtap(Result result) {
        migrateLegacyFiles();
        pendingSetupResult = result;
        ((SetupReceiver) setupReceiver).setupCount = 0;
        vTap.setupVTap();
    }

    private void sendDeviceInfoVGuard(MethodCall call, Result result) {
        // DeviceInfoSender gets the context and the Result and is started at once, so it is left
        // to answer the call.
        new DeviceInfoSender(context, result).start();
    }

    /**
     * Runs at most once per stored cta_migrate flag. On the first run, the two files are deleted
     * when either one existed before the cut-off. Then the flag is set.
     */
    private void migrateLegacyFiles() {
        Context context = this.context.getApplicationContext();
        FlagPrefs flags = FlagPrefs.getInstance(context);
        boolean migrateDone = flags.getFlag("cta_migrate");
        File filesDir = context.getFilesDir();
        if (!migrateDone) {
            File vosFile = new File(filesDir, "talk_CAQUhsiQrTD.vos");
            File signerDS = new File(filesDir, "SignerDatastore");
            Calendar cutOffCal = Calendar.getInstance();
            // Set from fixed fields in the device's default time zone. The millisecond field keeps
            // the value from getInstance.
            cutOffCal.set(2024, 5, 21, 23, 59, 59);
            boolean isVosOldFile = vosFile.exists() &&
                    vosFile.lastModified() < cutOffCal.getTimeInMillis();
            boolean isSignerDsOldFile = signerDS.exists() &&
                    signerDS.lastModified() < cutOffCal.getTimeInMillis();
            // Files older than the cut-off date are removed once
            if (isSignerDsOldFile || isVosOldFile) {
                try {
                    if (vosFile.exists()) {
                        // If the vos file is recent but SignerDatastore is old, both are still
                        // deleted. Failed deletions and any exception are ignored.
                        vosFile.delete();
                    }
                    if (signerDS.exists()) {
                        signerDS.delete();
                    }
                } catch (Exception e) {
                }
            }
            // The flag is set even when nothing was deleted, so later setup calls skip the whole
            // check.
            flags.putBoolean("cta_migrate", true);
        }
    }

//  =====================================Push====================================================
    private void pushNotificationRegister(MethodCall call, Result result) {
        // The push task receives userId, push token and deviceId in that order, which differs from
        // the order they are read. The reply comes from the listener.
        String userId = (String) call.argument("userId");
        String deviceId = (String) call.argument("deviceId");
        String token = (String) call.argument("pushToken");

        Log.e("token : ", String.valueOf(token));
        Log.e("userId : ", String.valueOf(userId));
        Log.e("deviceId : ", String.valueOf(deviceId));
        PushRegisterTask.PushRegisterListener listener = new PushRegisterTask.PushRegisterListener() {
            @Override
            public void onComplete(Integer response) {
                result.success(response);
            }
        };

        PushRegisterTask task = new PushRegisterTask(vTap, listener);
        task.execute(new String[] {userId, token, deviceId});
    }

    /**
     * Registers PKI function id 1, passed to the task as the string "1". The listener answers the
     * call with the task's integer.
     */
    private void pkiRegistrationVMsgTask(final Result result) {
        PkiRegistrationVMsgTask.PkiRegistrationVMsgListener listener = new PkiRegistrationVMsgTask.PkiRegistrationVMsgListener() {
            @Override
            public void onComplete(Integer response) {
                Log.i("onPkiRegistrationVMsgDone: ", String.valueOf(response));
                result.success(response);
            }
        };
        PkiRegistrationVMsgTask task = new PkiRegistrationVMsgTask(vTap, listener);
        task.execute(new String[] {String.valueOf(1)});
    }

    /**
     * The task receives the PIN and the function id 0 as the string "0". This pairs with
     * isPKIFunctionRegisteredAuth, which also checks id 0.
     */
    private void pkiRegistrationAuthTask(@NonNull MethodCall call, final Result result) {
        String pin = call.argument("pin");
        PkiRegistrationAuthTask.PkiRegistrationAuthListener listener = new PkiRegistrationAuthTask.PkiRegistrationAuthListener() {
            @Override
            public void onComplete(Integer response) {
                Log.i("onPkiRegistrationAuthDone: ", String.valueOf(response));
                result.success(response);
            }
        };
        PkiRegistrationAuthTask task = new PkiRegistrationAuthTask(vTap, listener);
        task.execute(new String[] {pin, String.valueOf(0)});
    }

    private void isProvisioningDone(@NonNull MethodCall call, Result result) {
        // Answers the SDK's boolean for whether provisioning has been done; the arguments are not
        // read.
        boolean isProvisioningDone = vTap.isProvisioningDone();
        result.success(isProvisioningDone);
    }

    private void isTokenRegistered(@NonNull MethodCall call, Result result) {
        String ts = (String) call.argument("ts");
        // Reads the token serial under "ts", the same key getVerifyMethod uses.
        boolean isTokenRegistered = vTap.isTokenRegistered(ts);
        result.success(isTokenRegistered);
    }

    private void isPKIFunctionRegisteredVMessage(Result result) {
        // Function id 1 here and id 0 in the auth check below are the same ids the register and
        // remove helpers use.
        boolean pkiFuncRegVMsg = vTap.isPKIFunctionRegistered(1);
        result.success(pkiFuncRegVMsg);
    }

    private void isPKIFunctionRegisteredAuth(Result result) {
        boolean pkiFuncRegAuth = vTap.isPKIFunctionRegistered(0);
        result.success(pkiFuncRegAuth);
    }

    /**
     * isProvisioningDone and isTokenRegistered are called only to log the state before the PIN is
     * created. The status from createTokenPIN is answered unchanged.
     */
    private void createTokenPIN(@NonNull MethodCall call, Result result) {
        String pin = (String) call.argument("pin");
        String ts = (String) call.argument("token");
        Log.i("createTokenPIN: ", "token: " + ts);
        Log.i("isProvisioningDone: ", String.valueOf(vTap.isProvisioningDone()));
        Log.i("isTokenRegisteredStatus: ", String.valueOf(vTap.isTokenRegistered(ts)));

        int createTokenPinStatus = vTap.createTokenPIN(pin,ts);
        Log.i("createTokenPinStatus: ", String.valueOf(createTokenPinStatus));

        result.success(createTokenPinStatus);
    }

    /**
     * The token serial is read under "tokenSerial", unlike createTokenPIN, which uses "token".
     */
    private void changeTokenPIN(@NonNull MethodCall call, Result result) {
        String oldPin = (String) call.argument("oldPIN");
        String newPin = (String) call.argument("newPIN");
        String ts = (String) call.argument("tokenSerial");

        int otpChangePINResult = vTap.changeTokenPIN(oldPin,newPin,ts);
        Log.i("otpChangePINResult: ", String.valueOf(otpChangePINResult));

        result.success(otpChangePINResult);
    }

    /**
     * The template string is stored under faceTemplateBase64, the key getFaceIdTemplate reads. The
     * reply is always 1.
     */
    private void setFaceIdTemplate(@NonNull MethodCall call, Result result) {
        String p = (String) call.argument("faceTemplateId");
        PrefsHelper.getInstance(context).putString("faceTemplateBase64", p);
        result.success(1);
    }

    private void getFaceIdTemplate(Result result) {
        String p = PrefsHelper.getInstance(context).getString("faceTemplateBase64");
        // Answers whatever PrefsHelper holds under faceTemplateBase64.
        result.success(p);
    }

    /**
     * The flag name is the serial followed by PREF_REMEMBER_PIN_ON, read from FlagPrefs with a
     * default of false. A null serial gives "nullPREF_REMEMBER_PIN_ON".
     */
    private void getRememberPINInfo(@NonNull MethodCall call, Result result) {
        String ts = call.argument("ts") + "PREF_REMEMBER_PIN_ON";
        boolean checked = FlagPrefs.getInstance(context).getBoolean(ts, false);
        result.success(checked);
    }

    /**
     * Unregisters both local receivers and removes the method handler. The static vTap is left in
     * place for the next attach to reuse.
     */
    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        textChangeSink = null;
        LocalBroadcastManager.getInstance(context).unregisterReceiver(setupReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(vGuardReceiver);
        channel.setMethodCallHandler(null);
    }

    /**
     * Both channels arrive here. The argument string "KeyboardChannel" or "TextChangeChannel"
     * decides which static sink is set. A null or other argument sets neither.
     */
    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        Log.e("onListen: >>>>>>>", "arguments " + arguments);

        if(arguments!=null){
        if(arguments.toString().equals("KeyboardChannel")){
            keyboardSink = events;
        }

        if(arguments.toString().equals("TextChangeChannel")){
            textChangeSink = events;
        }
        }

    }

    /**
     * Only the exact argument "TextChangeChannel" clears textChangeSink. Any other argument,
     * including null, clears keyboardSink.
     */
    @Override
    public void onCancel(Object arguments) {
        Log.e("onCancel: >>>>>>", "" + arguments);
        if (arguments != null && arguments.toString().equals("TextChangeChannel")) {
            textChangeSink = null;
        } else {
            keyboardSink = null;
        }
    }
}
