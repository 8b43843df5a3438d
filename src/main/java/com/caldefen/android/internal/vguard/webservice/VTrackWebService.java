/*
 * Sends device, app, miscellaneous, heartbeat, threat, stacktrace, application and data-sync
 * payloads to a server through SecureHttpUrlConnection. It does this in three ways: synchronously
 * on the caller's thread, on a new Thread wrapping a task object, or by queuing an HttpRequest in
 * the database and waking ProcessHttpRequestIntentService. Most entry points do nothing unless
 * LogHandlerHolder.status is 1. Endpoint paths, preference keys and log text all come from
 * decodeString, which rebuilds strings from the shared encodedData table. SecurePreferences
 * carries state between calls, chiefly a failure timestamp that failed posts write, successful
 * ones reset to "-1", and postDataSyncCheck reads to decide whether a sync is due.
 */
package com.caldefen.android.internal.vguard.webservice;

import android.content.Context;

import com.google.gson.Gson;
import com.caldefen.android.AppInfo2;
import com.caldefen.android.AppInfoRequest;
import com.caldefen.android.CachedRecord;
import com.caldefen.android.CuckooSnapshotResponseHandler;
import com.caldefen.android.DataSyncListener;
import com.caldefen.android.DownloadCuckooFilterSignatureTask;
import com.caldefen.android.DownloadCustomerExceptionListTask;
import com.caldefen.android.EventLogger;
import com.caldefen.android.GetFirmwareExceptionHandler;
import com.caldefen.android.GetFirmwareTask;
import com.caldefen.android.GetProfileExceptionHandler;
import com.caldefen.android.GetProfileTask;
import com.caldefen.android.GetSignatureExceptionHandler;
import com.caldefen.android.GetSignatureTask;
import com.caldefen.android.GsonHelper;
import com.caldefen.android.LogHandlerHolder;
import com.caldefen.android.OTAUpdateExceptionHandler;
import com.caldefen.android.OTAUpdateTask;
import com.caldefen.android.PostApplicationExceptionHandler;
import com.caldefen.android.PostApplicationTask;
import com.caldefen.android.PostStacktraceTask;
import com.caldefen.android.StacktraceBuilder;
import com.caldefen.android.ThreatReportRequest;
import com.caldefen.android.UpdateCheckCFSExceptionListTask;
import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.cache.HttpRequest;
import com.caldefen.android.internal.vguard.cache.ProcessHttpRequestIntentService;
import com.caldefen.android.internal.vguard.secure.preference.SecurePreferences;
import com.caldefen.android.internal.vguard.util.SHAMode;
import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.secure.net.DataSyncCheckRespond;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.secure.net.SendThreatInfoRespondModel;
import com.caldefen.android.vguard.OTAUpdateCheck;
import com.caldefen.android.vguard.VGException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Holds no instance state; instances are passed into the task and exception-handler objects so
 * they can call back into the synchronous methods, while the static fields are shared by every
 * instance.
 */
public class VTrackWebService {
    /**
     * Read by decodeString as a run of signed differences, one per output character after the
     * first; single entries are also passed directly as the start or length argument of
     * decodeString calls. Inserting, removing or changing any entry shifts every string rebuilt
     * from a later position, so the table and the offsets used with it must change together.
     */
    private static final byte[] encodedData = {16, -22, -41, 85, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -47, -30, -3, 0, 85,
            -85, 74, -65, -3, 58, 27, -79, 2, -3, 0, 33, -19, -9, 14, 5, -18, 44, -36, 9, -8, 29, -37, 12, 12, -4, -9,
            4, 2, 0, -5, 3, 84, -81, 14, -13, 4, 2, 2, 11, 33, -28, -18, 20, 40, 13, -9, 14, 5, -18, 72, -59, -4, -5,
            16, -6, 62, -67, 15, -8, 11, 56, -70, 13, -9, 14, 5, -18, 2, 71, -59, -4, 9, -8, -79, 2, -3, 0, 49, -28,
            -18, 20, 15, -37, 12, 12, 33, -36, 4, 3, -7, -11, 3, 64, -71, 74, -61, 7, -19, 76, -71, 74, -57, -13, 21,
            -16, 15, 55, -68, 15, -8, 11, 6, -4, 0, -16, 14, 7, -1, 7, -9, -4, 9, -8, 17, -19, -1, 19, 1, -1, -13, 1,
            21, -16, -1, 14, 0, 8, -20, 20, -5, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -47, -30, -3, 0, 85, -85, 74,
            -65, -3, 58, 27, -79, 2, -3, 0, 33, -19, -9, 14, 5, -18, 44, -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0,
            -5, 3, 84, -86, 15, -10, 13, 73, -81, 14, -13, 4, 2, 2, 11, 69, -81, 14, -13, 15, -8, -5, 35, -18, -13, 4,
            46, -43, 12, 0, 44, 2, -3, 0, 45, -28, 5, -16, -1, 51, -34, 5, -18, 34, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3,
            -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -79, 2, -3, 0, 33, -19, -9, 14, 5, -18, 44, -36, 9, -8, 29, -37,
            12, 12, -4, -9, 4, 2, 0, -5, 3, 2, -3, 0, 49, -28, -18, 20, 15, -37, 12, 12, 33, -36, 4, 3, -7, 76, -75, 12,
            -17, 0, 85, -69, 6, -7, -2, 8, 2, 69, -67, -4, -9, 0, 20, -12, 12, -1, 44, 13, -9, 14, 5, -18, 72, -59, -4,
            -5, 16, -6, 62, -52, 4, -18, 20, 53, -69, -5, 12, 12, 55, -53, -4, 4, 3, -7, -22, -14, -2, 9, -2, 8, -30,
            -3, 0, 85, -85, 74, -65, -3, 58, 27, -78, 2, 28, -21, 3, -6, 14, -18, 0, 4, 14, 20, -18, -13, 4, 2, 2, -4,
            15, 70, -68, -12, 1, 4, -2, 83, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0, 52, -46, 1,
            40, -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84, 1, -67, 0, -16, 14, 7, -1, 29, -36, 9, -8, 17,
            -3, 5, -8, 8, -17, 12, 47, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -47, -30, -3, 0, 85, -85, 74, -65, -3,
            58, 27, -81, 14, -13, 15, -8, -5, 85, -82, 4, 2, -3, 0, 33, -19, -9, 14, 5, -18, 44, -36, 9, -8, 29, -37,
            12, 12, -4, -9, 4, 2, 0, -5, 3, 84, -81, 14, -13, 4, 2, 2, 11, 24, -33, 12, 0, -6, 77, -66, -11, 12, 0, 44,
            -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0, 49, -32, -16, 14, 7, -1, 29, -36, 9, -8, 80,
            -79, 2, -3, 0, 52, -33, -16, 12, -12, 22, -18, 12, -5, 2, 27, -19, -9, 14, 5, -18, 35, -18, -10, 2, -2, -1,
            34, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84, -71, -11, 1, 5, 46, -43, 12, 0, 44, 0, 4, -18, 15, 1, -1, -4,
            8, 72, -79, 2, -3, 0, 52, -33, -16, 12, -12, 22, -18, 12, -5, 2, 27, -19, -9, 14, 5, -18, 35, -18, -10, 2,
            -2, -1, 34, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 3, -14, 34, -21, 3, -6, 14, -18, 0, 4, 14, 18, -19, -9, 14,
            5, -2, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0, 49, -28, -18, 20, 15, -37, 12, 12, 33,
            -36, 4, 3, -7, 76, -82, -1, 19, 1, -1, -13, 1, 84, -86, 15, -10, 13, 73, -81, 14, -13, 4, 2, 2, 11, 69, -66,
            -11, 12, 0, 44, -14, 1, 5, 4, 7, 3, -18, 12, -5, 2, 64, -58, -8, 5, 2, -79, 2, -3, 0, 40, -27, 7, -15, 43,
            -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -47, -30, -3,
            0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0, 33, -19, -9, 14, 5, -18, 44, -36, 9, -8, 29, -37, 12, 12,
            -4, -9, 4, 2, 0, -5, 3, 84, -82, -1, 19, 1, -1, -13, 1, 84, -86, 15, -10, 13, 73, -82, -5, 23, -4, 73, -82,
            0, 20, -18, 0, 3, 84, -66, -11, 12, 0, 44, 27, -37, 3, -14, 38, -4, 20, -18, -19, -9, 14, 5, -2, 2, -3, 0,
            49, -28, -18, 20, 15, -37, 12, 12, 33, -36, 4, 3, -7, 76, -70, 3, -14, 85, -83, 12, -3, 9, -12, 57, 13, -9,
            14, 5, -18, 72, -59, -4, -5, 16, -6, 62, -67, 15, -8, 11, 56, -63, 5, -9, 17, 55, -59, -4, 9, -8, -2, 6, 13,
            -18, 12, -5, 2, 2, -3, 0, 49, -28, -18, 20, 15, -37, 12, 12, 33, -36, 4, 3, -7, 76, -67, 4, -18, 20, 15,
            -37, 12, 12, 27, -36, -5, 16, -12, -3, 22, -10, 77, -69, -11, 4, 3, 78, -79, -1, 4, 10, -2, -2, 8, 44, 2,
            -3, 0, 34, -32, 20, -1, -7, -8, 3, 18, -1, -1, 18, -19, -9, 14, 5, -2, 2, -3, 0, 49, -28, -18, 20, 15, -37,
            12, 12, 33, -36, 4, 3, -7, 76, -66, 3, -18, 18, -4, 73, -67, 4, -18, 20, 15, -37, 12, 12, 27, -36, -5, 16,
            -12, -3, 22, -10, 77, -71, 8, -17, 84, -68, -18, 22, -1, -10, -3, 12, -5, 2, 79, -84, 3, 15, 70, -67, 0, 0,
            6, -19, 10, -7, 85, -85, 22, -10, -8, 17, 44, -1, -16, 12, -12, 22, -18, 12, -5, 2, 14, -12, 11, -15, 13,
            -9, 14, 5, -18, 2, 53, -31, -20, -4, 10, 12, 41, -44, -8, 5, 2, 13, -9, 14, 5, -18, 72, -59, -4, -5, 16, -6,
            62, -67, 15, -8, 11, 56, -54, 0, -16, 14, 7, -1, 57, -59, -4, 9, -8, 0, 4, -18, 15, 1, -1, -4, 8, 72, -79,
            2, -3, 0, 52, -46, 1, 5, 4, 7, 3, -18, 12, -5, 2, 28, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, -50, 0, 20, -1,
            -7, -8, 3, 18, -1, -1, -79, 2, -3, 0, 40, -27, 7, -15, 43, -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5,
            3, 84, -64, -4, -13, 16, -12, 83, -82, 15, -8, 11, 3, -14, 47, -34, -8, 6, -9, 23, -16, 14, 18, -19, -9, 14,
            5, -2, 3, -14, 37, -33, 4, 10, -2, -2, 8, 18, -19, -9, 14, 5, -2, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27,
            -79, 2, -3, 0, 45, -28, 5, -16, -1, 51, -34, 5, -18, 30, 5, 52, -34, -43, 2, 9, -2, 3, 58, -62, 13, -12, 14,
            -5, 3, 2, 43, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0, 52, -46, 1, 40, -36, 9, -8, 29,
            -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84, 1, -82, -1, 19, 1, -1, -13, 1, 84, -82, 19, -20, 18, 70, -71, 8,
            -17, 12, 4, 2, 69, -83, 6, 80, -50, 12, 8, -16, 14, -25, 16, -1, 14, 0, 13, -11, 3, 64, -71, 74, -61, 7,
            -19, 76, -71, 74, -57, -13, 21, -16, 15, 55, -68, 15, -8, 11, 6, -13, 5, 7, -15, 21, -9, -4, 9, -8, 17, -19,
            -1, 19, 1, -1, -13, 1, 21, -16, -1, 14, 0, 8, -20, 20, -5, 2, -3, 0, 52, -46, 1, 5, 4, 7, 3, -18, 12, -5, 2,
            27, -19, -9, 14, 5, -2, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58,
            27, -82, 15, -12, -3, 18, -12, 83, -69, 6, -7, -2, 8, 2, 69, -79, 2, -3, 0, 49, -28, -18, 20, 15, -37, 12,
            12, 33, -36, 4, 3, -7, 76, -82, 15, -14, 85, -83, 13, 4, 70, -83, 12, -3, 9, -12, 57, -5, 12, 12, -4, -9, 4,
            2, 6, -9, 15, 70, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0, 33, -19, -9, 14, 5, -18, 44,
            -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84, -86, 15, -10, 13, 73, -81, 14, -13, 4, 2, 2, 11,
            69, -66, -11, 12, 0, 44, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0, 49, -32, -16, 14, 7,
            -1, 29, -36, 9, -8, 80, -79, 2, -3, 0, 45, -28, 5, -16, -1, 51, -34, 5, -18, 34, -37, 12, 12, -4, -9, 4, 2,
            0, -5, 3, 84, -71, -11, 1, 5, 46, -43, 12, 0, 44, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -47, -30, -3, 0,
            85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0, 33, -19, -9, 14, 5, -18, 44, -36, 9, -8, 29, -37, 12, 12, -4,
            -9, 4, 2, 0, -5, 3, 84, -81, 14, -13, 4, 2, 2, 11, 24, -33, 12, 0, -6, 77, -66, -11, 12, 0, 44, -5, 12, 12,
            -4, -9, 4, 2, 6, -9, 15, 70, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0, 49, -32, -16, 14,
            7, -1, 29, -36, 9, -8, 80, -81, 14, -13, 15, -8, -5, 51, -44, 12, -20, 54, -28, -18, 20, 40, -79, 2, -3, 0,
            49, -28, -18, 20, 15, -37, 12, 12, 33, -36, 4, 3, -7, 76, -64, -4, -13, 16, -12, 83, -82, 15, -8, 11, 15,
            -14, 40, -19, -22, 16, -3, -7, 9, 32, -22, -14, -2, 9, -2, 8, 26, -18, -14, 3, -6, 38, -20, -3, 9, 70, -69,
            -8, -2, 83, -53, 3, -29, 18, -1, -7, 21, -13, 4, 16, -17, -12, -3, 14, 7, -1, 44, 27, -5, 12, 12, -4, -9, 4,
            2, 6, -9, 15, 70, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0, 33, -19, -9, 14, 5, -18, 44,
            -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84, -84, 6, 13, 4, -18, 16, 70, -72, -10, 16, -7, -5,
            84, -72, -4, 79, -67, 4, -18, 20, 0, 2, -17, 15, 70, -86, 15, -10, 13, 73, -67, 4, -18, 20, 40, 2, -3, 0,
            40, -27, 7, -15, 43, -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84, -66, 3, -1, -4, 4, 2, 18, -32,
            20, -18, 0, 3, 58, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 13, -9, 14, 5, -18, 72, -59, -4, -5, 16, -6, 62, -67, 15, -8, 11, 56, -51, -14, 1, 68, -59, -4,
            9, -8, -2, 6, 13, -18, 12, -5, 2, -11, 3, 64, -71, 74, -61, 7, -19, 76, -71, 74, -57, -13, 21, -16, 15, 55,
            -68, 15, -8, 11, 6, -1, -14, 1, 18, -9, -4, 9, -8, 17, -8, 8, -17, 12, 10, -16, -1, 14, 0, 8, -11, 7, -19,
            -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0, 52, -46, 1, 40, -36, 9, -8, 29, -37, 12, 12,
            -4, -9, 4, 2, 0, -5, 3, 84, 1, -82, -1, 19, 1, -1, -13, 1, 84, -86, 15, -10, 13, 73, -81, 14, -13, 4, 2, 2,
            11, 69, -66, -11, 12, 0, 44, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0, 49, -28, -18, 20,
            15, -37, 12, 12, 33, -36, 4, 3, -7, 76, -82, -1, 19, 1, -1, -13, 1, 84, -81, 18, -21, 38, -18, -13, 58, -79,
            2, -3, 0, 52, -46, 1, 40, -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, -5, 12, 12, -4, -9, 4, 2, 6,
            -9, 15, 70, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, -55, 14, -13, 15, -8, -5, 85, -79, 2, -3, 0, 33, -19,
            -9, 14, 5, -18, 44, -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84, -84, 6, 13, 4, -18, 16, 70,
            -72, -10, 16, -7, -5, 84, -72, -4, 79, -67, 4, -18, 20, 0, 2, -17, 15, 70, -86, 15, -10, 13, 73, -67, 4,
            -18, 20, 40, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0, 40, -27, 7, -15, 43, -36, 9, -8,
            29, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84, -82, -1, 19, 1, -1, -13, 1, 84, -86, 15, -10, 13, 73, -81, 14,
            -13, 4, 2, 2, 11, 69, -66, -11, 12, 0, 44, 16, 40, -81, 14, -10, 2, -2, -1, 72, 1, 1, 1, 1, 1, 1, 1, 1, -12,
            27, -34, -29, -19, 3, 15, 70, -12, 1, 1, 1, 1, 1, 1, 1, 1, -11, 3, 64, -71, 74, -61, 7, -19, 76, -71, 74,
            -57, -13, 21, -16, 15, 55, -53, 4, -18, 20, 3, -19, -5, 12, 12, 5, -3, -4, 4, 3, -7, 13, -19, -1, 19, 1, -1,
            -13, 1, 21, -16, -1, 14, 0, 8, -20, 20, -5, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0,
            49, -32, -16, 14, 7, -1, 29, -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84, -82, -1, 19, 1, -1,
            -13, 1, 84, -86, 15, -10, 13, 73, -81, 14, -13, 4, 2, 2, 11, 69, -66, -11, 12, 0, 44, 2, -3, 0, 45, -28, 5,
            -16, -1, 51, -34, 5, -18, 34, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84, -64, -4, -13, 16, -12, 83, -82, 15,
            -8, 11, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3,
            0, 49, -32, -16, 14, 7, -1, 29, -36, 9, -8, 80, -83, 13, -9, 14, 5, -18, 44, -36, 9, -8, 46, -44, 12, -20,
            54, -28, -18, 20, 40, -19, -9, 14, 5, -2, 43, 27, 3, -29, 18, -1, -7, 21, -13, 4, 16, -17, -12, -3, 14, 7,
            -1, 2, -3, 0, 49, -28, -18, 20, 15, -37, 12, 12, 33, -36, 4, 3, -7, 76, -77, 0, -7, 62, -79, 2, -3, 0, 52,
            -46, 1, 40, -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84, -64, -4, -13, 16, -12, 83, -82, 15, -8,
            11, -1, 19, 1, -1, -13, 1, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0, 52, -46, 1, 40,
            -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84, 1, -67, 0, -16, 14, 7, -1, 29, -36, 9, -8, 17, -16,
            18, -8, 8, -17, 12, 47, -79, 2, -3, 0, 49, -32, -16, 14, 7, -1, 29, -36, 9, -8, 29, -37, 12, 12, -4, -9, 4,
            2, 0, -5, 3, -79, 2, -3, 0, 49, -32, -16, 14, 7, -1, 29, -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5,
            3, 84, -64, -4, -13, 16, -12, 83, -82, 15, -8, 11, 0, 4, -18, 15, 1, -1, -4, 8, 72, -79, 2, -3, 0, 34, -32,
            20, -1, -7, -8, 3, 18, -1, -1, 19, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, -32, 80, -77, 10, -14, -2, 9, -2, 8,
            76, -64, -20, 22, -7, -2, 12, 0, -9, 8, 69, 2, -3, 0, 49, -32, -16, 14, 7, -1, 29, -36, 9, -8, 29, -37, 12,
            12, -4, -9, 4, 2, 0, -5, 3, 58, 27, -82, 15, -12, -3, 18, -12, 83, -69, 6, -7, -2, 8, 2, 69, -79, 2, -3, 0,
            49, -28, -18, 20, 15, -37, 12, 12, 33, -36, 4, 3, -7, 76, -82, 15, -14, 85, -83, 13, 4, 70, -83, 12, -3, 9,
            -12, 57, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0, 40, -27, 7, -15, 43, -36, 9, -8, 29,
            -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84, -82, -1, 19, 1, -1, -13, 1, 84, -65, -12, 12, -20, 54, -28, -18,
            20, 40, 13, -9, 14, 5, -18, 72, -59, -4, -5, 16, -6, 62, -67, 17, 3, -12, 66, -58, 4, 5, -16, -1, 19, -2, 5,
            -18, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0,
            49, -32, -16, 14, 7, -1, 29, -36, 9, -8, 80, -67, 0, -16, 14, 7, -1, 29, -36, 9, -8, 46, -44, 12, -20, 54,
            -28, -18, 20, 40, -14, 1, 5, 4, 7, 3, -18, 12, -5, 2, 48, -31, -20, -4, 10, 12, 41, -44, -8, 5, 2, -5, 12,
            12, -4, -9, 4, 2, 6, -9, 15, 70, -79, 2, -3, 0, 33, -19, -9, 14, 5, -18, 44, -36, 9, -8, 29, -37, 12, 12,
            -4, -9, 4, 2, 0, -5, 3, 84, -64, -4, -13, 16, -12, 83, -82, 15, -8, 11, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15,
            70, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -81, 14, -13, 15, -8, -5, 85, -82, 4, 2, -3, 0, 33, -19,
            -9, 14, 5, -18, 44, -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84, -82, -1, 19, 1, -1, -13, 1, 84,
            -86, 15, -10, 13, 73, -67, 4, -18, 20, 40};
    /**
     * Combined with constants through & or | to form decodeString arguments; it is a mutable
     * static, so assigning it alters every string built from those expressions. For example, 253 &
     * 0x15a gives 88, which makes decodeString produce a two-character string.
     */
    private static int decodeMask = 253;
    /**
     * Starts at 2 and is replaced only through setMaximumNetworkRetryTime, which maps negative
     * input back to 2.
     */
    public static int maxRetriesTime = 2;
    /**
     * One Gson instance serves all threat-report serialization and response parsing; Gson
     * instances keep no per-call state and may be shared across threads.
     */
    private static final Gson gson = new Gson();

    /**
     * Posts the device info package only when status is 1; otherwise it returns false without
     * touching preferences. A 2xx reply stores a flag value, resets the failure timestamp to "-1"
     * and returns true. Any other code stores the current time as the failure timestamp and
     * returns false. For example, 204 returns true, while 301 or 500 returns false and records the
     * time.
     */
    public boolean postDeviceInfoSynchronous(String ctstInfoPackage, Context context) throws VGException {
        long lg;
        boolean isPosted = false;
        int i;
        // The preferences are opened with LogHandlerHolder.getContext(), not with the context
        // argument, so all methods here share one store regardless of which context the caller
        // passes.
        SecurePreferences instance = SecurePreferences.getInstance(LogHandlerHolder.getContext());
        if (LogHandlerHolder.status == 1) {
            decodeString(517, encodedData[1700], encodedData[21]);
            decodeString(389, encodedData[18], encodedData[112]);
            LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(decodeMask & 0x17e, encodedData[401], encodedData[30]) + ctstInfoPackage, true);
            EventLogger.log(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), decodeString(decodeMask & 0x17e, encodedData[401], encodedData[30]) + ctstInfoPackage, true);
            // The third argument built from decodeString(2327, ...) is the same in every post made
            // by this class; only the URL base and the endpoint path differ between methods.
            Response post_urlconnection = SecureHttpUrlConnection.post_urlconnection(LogHandlerHolder.serverUrl, decodeString(1970, encodedData[51], -encodedData[115]), decodeString(2327, -encodedData[22], encodedData[21]), ctstInfoPackage, context, null);
            decodeString(517, encodedData[1700], encodedData[21]);
            decodeString(364, encodedData[18], encodedData[349]);
            i = post_urlconnection.responseCode;
            LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(677, encodedData[18], encodedData[1749]) + i, true);
            EventLogger.log(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), decodeString(677, encodedData[18], encodedData[1749]) + i, true);
            i = post_urlconnection.responseCode;
            // Accepts the whole 2xx range, 200 through 299 inclusive, unlike
            // postAppInfoSynchronous and postThreatInfoSynchronous, which accept only exactly 200.
            if (i >= 200 && i < 300) {
                isPosted = true;
            }
            if (isPosted) {
                // Stores the marker value that postMicsInfoSynchronous also writes and compares,
                // but under a different key, so the two flags are independent.
                instance.put(decodeString(2937, -encodedData[76], encodedData[63] - 1), decodeString(448, encodedData[244], encodedData[401]));
                // Resetting the timestamp key to "-1" tells postDataSyncCheck that no failure is
                // pending, which suppresses its sync post.
                instance.put(decodeString(726, -encodedData[76], encodedData[63]), "-1");
                return true;
            } else {
                lg = System.currentTimeMillis();
                LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(274, encodedData[554], encodedData[143]) + lg, true);
                EventLogger.log(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), decodeString(274, encodedData[554], encodedData[143]) + lg, true);
                // The value is milliseconds since the epoch as decimal text; postDataSyncCheck
                // later parses it with Long.parseLong, so only numeric text may be written under
                // this key.
                instance.put(decodeString(726, -encodedData[76], encodedData[63]), String.valueOf(lg));
            }
        }
        return false;
    }

    /**
     * Uploads app info only when its SHA-256 hash differs from the hash stored after the last
     * successful upload, or when force is true. Unlike most methods here, it does not check
     * LogHandlerHolder.status. A non-200 reply records the failure timestamp. A 200 reply stores
     * the new hash and resets the timestamp. NoSuchAlgorithmException is caught and printed, and
     * any other exception reaches the caller.
     */
    public void postAppInfoSynchronous(AppInfo2 appInfo, Context context, boolean force) throws VGException, IOException {
        try {
            // The hash covers only the serialized appInfo, not the request wrapper, so a change in
            // sdkVersion or logTag alone does not trigger a new upload.
            String hash = Utility.hash(GsonHelper.toJson(appInfo), SHAMode.SHA256);
            AppInfoRequest request = new AppInfoRequest();
            request.hash = hash;
            request.appInfo = appInfo;
            request.sdkVersion = String.valueOf(LogHandlerHolder.sdkVersion);
            request.logTag = LogHandlerHolder.logTag;
            String jsonString = GsonHelper.toJson(request);
            decodeString(517, encodedData[1700], encodedData[21]);
            decodeString(932, encodedData[18], -encodedData[76]);
            SecurePreferences instance = SecurePreferences.getInstance(LogHandlerHolder.getContext());
            // A missing stored hash gives null, which fails the equality check below and so forces
            // an upload on first run.
            String str = instance.get(decodeString(1081, -encodedData[76], encodedData[239]));
            LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(442, encodedData[18], -encodedData[37]) + str, true);
            EventLogger.log(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), decodeString(442, encodedData[18], -encodedData[37]) + str, true);
            LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(2645, encodedData[18], -encodedData[37]) + hash, true);
            EventLogger.log(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), decodeString(2645, encodedData[18], -encodedData[37]) + hash, true);
            // Upload only when the stored hash differs or an upload is forced
            if (str != null && str.equals(hash) && !force) {
                return;
            }
            // The request body is the wrapper holding the hash, appInfo, sdkVersion and logTag;
            // the hash is sent along so the same value can be stored locally once the upload
            // succeeds.
            Response post_urlconnection = SecureHttpUrlConnection.post_urlconnection(LogHandlerHolder.serverUrl, decodeString(1113, encodedData[51], encodedData[875]), decodeString(2327, -encodedData[22], encodedData[21]), jsonString, context, null);
            decodeString(517, encodedData[1700], encodedData[21]);
            decodeString(481, encodedData[18], encodedData[80]);
            int i = post_urlconnection.responseCode;
            LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(1037, encodedData[18], encodedData[378]) + i, true);
            EventLogger.log(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), decodeString(1037, encodedData[18], encodedData[378]) + i, true);
            // Only exactly 200 counts as success here; a 204 reply, for example, is treated as a
            // failure and records the timestamp.
            if (post_urlconnection.responseCode != 200) {
                long lg = System.currentTimeMillis();
                LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(274, encodedData[554], encodedData[143]) + lg, true);
                EventLogger.log(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), decodeString(274, encodedData[554], encodedData[143]) + lg, true);
                instance.put(decodeString(726, -encodedData[76], encodedData[63]), String.valueOf(lg));
                return;
            }
            LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(decodeMask | 0x602, encodedData[18], encodedData[62]) + hash, true);
            EventLogger.log(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), decodeString(decodeMask | 0x602, encodedData[18], encodedData[62]) + hash, true);
            // The hash is stored only after a 200 reply, so a failed upload is retried on the next
            // call even when force is false.
            instance.put(decodeString(1081, -encodedData[76], encodedData[239]), hash);
            instance.put(decodeString(726, -encodedData[76], encodedData[63]), "-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the miscellaneous info package at most once. It reads a flag and posts only when
     * status is 1 and the flag is absent or differs from the marker value. A 200 reply stores the
     * marker, so later calls skip the post until the stored value changes. A failed post records
     * no timestamp, which leaves postDataSyncCheck unaffected.
     */
    public void postMicsInfoSynchronous(String dciPackage, Context context) throws VGException {
        SecurePreferences instance = SecurePreferences.getInstance(LogHandlerHolder.getContext());
        String str = instance.get(decodeString(1722, -encodedData[76], encodedData[1072]));
        LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(1183, encodedData[554], encodedData[349]) + str, true);
        EventLogger.log(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), decodeString(1183, encodedData[554], encodedData[349]) + str, true);
        // A null flag counts as not yet sent, so a fresh install always attempts the post when
        // status is 1.
        if (LogHandlerHolder.status == 1 && (str == null || !str.equals(decodeString(448, encodedData[244], encodedData[401])))) {
            decodeString(517, encodedData[1700], encodedData[21]);
            decodeString(2312, encodedData[18], encodedData[2913]);
            LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(202, encodedData[18], encodedData[1202]) + dciPackage, true);
            EventLogger.log(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), decodeString(202, encodedData[18], encodedData[1202]) + dciPackage, true);
            Response post_urlconnection = SecureHttpUrlConnection.post_urlconnection(LogHandlerHolder.serverUrl, decodeString(2171, encodedData[51], encodedData[80]), decodeString(2327, -encodedData[22], encodedData[21]), dciPackage, context, null);
            LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(1897, encodedData[18], encodedData[126]), true);
            EventLogger.log(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), decodeString(1897, encodedData[18], encodedData[126]), true);
            int i = post_urlconnection.responseCode;
            LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(821, encodedData[18], encodedData[378]) + i, true);
            // Only exactly 200 sets the marker; any other code leaves the flag unchanged so that
            // the next call tries again.
            if (post_urlconnection.responseCode == 200) {
                instance.put(decodeString(1722, -encodedData[76], encodedData[1072]), decodeString(448, encodedData[244], encodedData[401]));
            }
        }
    }

    /**
     * Posts the heartbeat package when status is 1 through postUrlConnectionForTI, the same
     * transport used for threat reports. On 200 or 204 it passes the body, decoded as UTF-8, to
     * handler.onThreatReportResponse; other codes are ignored apart from the log entry.
     */
    public void postHeartBeatSynchronous(String heartBeatPackage, VTrackResponseHandler handler, Context context) throws VGException {
        if (LogHandlerHolder.status == 1) {
            decodeString(517, encodedData[1700], encodedData[21]);
            decodeString(2811, encodedData[554], encodedData[2913]);
            // The endpoint built here is the same one saveHeartBeat queues, so the immediate and
            // the deferred heartbeat paths reach one server route.
            Response postUrlConnectionForTI = SecureHttpUrlConnection.postUrlConnectionForTI(LogHandlerHolder.serverUrl, decodeString(150, encodedData[51], -encodedData[893]), decodeString(2327, -encodedData[22], encodedData[21]), heartBeatPackage, context, null);
            decodeString(517, encodedData[1700], encodedData[21]);
            decodeString(614, encodedData[554], encodedData[126]);
            int i = postUrlConnectionForTI.responseCode;
            LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(1520, encodedData[18], encodedData[40]) + i, true);
            if (i == 200 || i == 204) {
                handler.onThreatReportResponse(new String(postUrlConnectionForTI.response, StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Runs a two-step threat report without checking status. It first posts oldThreatInfo, and a
     * non-200 reply records the failure timestamp and stops. On 200 it resets the timestamp and
     * parses the body's statusCode as an int. If that code equals 7011, every cached record is
     * marked processed and the method returns. Otherwise newThreatInfo is posted to the same
     * endpoint, and a 200 reply whose code equals 7011 marks the cached records the same way.
     */
    public void postThreatInfoSynchronous(ThreatReportRequest oldThreatInfo, ThreatReportRequest newThreatInfo, Context context) throws VGException, IOException {
        String oldThreatJson = gson.toJson(oldThreatInfo);
        LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(580, encodedData[401], encodedData[30]) + oldThreatJson, true);
        EventLogger.log(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), decodeString(580, encodedData[401], encodedData[30]) + oldThreatJson, true);
        decodeString(517, encodedData[1700], encodedData[21]);
        decodeString(2788, encodedData[401], encodedData[349]);
        SecurePreferences instance = SecurePreferences.getInstance(LogHandlerHolder.getContext());
        // Both posts in this method use the same path, built from decodeString(2983, ...) with
        // decodeMask & 0x3e, which evaluates to 60.
        Response response = SecureHttpUrlConnection.postUrlConnectionForTI(LogHandlerHolder.serverUrl, decodeString(2983, encodedData[51], decodeMask & 0x3e), decodeString(2327, -encodedData[22], encodedData[21]), oldThreatJson, context, null);
        decodeString(517, encodedData[1700], encodedData[21]);
        decodeString(encodedData[454], encodedData[401], encodedData[743] - 1);
        int responseCode = response.responseCode;
        LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(1586, encodedData[401], encodedData[821]) + responseCode, true);
        EventLogger.log(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), decodeString(1586, encodedData[401], encodedData[821]) + responseCode, true);
        // A failure here is the only place this method writes a real timestamp; a failure on the
        // second post leaves the "-1" written just below.
        if (responseCode != 200) {
            long currentTimeMillis = System.currentTimeMillis();
            LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(1654, encodedData[401], encodedData[123]) + currentTimeMillis, true);
            EventLogger.log(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), decodeString(1654, encodedData[401], encodedData[123]) + currentTimeMillis, true);
            instance.put(decodeString(726, -encodedData[76], encodedData[63]), String.valueOf(currentTimeMillis));
            return;
        }
        instance.put(decodeString(726, -encodedData[76], encodedData[63]), "-1");
        // Uses the platform default charset, which is UTF-8 on Android, matching the explicit
        // UTF-8 decoding used by the other methods.
        String responseBody = new String(response.response);
        LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(3043, encodedData[401], encodedData[40]) + responseBody, true);
        EventLogger.log(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), decodeString(3043, encodedData[401], encodedData[40]) + responseBody, true);
        // Parsing assumes a JSON object whose statusCode field is numeric text; Integer.parseInt
        // throws NumberFormatException for null or non-numeric values, and that exception reaches
        // the caller.
        SendThreatInfoRespondModel sendThreatInfoRespondModel = gson.fromJson(responseBody, SendThreatInfoRespondModel.class);
        LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(1460, encodedData[401], encodedData[821]) + sendThreatInfoRespondModel.statusCode, true);
        EventLogger.log(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), decodeString(1460, encodedData[401], encodedData[821]) + sendThreatInfoRespondModel.statusCode, true);
        int statusCode = Integer.parseInt(sendThreatInfoRespondModel.statusCode);
        LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(2289, encodedData[401], encodedData[58]) + statusCode, true);
        EventLogger.log(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), decodeString(2289, encodedData[401], encodedData[58]) + statusCode, true);
        if (statusCode == 7011) {
            DatabaseHandler databaseHandler = LogHandlerHolder.databaseHandler;
            // Each record is flagged and written back one at a time through updateCachedRecord, so
            // an exception partway leaves the earlier records already updated.
            for (CachedRecord record : databaseHandler.getCachedRecords()) {
                record.processed = true;
                LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(1266, encodedData[401], encodedData[11]) + gson.toJson(record), true);
                EventLogger.log(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), decodeString(1266, encodedData[401], encodedData[11]) + gson.toJson(record), true);
                databaseHandler.updateCachedRecord(record);
            }
            // Repeats the reset already done after the 200 reply; the key ends as "-1" on this
            // branch either way.
            instance.put(decodeString(726, -encodedData[76], encodedData[63]), "-1");
            return;
        }
        // Reached only when the first post returned 200 with a status code other than 7011.
        String newThreatJson = gson.toJson(newThreatInfo);
        LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(1394, encodedData[401], encodedData[1202]) + newThreatJson, true);
        EventLogger.log(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), decodeString(1394, encodedData[401], encodedData[1202]) + newThreatJson, true);
        Response secondResponse = SecureHttpUrlConnection.postUrlConnectionForTI(LogHandlerHolder.serverUrl, decodeString(2983, encodedData[51], decodeMask & 0x3e), decodeString(2327, -encodedData[22], encodedData[21]), newThreatJson, context, null);
        int secondResponseCode = secondResponse.responseCode;
        LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(2887, encodedData[401], encodedData[64]) + secondResponseCode, true);
        EventLogger.log(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), decodeString(2887, encodedData[401], encodedData[64]) + secondResponseCode, true);
        // A non-200 reply to the second post is only logged; unlike the first post, it records no
        // failure timestamp.
        if (secondResponseCode == 200) {
            String secondResponseBody = new String(secondResponse.response);
            SendThreatInfoRespondModel secondRespondModel = gson.fromJson(secondResponseBody, SendThreatInfoRespondModel.class);
            LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(encodedData[18], encodedData[401], encodedData[13]) + secondResponseBody, true);
            EventLogger.log(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), decodeString(encodedData[18], encodedData[401], encodedData[13]) + secondResponseBody, true);
            LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(2592, encodedData[401], encodedData[13]) + secondRespondModel.statusCode, true);
            EventLogger.log(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), decodeString(2592, encodedData[401], encodedData[13]) + secondRespondModel.statusCode, true);
            // Marks the records in the same way as the first branch, so cached records are flagged
            // only after a reply carrying 7011 to either post.
            if (Integer.parseInt(secondRespondModel.statusCode) == 7011) {
                DatabaseHandler databaseHandler = LogHandlerHolder.databaseHandler;
                for (CachedRecord record : databaseHandler.getCachedRecords()) {
                    record.processed = true;
                    LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(910, encodedData[401], encodedData[18]) + gson.toJson(record), true);
                    EventLogger.log(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), decodeString(910, encodedData[401], encodedData[18]) + gson.toJson(record), true);
                    databaseHandler.updateCachedRecord(record);
                }
                instance.put(decodeString(726, -encodedData[76], encodedData[63]), "-1");
            }
        }
    }

    /**
     * Starts a GetFirmwareTask on a new named thread and returns at once, without waiting for it.
     * Exceptions that escape the task go to GetFirmwareExceptionHandler. When status is not 1,
     * nothing starts and the handler is never called.
     */
    @Deprecated
    public void getFirmware(List amaList, VTrackResponseHandler applicationHandler, Context context) {
        if (LogHandlerHolder.status == 1) {
            Thread thread = new Thread(new GetFirmwareTask(this, amaList, context, applicationHandler));
            thread.setName(decodeString(1863, encodedData[88], encodedData[212]));
            thread.setUncaughtExceptionHandler(new GetFirmwareExceptionHandler(this, context));
            thread.start();
        }
    }

    /**
     * Same pattern as getFirmware, using GetProfileTask and GetProfileExceptionHandler, with a
     * different thread name.
     */
    @Deprecated
    public void getProfile(List amaList, VTrackResponseHandler applicationHandler, Context context) {
        if (LogHandlerHolder.status == 1) {
            Thread thread = new Thread(new GetProfileTask(this, amaList, context, applicationHandler));
            thread.setName(decodeString(1847, encodedData[88], encodedData[21]));
            thread.setUncaughtExceptionHandler(new GetProfileExceptionHandler(this, context));
            thread.start();
        }
    }

    /**
     * Same pattern as getFirmware, using GetSignatureTask and GetSignatureExceptionHandler, with a
     * different thread name.
     */
    @Deprecated
    public void getSignature(List amaList, VTrackResponseHandler applicationHandler, Context context) {
        if (LogHandlerHolder.status == 1) {
            Thread thread = new Thread(new GetSignatureTask(this, amaList, context, applicationHandler));
            thread.setName(decodeString(2399, encodedData[88], encodedData[69]));
            thread.setUncaughtExceptionHandler(new GetSignatureExceptionHandler(this, context));
            thread.start();
        }
    }

    /**
     * With no network, it logs and immediately delivers a null response for the requested kind on
     * the caller's thread, even when status is not 1. With a network and status 1, it starts an
     * OTAUpdateTask on a thread whose name ends with the enum value. With a network but status
     * other than 1, nothing happens and the handler is never called.
     */
    public void getOTAUpdate(OTAUpdateCheck OTAUpdateCall, List amaList, VTrackResponseHandler applicationHandler, Context context) {
        if (!Utility.isNetworkConnected(context)) {
            LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, OTAUpdateCall + decodeString(2211, encodedData[1749], decodeMask & 0x15a) + decodeString(294, encodedData[231], encodedData[220]), false);
            dispatchResponse(OTAUpdateCall, applicationHandler, null);
        } else if (LogHandlerHolder.status == 1) {
            Thread thread = new Thread(new OTAUpdateTask(this, OTAUpdateCall, amaList, context, applicationHandler));
            thread.setName(decodeString(2209, encodedData[88], encodedData[947]) + OTAUpdateCall);
            thread.setUncaughtExceptionHandler(new OTAUpdateExceptionHandler(this, context));
            thread.start();
        }
    }

    /**
     * Static entry point through which the OTA tasks hand back their JSON; it forwards only the
     * call kind, the handler and the JSON to dispatchResponse.
     */
    public static void dispatchOTAUpdate(VTrackWebService vTrackWebService, OTAUpdateCheck OTAUpdateCall, VTrackResponseHandler applicationHandler, String json) {
        dispatchResponse(OTAUpdateCall, applicationHandler, json);
    }

    /**
     * Requires both status 1 and stacktraceEnabled, then runs a PostStacktraceTask on a named
     * thread. Unlike getFirmware, getProfile, getSignature, getOTAUpdate and postApplication, it
     * installs no uncaught-exception handler on that thread.
     */
    public void postStacktrace(String stacktraceJSON, VTrackResponseHandler applicationHandler, Context context) {
        if (LogHandlerHolder.status == 1 && LogHandlerHolder.stacktraceEnabled) {
            Thread thread = new Thread(new PostStacktraceTask(this, stacktraceJSON, context, applicationHandler));
            thread.setName(decodeString(2091, encodedData[554], encodedData[14]));
            thread.start();
        }
    }

    /**
     * Posts to reportUrl rather than serverUrl. It calls onStacktraceResponse only when the
     * response code, written as decimal text, starts with the prefix from decodeString, so success
     * is judged by leading characters and not by one exact code.
     */
    public void postStacktraceSynchronous(String jsonString, VTrackResponseHandler applicationHandler, Context context) throws VGException, IllegalStateException {
        if (LogHandlerHolder.status == 1 && LogHandlerHolder.stacktraceEnabled) {
            decodeString(517, encodedData[1700], encodedData[21]);
            decodeString(328, encodedData[1954], encodedData[126]);
            // Calling toString on the argument throws NullPointerException when jsonString is
            // null, before any request is sent.
            Response post_urlconnection = SecureHttpUrlConnection.post_urlconnection(LogHandlerHolder.reportUrl, decodeString(1906, encodedData[401], encodedData[554]), decodeString(2327, -encodedData[22], encodedData[21]), jsonString.toString(), context, null);
            // The prefix comes from decodeString(1907, ...), the same offset isValidPayload uses
            // for its first suffix, with decodeMask & 0x15b, which evaluates to 89 and so yields a
            // one-character string.
            if (("" + post_urlconnection.responseCode).startsWith(decodeString(1907, encodedData[659], decodeMask & 0x15b))) {
                applicationHandler.onStacktraceResponse(new String(post_urlconnection.response, StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Mirrors postStacktraceSynchronous but is gated only by status and delivers the body to
     * onApplicationResponse; it uses the same leading-character test on the response code.
     */
    public void postApplicationSynchronous(String json, VTrackResponseHandler applicationHandler, Context context) throws VGException, IOException, IllegalStateException {
        if (LogHandlerHolder.status == 1) {
            decodeString(517, encodedData[1700], encodedData[21]);
            decodeString(1942, encodedData[1954], encodedData[1700]);
            // The endpoint offset is read from encodedData[1954]; saveApplication builds the same
            // string for the queued form of this request.
            Response post_urlconnection = SecureHttpUrlConnection.post_urlconnection(LogHandlerHolder.reportUrl, decodeString(encodedData[1954], -encodedData[22], encodedData[1954]), decodeString(2327, -encodedData[22], encodedData[21]), json.toString(), context, null);
            if (("" + post_urlconnection.responseCode).startsWith(decodeString(1907, encodedData[659], decodeMask & 0x15b))) {
                applicationHandler.onApplicationResponse(new String(post_urlconnection.response, StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Starts a PostApplicationTask on a named thread with a PostApplicationExceptionHandler; it
     * returns at once and does nothing when status is not 1.
     */
    public void postApplication(String json, VTrackResponseHandler applicationHandler, Context context) {
        if (LogHandlerHolder.status == 1) {
            Thread thread = new Thread(new PostApplicationTask(this, json, context, applicationHandler));
            thread.setName(decodeString(1674, encodedData[554], encodedData[220]));
            thread.setUncaughtExceptionHandler(new PostApplicationExceptionHandler(this, context));
            thread.start();
        }
    }

    /**
     * Posts the data-sync package only when status is 1, a failure timestamp is stored, and at
     * least the sync interval has passed since that time. Because successful posts elsewhere store
     * "-1", the check runs only while a failure is pending. This method never writes the
     * timestamp, so once it is due, each later call posts again until another method resets it. A
     * 200 reply is parsed and reported to the listener.
     */
    public void postDataSyncCheck(String dataSyncPackage, Context context, DataSyncListener drmState) throws VGException {
        long lastUpdatedTime;
        SecurePreferences instance = SecurePreferences.getInstance(LogHandlerHolder.getContext());
        String str = instance.get(decodeString(726, -encodedData[76], encodedData[63]));
        LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(2198, encodedData[554], encodedData[75]) + str, true);
        EventLogger.log(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), decodeString(2198, encodedData[554], encodedData[75]) + str, true);
        if (str == null) {
            lastUpdatedTime = -1;
        } else {
            // Long.parseLong throws NumberFormatException on non-numeric text, which reaches the
            // caller; the stored "-1" parses to -1 and disables the sync post.
            lastUpdatedTime = Long.parseLong(str);
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The default interval is 86400 seconds, one day, used when syncInterval is null, empty or
        // not an integer.
        int i = 86400;
        String str2 = LogHandlerHolder.syncInterval;
        if (str2 != null && str2.length() > 0) {
            try {
                // syncInterval is in minutes; "30" gives 1800 seconds. Inputs above 35791394
                // minutes exceed int range when multiplied by 60 and wrap, and negative input
                // gives a negative interval that every elapsed time meets.
                i = Integer.parseInt(str2) * 60;
                LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(2138, encodedData[554], encodedData[743] - 1) + i, true);
                EventLogger.log(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), decodeString(2138, encodedData[554], encodedData[743] - 1) + i, true);
            } catch (Exception ae) {
                LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(2072, encodedData[554], encodedData[143]) + i, true);
                EventLogger.logError(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), decodeString(2072, encodedData[554], encodedData[143]) + i, true);
            }
        }
        decodeString(517, encodedData[1700], encodedData[21]);
        decodeString(502, encodedData[554], encodedData[1954]);
        // Elapsed whole seconds since the failure. For example, a stored 1000000 with a current
        // time of 2900000 gives 1900, which meets an 1800-second interval and lets the post go
        // out.
        long j2 = (currentTimeMillis - lastUpdatedTime) / 1000;
        decodeString(517, encodedData[1700], encodedData[21]);
        decodeString(2752, encodedData[554], encodedData[244]);
        // The lastUpdatedTime > -1 test excludes both a missing key and the "-1" reset value, so
        // no sync post happens until some method has recorded a failure.
        if (LogHandlerHolder.status == 1 && lastUpdatedTime > -1 && j2 >= i) {
            decodeString(517, encodedData[1700], encodedData[21]);
            decodeString(2954, encodedData[18], encodedData[69]);
            Response post_urlconnection = SecureHttpUrlConnection.post_urlconnection(LogHandlerHolder.serverUrl, decodeString(2714, encodedData[51], encodedData[75]), decodeString(2327, -encodedData[22], encodedData[21]), dataSyncPackage, context, null);
            decodeString(517, encodedData[1700], encodedData[21]);
            decodeString(1342, encodedData[18], -encodedData[115]);
            int responseCode = post_urlconnection.responseCode;
            LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(2382, encodedData[18], encodedData[248]) + responseCode, true);
            EventLogger.log(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), decodeString(2382, encodedData[18], encodedData[248]) + responseCode, true);
            if (post_urlconnection.responseCode == 200) {
                String str3 = new String(post_urlconnection.response);
                LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(976, encodedData[18], encodedData[239]) + str3, true);
                EventLogger.log(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), decodeString(976, encodedData[18], encodedData[239]) + str3, true);
                DataSyncCheckRespond respond = gson.fromJson(str3, DataSyncCheckRespond.class);
                // The three fields are tested independently, so one reply can trigger both clear
                // callbacks and one onStatus call.
                if (respond.primaryStatus == 0) {
                    drmState.onPrimaryStatusCleared();
                }
                if (respond.secondaryStatus == 0) {
                    drmState.onSecondaryStatusCleared();
                }
                // onStatus receives the opposite of the server field: a status of 0 becomes 1, and
                // any other value becomes 0.
                if (respond.status == 0) {
                    drmState.onStatus(1);
                } else {
                    drmState.onStatus(0);
                }
            }
        }
    }

    /**
     * Instead of posting now, it stores an HttpRequest with the application endpoint, the JSON and
     * the POST method index in the database. enqueueWork then asks ProcessHttpRequestIntentService
     * to send the queued requests later, so the call returns without any network access.
     */
    public void saveApplication(String json, Context context) {
        if (LogHandlerHolder.status == 1) {
            LogHandlerHolder.databaseHandler.addHttpRequest(new HttpRequest(decodeString(encodedData[1954], -encodedData[22], encodedData[1954]), json, HttpRequest.HttpMethod.POST.getIndex()));
            ProcessHttpRequestIntentService.enqueueWork(context);
        }
    }

    /**
     * Queues the stacktrace for the background service under the endpoint
     * postStacktraceSynchronous uses; like that method, it needs both status 1 and
     * stacktraceEnabled.
     */
    public void saveStacktrace(String stacktraceJSON, Context context) {
        if (LogHandlerHolder.status == 1 && LogHandlerHolder.stacktraceEnabled) {
            LogHandlerHolder.databaseHandler.addHttpRequest(new HttpRequest(decodeString(1906, encodedData[401], encodedData[554]), stacktraceJSON, HttpRequest.HttpMethod.POST.getIndex()));
            ProcessHttpRequestIntentService.enqueueWork(context);
        }
    }

    /**
     * Queues the report under the same endpoint that postActivationThreatReportSynchronous posts
     * to, for later sending by the background service.
     */
    public void saveActivationThreatReport(String jsonString, Context context) {
        if (LogHandlerHolder.status == 1) {
            LogHandlerHolder.databaseHandler.addHttpRequest(new HttpRequest(decodeString(2000, -encodedData[22], -encodedData[70]), jsonString, HttpRequest.HttpMethod.POST.getIndex()));
            ProcessHttpRequestIntentService.enqueueWork(context);
        }
    }

    /**
     * Posts an activation threat report to reportUrl when status is 1. On 200 or 204 it hands the
     * UTF-8 body to onThreatReportResponse; other codes are only logged.
     */
    public void postActivationThreatReportSynchronous(String jsonString, VTrackResponseHandler applicationHandler, Context context) throws VGException, IOException, IllegalStateException {
        if (LogHandlerHolder.status == 1) {
            LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(2445, encodedData[1954], encodedData[743]), true);
            Response post_urlconnection = SecureHttpUrlConnection.post_urlconnection(LogHandlerHolder.reportUrl, decodeString(2000, -encodedData[22], -encodedData[70]), decodeString(2327, -encodedData[22], encodedData[21]), jsonString.toString(), context, null);
            int i = post_urlconnection.responseCode;
            LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(2518, encodedData[18], encodedData[0]) + i, true);
            if (i == 200 || i == 204) {
                applicationHandler.onThreatReportResponse(new String(post_urlconnection.response, StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Shared static routine for thread exception handlers. It turns the throwable into stacktrace
     * JSON with StacktraceBuilder, queues it through saveStacktrace, which sends nothing unless
     * status is 1 and stacktraceEnabled is true, and then logs the message. The stacktrace is
     * queued before logging, so a failure in logging does not lose it.
     */
    public static void handleUncaughtException(VTrackWebService service, Thread thread, Throwable throwable, Context context) {
        decodeString(517, encodedData[1700], encodedData[21]);
        decodeString(760, encodedData[1700], encodedData[126]);
        decodeString(517, encodedData[1700], encodedData[21]);
        decodeString(524, encodedData[417], -encodedData[484]);
        thread.getName();
        service.saveStacktrace(StacktraceBuilder.build(throwable).toString(), context);
        decodeString(517, encodedData[1700], encodedData[21]);
        decodeString(1147, encodedData[64], encodedData[126]);
        LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, throwable.getMessage(), true);
        EventLogger.logError(decodeString(2687, encodedData[231], encodedData[401]), decodeString(517, encodedData[1700], encodedData[21]), throwable.getMessage(), true);
    }

    /**
     * Public entry point that delegates all checks to isValidPayload.
     */
    public static boolean isValidData(String dataPayload) {
        return isValidPayload(dataPayload);
    }

    // Validates the payload, ignoring one of two known two-character suffixes
    private static boolean isValidPayload(String dataPayload) {
        boolean valid;
        // Null, empty or whitespace-only input returns false without calling Utility.isValid.
        if (dataPayload != null && dataPayload.trim().length() > 0) {
            String lastTwoChars = "";
            try {
                // For a one-character payload the index is -1, so substring throws; the catch
                // leaves lastTwoChars empty, which skips the suffix checks and validates the whole
                // string.
                int length = dataPayload.length() - 2;
                lastTwoChars = dataPayload.substring(length);
            } catch (IndexOutOfBoundsException ignore) {
            }
            if (lastTwoChars.length() == 2) {
                String endToken;
                byte start = encodedData[1742];
                // 253 & 0x15a is 88, and decodeString turns a length key of 88 into 90 - 88 = 2
                // characters, matching the two trailing characters extracted above.
                int lengthKey = decodeMask & 0x15a;
                int offset = 1907;
                endToken = decodeString(offset, start, lengthKey);
                if (lastTwoChars.equals(endToken)) {
                    try {
                        // When the payload ends with the first token, only the text before those
                        // two characters is validated, and that result is returned as is.
                        valid = Utility.isValid(dataPayload.substring(0, dataPayload.length() - 2));
                        return valid;
                    } catch (IndexOutOfBoundsException ignoreInner) {
                    }
                } else {
                    byte otherStart = encodedData[1742];
                    int otherLengthKey = decodeMask & 0x15a;
                    // The second token differs from the first only in its offset; its start and
                    // length key are the same, so it is also two characters long.
                    int otherOffset = 2210;
                    endToken = decodeString(otherOffset, otherStart, otherLengthKey);
                    if (lastTwoChars.equals(endToken)) {
                        try {
                            valid = Utility.isValid(dataPayload.substring(0, dataPayload.length() - 2));
                            return valid;
                        } catch (IndexOutOfBoundsException ignore2) {
                        }
                    }
                }
            }
            // Reached when neither token matches, or when the payload was too short for a suffix;
            // the full text, including its last two characters, goes to Utility.isValid.
            valid = Utility.isValid(dataPayload);
            return valid;
        }
        return false;
    }

    /**
     * Logs the current status before checking it, then, only when status is 1, queues the
     * heartbeat under the endpoint postHeartBeatSynchronous uses.
     */
    public void saveHeartBeat(String heartBeatPackage, Context context) {
        LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(1832, encodedData[2989], encodedData[2989]) + LogHandlerHolder.status, true);
        if (LogHandlerHolder.status == 1) {
            LogHandlerHolder.databaseHandler.addHttpRequest(new HttpRequest(decodeString(150, encodedData[51], -encodedData[893]), heartBeatPackage, HttpRequest.HttpMethod.POST.getIndex()));
            // Starts the service through enqueueWork, as the other save methods do.
            ProcessHttpRequestIntentService.enqueueWork(context);
        }
    }

    /**
     * Routes the response to the handler callback for the requested kind. Only the SIGNATURE
     * callback is wrapped, so an exception it throws is logged and swallowed, while FIRMWARE and
     * PROFILE callbacks pass exceptions to the caller. Enum values without a case are ignored, and
     * a null OTAUpdateCall throws NullPointerException at the switch.
     */
    private static void dispatchResponse(OTAUpdateCheck OTAUpdateCall, VTrackResponseHandler applicationHandler, String json) {
        switch (OTAUpdateCall) {
            case FIRMWARE:
                applicationHandler.onFirmwareResponse(json);
                return;
            case PROFILE:
                applicationHandler.onProfileResponse(json);
                return;
            case SIGNATURE:
                try {
                    applicationHandler.onSignatureResponse(json);
                    return;
                } catch (Exception e) {
                    LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(2681, encodedData[2989], encodedData[349]) + e.getMessage(), true);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Zero and positive values are stored as given, and negative values fall back to 2; for
     * example, -3 stores 2 and 5 stores 5.
     */
    public static void setMaximumNetworkRetryTime(int t) {
        int i = 2;
        if (t >= 0) {
            i = t;
        }
        maxRetriesTime = i;
        LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(1314, encodedData[401], encodedData[1072]) + maxRetriesTime, false);
    }

    // Rebuilds a string from the running differences stored in encodedData
    private static String decodeString(int offset, int start, int lengthKey) {
        // The start index counts back from 3047, so a larger offset reads earlier in the table;
        // for example, an offset of 1000 starts reading at index 2047.
        int index = 3047 - offset;
        // The output length is 90 minus lengthKey. A key of 85 gives five characters, and a key of
        // 90 or more gives a zero or negative length, which makes the array access or allocation
        // below throw.
        int length = 90 - lengthKey;
        byte[] data = encodedData;
        // The first character is start plus 32 and uses no table entry; each later character is
        // the previous value minus the next table entry plus 1. For example, starting at 72 with a
        // table entry of 3 gives 70 next.
        int current = start + 32;
        byte[] bytes = new byte[length];
        int pos = -1;
        int last = length - 1;
        while (true) {
            pos++;
            // The cast keeps only the low eight bits, so running values outside the byte range
            // wrap around.
            bytes[pos] = (byte) current;
            if (pos == last) {
                // The hibyte constructor with 0 maps each byte to the character with that unsigned
                // value, and intern makes repeated calls return one shared String instance.
                return new String(bytes, 0).intern();
            }
            current = current - data[index] + 1;
            index++;
        }
    }

    /**
     * Starts a DownloadCustomerExceptionListTask on an unnamed thread with no uncaught-exception
     * handler; results go to the given CuckooSnapshotResponseHandler, and nothing starts when
     * status is not 1.
     */
    public void postDownloadCustomerExceptionList(String prefix, CuckooSnapshotResponseHandler cucKooSnapshotResponseHandler, Context context) {
        if (LogHandlerHolder.status == 1) {
            new Thread(new DownloadCustomerExceptionListTask(this, prefix, context, cucKooSnapshotResponseHandler)).start();
        }
    }

    /**
     * Same pattern as postDownloadCustomerExceptionList, using an UpdateCheckCFSExceptionListTask.
     */
    public void postUpdateCheckCFSExceptionList(String prefix, CuckooSnapshotResponseHandler cucKooSnapshotResponseHandler, Context context) {
        if (LogHandlerHolder.status == 1) {
            new Thread(new UpdateCheckCFSExceptionListTask(this, prefix, context, cucKooSnapshotResponseHandler)).start();
        }
    }

    /**
     * Same pattern again, using a DownloadCuckooFilterSignatureTask; like the other two, it
     * returns as soon as the thread is started.
     */
    public void postDownloadCucKooFilterSignature(String prefix, CuckooSnapshotResponseHandler cucKooSnapshotResponseHandler, Context context) {
        if (LogHandlerHolder.status == 1) {
            new Thread(new DownloadCuckooFilterSignatureTask(this, prefix, context, cucKooSnapshotResponseHandler)).start();
        }
    }
}
