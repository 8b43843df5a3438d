package com.caldefen.biometric.ekyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.caldefen.biometric.ekyc.general.Constants;
import com.caldefen.biometric.ekyc.general.ResultCode;
import com.caldefen.biometric.ekyc.general.utils.Utils;
import com.caldefen.cloud.vkeyapp.start.DartSide;
import com.example.vkey_voscloud_flutter.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

import servers.ekyc.EkycServer;

/** The rules the face-ID jobs rest on: capture quality, thresholds and the failure codes of server requests. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EkycRulesTest {
    private EkycServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = EkycServer.start();
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("camera.image");
    }

    @Test
    public void thresholdsTakeOnlyPercentsInRangeAndRatesInvertScores() {
        VBiometricBase sdk = VBiometricEKYCSDKFactory.getInstance(context);
        assertEquals(ResultCode.SET_FACIAL_MATCHING_THOLD_FAILED, sdk.setFacialMatchingThold(100));
        assertEquals(ResultCode.SET_FACIAL_MATCHING_THOLD_SUCCESS, sdk.setFacialMatchingThold(Constants.DEFAULT_MATCHING_THOLD));
        assertEquals(ResultCode.SET_FACIAL_LIVENESS_THOLD_FAILED, sdk.setFacialLivenessThold(101));
        assertEquals(ResultCode.SET_LIVENESS_TIMEOUT_FAILED, sdk.setLivenessTimeout(0));
        assertEquals(90f, sdk.matchScoreToMatchRate(Utils.convertMatchingThreohldFromPercent(90)), 0.01f);
    }

    /** Runs the biometric setup against the server and returns the status it broadcasts. */
    static int setup(Context context, VBiometricBase sdk, String url, boolean vGuard) {
        int[] status = new int[1];
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                status[0] = intent.getIntExtra(Constants.BIOMETRIC_STATUS, 0);
            }
        }, new IntentFilter(Constants.SETUP_BIOMETRIC_ACTION));
        sdk.setEkycServer(url);
        sdk.setupBiometrics(true, vGuard);
        for (int i = 0; i < 400 && status[0] == 0; i++) {
            DartSide.idle(50);
        }
        return status[0];
    }

    @Test
    public void requestsFailWithTheCodeOfTheirFault() throws Exception {
        VBiometricBase sdk = VBiometricEKYCSDKFactory.getInstance(context);
        byte[] face = FaceIdJobsTest.bytes(FaceIdJobsTest.FACE_A);
        assertEquals(ResultCode.BIOMETRIC_SETUP_FAILED, setup(context, sdk, "http://127.0.0.1:1", false));
        assertEquals(ResultCode.SERVER_PUBLIC_KEY_NOT_EXISTED, sdk.registrationWithRawImage("1001", face));
        assertEquals(ResultCode.BIOMETRIC_SETUP_SUCCESS, setup(context, sdk, server.url(), false));
        assertEquals(ResultCode.EKYC_REGISTRATION_RAW_IMAGE_FAILED, sdk.registrationWithRawImage("1001", new byte[]{1, 2, 3}));
        server.stop();
        assertEquals(ResultCode.EKYC_ERROR_CONNECTION_FAILED, sdk.registrationWithRawImage("1001", face));
    }
}
