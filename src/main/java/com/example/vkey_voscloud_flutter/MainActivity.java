/*
 * Bridges a Flutter method channel to a biometric eKYC SDK and to a native face capture screen.
 * Dart calls are dispatched by method name. The face screen call first runs SDK setup, whose
 * outcome arrives as a local broadcast, and after a successful setup opens the screen 300 ms
 * later; later calls open the screen directly. The screen's result becomes a map holding the
 * template bytes, a status and an optional photo path. Register and verify calls send a template
 * through background tasks and reply with a boolean. All replies go through one stored
 * MethodChannel.Result that each incoming call replaces.
 */
package com.example.vkey_voscloud_flutter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.caldefen.biometric.ekyc.VBiometricBase;
import com.caldefen.biometric.ekyc.VBiometricEKYCSDKFactory;
import com.caldefen.biometric.ekyc.general.ResultCode;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends FlutterFragmentActivity {
    /**
     * The Dart side must create its MethodChannel with this same name, or its calls never reach
     * this handler.
     */
    static String channelName = "com.caldefen.cloud.vkeyapp.channel";
    /**
     * Reply handle of the most recent call. The receiver, the activity result callback and the
     * task callbacks all answer through it.
     */
    private MethodChannel.Result result;
    private VBiometricBase biometricSdk;
    /**
     * Set to true only by setupReceiver when setup succeeds. After that, opening the face screen
     * skips setup.
     */
    private boolean setupComplete = false;
    /**
     * Passed to the capture screen, and decides whether a photo path is read from the screen's
     * result.
     */
    private boolean registerFaceIdMode;

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);

        // The receiver is registered before the channel accepts calls, so it is already listening
        // when setup broadcasts its outcome. onDestroy unregisters it.
        registerSetupReceiver(this);
        new MethodChannel(
                flutterEngine.getDartExecutor().getBinaryMessenger(),
                channelName)
                .setMethodCallHandler(
                        (call, result) -> {
                            handleMethodCall(call, result);
                        }
                );
    }

    private void handleMethodCall(MethodCall call, MethodChannel.Result result) {
        // Stored before dispatch because every reply is sent later from an asynchronous callback.
        this.result = result;
        switch (call.method) {
            case "openV-keyFaceIdScreen":
                registerFaceIdMode = call.argument("isRegisterFaceId");

                // The first open runs setup, and setupReceiver then launches the screen. After a
                // successful setup, opens launch the screen straight away.
                if (!setupComplete)
                    setupBiometrics(call);
                else
                    launchFaceIdScreen();
                break;

            case "registerFaceTemplate":
                registerFaceTemplate(call);
                break;

            case "verifyFaceTemplate":
                verifyFaceTemplate(call);
                break;

            case "onBackPress":
                moveTaskToBack(true); // minimize activity
                break;
        }
    }

    /**
     * The outcome of setup arrives later as a local broadcast handled by setupReceiver. An
     * exception here is printed, and the pending call gets biometrics-status false.
     */
    private void setupBiometrics(MethodCall call) {
        Log.d("MainActivity", "setupBiometrics: >>>>>> entry");
        String ekycServerUrl = call.argument("ekycServer");
        Log.d("MainActivity", "setupBiometrics: >>>> ekycServerUrl = " + ekycServerUrl);
        try {
            biometricSdk = VBiometricEKYCSDKFactory.getInstance(this);
            biometricSdk.setEkycServer(ekycServerUrl);
            biometricSdk.setupBiometrics(true, false);
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, Object> response = new HashMap<>();
            response.put("biometrics-status", false);
            result.success(response);
        }
    }

    public void registerSetupReceiver(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(setupReceiver, new IntentFilter("vkey.biometric.facial.SETUP_BIOMETRIC_ACTION"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(setupReceiver);
        super.onDestroy();
    }

    private final BroadcastReceiver setupReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // The action is matched ignoring case.
            if ("vkey.biometric.facial.SETUP_BIOMETRIC_ACTION".equalsIgnoreCase(action)) {

                // With no pending call there is nothing to answer, so the broadcast is dropped.
                if (result == null)
                    return;

                // A missing status extra reads as 0 and is then compared with the success code
                // like any other value.
                int setupStatus = intent.getIntExtra("vkey.biometric.facial.BIOMETRIC_STATUS", 0);
                Log.i("MainActivity", "onReceive: Dev>>>>1 " + setupStatus);

                if (setupStatus == ResultCode.BIOMETRIC_SETUP_SUCCESS) {

                    // Set before the screen launches, so later open requests skip setup.
                    setupComplete = true;

                    // Initialize Dot SDK here.
                    biometricSdk.initializeDotFace();

                    // Posts to the main looper, so launchFaceIdScreen runs on the UI thread 300 ms
                    // after the broadcast.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(this::launchFaceIdDelayed, 300);
                } else {
                    Map<String, Object> response = new HashMap<>();
                    response.put("biometrics-status", false);
                    result.success(response);
                }
            }
        }

        private void launchFaceIdDelayed() {
            launchFaceIdScreen();
        }
    };

    /**
     * Registered while the field is initialized, before the activity starts, which the Activity
     * Result API requires.
     */
    ActivityResultLauncher<Intent> faceIdLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onFaceIdResult(result)
    );

    public void launchFaceIdScreen() {
        Intent intent = new Intent(this, DevelopFaceIdActivity.class);
        intent.putExtra("isRegisterFaceId", registerFaceIdMode);
        faceIdLauncher.launch(intent);
    }

    /**
     * A reply is sent only when the result is RESULT_OK and data is present.
     */
    private void onFaceIdResult(ActivityResult activityResult) {

        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent returnedIntent = activityResult.getData();
            if (returnedIntent != null) {
                byte[] faceData = returnedIntent.getByteArrayExtra("face-template");

                Log.d("TAG", "Dev>>>>> " + registerFaceIdMode);

                String path = null;

                // The photo path is read only in register mode. Otherwise the map holds null under
                // "photo-path".
                if (registerFaceIdMode)
                    path = returnedIntent.getStringExtra("photo-path");

                Map<String, Object> response = new HashMap<>();
                response.put("face-template", faceData);
                response.put("biometrics-status", true);
                response.put("photo-path", path);
                result.success(response);
            }
        }
    }

    private void registerFaceTemplate(MethodCall call) {
        byte[] faceTemplate = call.argument("faceTemplate");
        String appCif = call.argument("UUID");
        Log.d("MainActivity", "registerFaceTemplate: >>>> appCif = " + appCif);

        // The task gets the SDK instance and the UUID argument. Its callback returns an int status
        // code, which onRegisterResult handles.
        new RegisterFaceTemplateTask(biometricSdk, appCif, msg -> onRegisterResult(msg))
                .execute(faceTemplate);
    }

    private void onRegisterResult(int statusCode) {
        Log.d("MainActivity", "registerFaceTemplate: >>>>> " + statusCode);
        // Replies true only when the status equals the registration success code. Any other code
        // replies false.
        result.success(statusCode == ResultCode.EKYC_REGISTRATION_RAW_IMAGE_SUCCESS);
    }

    private void verifyFaceTemplate(MethodCall call) {
        byte[] faceTemplate = call.argument("faceTemplate");
        String appCif = call.argument("UUID");
        String transactionID = call.argument("transactionID");
        Log.d("MainActivity", "verifyFaceTemplate: >>>> appCif = " + appCif);

        new VerifyFaceTemplateTask(biometricSdk, appCif, transactionID, msg -> onVerifyResult(msg))
                .execute(faceTemplate);
    }

    private void onVerifyResult(int statusCode) {
        Log.d("MainActivity", "verifyFaceTemplate: >>>>> " + statusCode);
        // Replies true only when the status equals the send success code.
        result.success(statusCode == ResultCode.EKYC_SEND_RAW_IMAGE_SUCCESS);
    }
}
