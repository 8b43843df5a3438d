/*
 * Background job that drains pending HTTP requests stored in the local database and posts each one
 * to a web service as a threat, application or stacktrace report. enqueueWork schedules the job
 * unless isRunning is set. onHandleWork then reads a stored last-failure time from secure
 * preferences and runs only when no time is stored or at least two minutes have passed. Inside, a
 * loop fetches one request at a time and dispatches it by request type; on failure it resends the
 * same request until retryCount passes maxNetworkRetryTime, and then stores the current time to
 * start the cooldown. shouldContinue and network availability are checked before every pass.
 */
package com.caldefen.android.internal.vguard.cache;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;
import androidx.core.app.VKJobIntentService;

import com.caldefen.android.LogHandlerHolder;
import com.caldefen.android.ThreatReportHandler;
import com.caldefen.android.ApplicationSyncCallback;
import com.caldefen.android.StacktraceResponseHandler;
import com.caldefen.android.EventLogger;
import com.caldefen.android.internal.vguard.secure.preference.SecurePreferences;
import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.vguard.VGException;

import java.io.IOException;
import java.util.List;

/**
 * Network monitoring service class to process pending http requests from local db.
 */
public class ProcessHttpRequestIntentService extends VKJobIntentService {

    /**
     * Static and volatile so enqueueWork reads the current value across threads. onHandleWork sets
     * it true once the cooldown check passes and false after the loop ends; while it is true,
     * enqueueWork only logs and does not schedule.
     */
    public static volatile boolean isRunning = false;

    /**
     * Assigned in onHandleWork and null before that, a case readLastAttemptTime tolerates.
     */
    private SecurePreferences securePreferences;

    /**
     * Read at the top of each loop pass, so clearing it through setShouldContinue stops processing
     * before the next request, not in the middle of one.
     */
    public static volatile boolean shouldContinue = true;

    /**
     * Number of resends allowed after a first failure: the loop runs while retryCount is at most
     * this value, so the default of 2 permits three consecutive failures of one request before
     * giving up.
     */
    private static int maxNetworkRetryTime = 2;

    /**
     * Consecutive-failure counter for the current run, reset to zero at the start of each run and
     * after any successful send that followed a failure.
     */
    private volatile int retryCount;

    /**
     * Retrieves the previous request time from the secure preferences.
     */
    private long readLastAttemptTime() {
        // Starts at 0, which isCooldownExpired treats as no recorded attempt; a missing
        // preferences object, an empty or null stored value, or any exception all leave it at 0.
        long aLong = 0;
        try {
            String lastKnownAttemptTimeStr = "";
            if (securePreferences != null)
                lastKnownAttemptTimeStr = securePreferences.get(decodeString(764, 58, 8));

            if (lastKnownAttemptTimeStr != null && lastKnownAttemptTimeStr.length() > 0) {
                // Long.valueOf throws NumberFormatException on non-numeric text; the catch below
                // swallows it and the method returns 0.
                aLong = Long.valueOf(lastKnownAttemptTimeStr);
            }
        } catch (Exception ignore) {
        }

        return aLong;
    }

    /**
     * Decodes a string from the encoded table.
     *
     * @param offset     start position in the table
     * @param lengthKey  value from which the string length is derived
     * @param startKey   value from which the first character is derived
     * @return java.lang.String
     */
    private static String decodeString(int offset, int lengthKey, int startKey) {
        // The output length is 74 minus lengthKey, so lengthKey must stay below 74; at 74 the
        // first write already fails on the empty array. For example, lengthKey 70 gives a
        // four-byte result.
        byte[] decoded = new byte[74 - lengthKey];
        int lastIndex = decoded.length - 1;
        int index = -1;
        // Table reads start at offset + 5, because position is advanced before its first use;
        // offset -1 therefore reads from index 4 onward.
        int position = offset + 4;
        // The first byte is 115 minus startKey, and each later byte adds encodedStrings[position]
        // - 1 to the previous one, so the table stores differences between consecutive characters.
        int current = 115 - startKey;
        while (true) {
            ++index;
            decoded[index] = (byte) current;
            if (index == lastIndex) {
                // The high-byte String constructor maps each byte to a char from 0 to 255, with
                // negative bytes becoming values above 127; intern returns a shared instance for
                // equal results.
                return (new String(decoded, 0)).intern();
            }
            ++position;
            current += encodedStrings[position] - 1;
        }
    }

    /**
     * Sends the threat report.
     *
     * @param vTrackWebService The webservice object
     * @param nextRequest      HTTP Request from the local database.
     * @throws IOException
     * @throws VGException
     */
    private void sendThreatReport(final VTrackWebService vTrackWebService, final HttpRequest nextRequest, final DatabaseHandler localDb) throws IOException, VGException {
        try {
            // decoded results are not used
            decodeString(-1, 43, 35);
            decodeString(817, 18, 30);

            // Runs synchronously. The ThreatReportHandler is given the service, the database and
            // the request so it can act on the server response.
            vTrackWebService.postActivationThreatReportSynchronous(nextRequest.payload, new ThreatReportHandler(this, localDb, nextRequest), getApplicationContext());
        } catch (VGException | IOException e) {
            LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(51, 24, 35) + e.getMessage(), false);
            EventLogger.logEvent(decodeString(189, 67, 37), decodeString(-1, 43, 35), decodeString(51, 24, 35) + e.getMessage(), false);

            // Rethrowing after logging to the database log and the event logger is what makes
            // onHandleWork count the failure and resend the same request.
            throw e;
        }
    }

    /**
     * Checks whether two minutes have passed since the last recorded attempt;
     * if so, the recorded attempt time is cleared.
     *
     * @param lastKnownAttemptTime Previous request time from the secure preferences
     * @return True if the interval has been reached or no time was recorded
     */
    private boolean isCooldownExpired(final long lastKnownAttemptTime) {
        // A time of zero or below means nothing was recorded, so the method returns true without
        // reading the clock.
        if (lastKnownAttemptTime > 0) {
            long millis = System.currentTimeMillis();

            // cool down of 2 min
            long diff = millis - lastKnownAttemptTime;
            // Example: a failure recorded 90 seconds ago gives a diff of 90000, below 120000, so
            // the method returns false and the job skips this run; at 150 seconds it returns true.
            // A clock set backwards makes the diff negative and keeps it false until the gap
            // reaches two minutes.
            boolean expired = diff >= 2 * 60 * 1000;

            if (expired) {
                decodeString(-1, 43, 35);
                decodeString(701, 40, 47);

                try {
                    // Removing the stored time makes the next readLastAttemptTime return 0. A
                    // failure here is ignored and only means the expired time is read and compared
                    // again on the next run.
                    securePreferences.remove(decodeString(764, 58, 8));
                } catch (Exception ignore) {
                }
            }

            return expired;
        }

        return true;
    }

    /**
     * Sends application information.
     *
     * @param vTrackWebService The webservice object
     * @param nextRequest      HTTP Request from the local database.
     * @throws IOException
     * @throws VGException
     */
    private void sendApplicationReport(final VTrackWebService vTrackWebService, final HttpRequest nextRequest, final DatabaseHandler localDb) throws IOException, VGException {
        try {
            // Same pattern as the threat report, with ApplicationSyncCallback handling the
            // response; on VGException or IOException the message is logged twice and the
            // exception rethrown.
            vTrackWebService.postApplicationSynchronous(nextRequest.payload, new ApplicationSyncCallback(this, localDb, nextRequest), getApplicationContext());
        } catch (VGException | IOException e) {
            LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(448, 36, 35) + e.getMessage(), false);
            EventLogger.logEvent(decodeString(189, 67, 37), decodeString(-1, 43, 35), decodeString(448, 36, 35) + e.getMessage(), false);

            throw e;
        }
    }

    /**
     * Sends stacktrace information.
     *
     * @param vTrackWebService The webservice object
     * @param nextRequest      HTTP Request from the local database.
     * @throws IOException
     * @throws VGException
     */
    private void sendStacktraceReport(final VTrackWebService vTrackWebService, final HttpRequest nextRequest, final DatabaseHandler localDb) throws IOException, VGException {
        try {
            // Only VGException is logged here. An IOException passes straight to onHandleWork
            // without these log entries and still counts there as a failure.
            vTrackWebService.postStacktraceSynchronous(nextRequest.payload, new StacktraceResponseHandler(this, localDb, nextRequest), getApplicationContext());
        } catch (VGException exp) {
            LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(568, 36, 35) + exp.getMessage(), false);
            EventLogger.logEvent(decodeString(189, 67, 37), decodeString(-1, 43, 35), decodeString(568, 36, 35) + exp.getMessage(), false);

            throw exp;
        }
    }

    /**
     * isRunning is set only inside onHandleWork, so this check skips scheduling only while a job
     * is past its cooldown check. Job id 1000 identifies the work to JobIntentService.
     */
    public static synchronized void enqueueWork(Context context) {
        if (!isRunning) {
            LogHandlerHolder.databaseHandler.log(null, decodeString(349, 35, 0), false);

            JobIntentService.enqueueWork(context, ProcessHttpRequestIntentService.class, 1000, new Intent(context, ProcessHttpRequestIntentService.class));
        } else {
            LogHandlerHolder.databaseHandler.log(null, decodeString(195, 44, 0), false);
        }
    }

    /**
     * Controls the number of times it will requery the server for failed request.
     *
     * @param time number of time to requery.
     */
    public static void setMaximumNetworkRetryTime(int time) {
        // A negative value falls back to 2. Zero is kept and allows a single attempt per request
        // with no resend.
        maxNetworkRetryTime = time < 0 ? 2 : time;

        LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(605, 10, 0) + maxNetworkRetryTime, false);
    }

    /**
     * Allows or stops the processing of pending requests.
     */
    public static void setShouldContinue(final boolean shouldContinue) {
        // Takes effect at the next loop pass of a running job and in later runs; the flag is
        // assigned only here.
        ProcessHttpRequestIntentService.shouldContinue = shouldContinue;
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Returns early, before isRunning is touched, if no application context is available.
        Context context = getApplicationContext();

        if (context == null)
            return;

        // Must come before readLastAttemptTime and isCooldownExpired, which both use the
        // preferences.
        securePreferences = SecurePreferences.getInstance(context);

        long lastKnownAttemptTime = readLastAttemptTime();

        // When the cooldown has not expired, nothing is sent in this run and pending requests stay
        // in the database for a later job.
        if (isCooldownExpired(lastKnownAttemptTime)) {
            retryCount = 0;
            isRunning = true;

            final DatabaseHandler localDb = LogHandlerHolder.databaseHandler;

            if (localDb == null) {
                return;
            }

            HttpRequest nextRequest = null;
            // prevRetryCount holds the counter value at the last dispatch. When it differs from
            // retryCount the previous send failed, and the same nextRequest is reused instead of a
            // new one being fetched.
            int prevRetryCount = 0;

            // With the default of 2: a first failure raises retryCount to 1 while prevRetryCount
            // is 0, so the next pass resends the same request, and further failures raise it to 2
            // and then 3, which ends the loop. A success at any point resets the counter to 0, so
            // the next pass fetches a fresh request.
            while (retryCount <= maxNetworkRetryTime) {
                // Checked on every pass, so lost network or a cleared shouldContinue ends the run
                // without changing retryCount, and no cooldown is then recorded.
                if (!shouldContinue || !Utility.isInternetAvailable(context)) {
                    LogHandlerHolder.databaseHandler.log(null, decodeString(118, 2, 37), false);
                    break;
                }

                // decoded results are not used
                decodeString(-1, 43, 35);
                decodeString(485, 33, 37);

                // A new request is fetched on the first pass and after any pass where retryCount
                // did not change.
                if (prevRetryCount == retryCount || retryCount == 0) {
                    // The returned list holds an error message at index 1 and the request at index
                    // 0; the error slot is checked first.
                    List<?> pendingRequests = localDb.getNextRequest();

                    if (pendingRequests.get(1) != null) {
                        LogHandlerHolder.databaseHandler.log(null, decodeString(100, 55, 48) + (String) pendingRequests.get(1), false);
                        // A fetch error counts as a failed attempt; because prevRetryCount is set
                        // to the same value, the next pass fetches again instead of reusing a
                        // request.
                        prevRetryCount = ++retryCount;
                        continue;
                    } else if (pendingRequests.get(0) != null) {
                        nextRequest = (HttpRequest) pendingRequests.get(0);

                        decodeString(-1, 43, 35);
                        decodeString(387, 56, 13);
                        int status = nextRequest.status;
                    } else {
                        LogHandlerHolder.databaseHandler.log(null, decodeString(734, 43, 1), false);
                        // Both slots being null means the queue is empty, which ends the run
                        // normally.
                        break;
                    }
                }

                decodeString(-1, 43, 35);
                decodeString(29, 51, 1);

                // Recording the counter before the send lets the next pass tell success from
                // failure: the catch block increments retryCount, so it no longer equals
                // prevRetryCount.
                prevRetryCount = retryCount;

                decodeString(-1, 43, 35);
                String requestTypeToRun = nextRequest.requestType;
                decodeString(924, 72, 71);
                decodeString(-1, 43, 35);
                decodeString(224, 63, 1);

                try {
                    // TextUtils.isEmpty is true for both a null and an empty payload; in either
                    // case the request is deleted before dispatch continues.
                    if (TextUtils.isEmpty(nextRequest.payload)) {
                        LogHandlerHolder.databaseHandler.log(null, decodeString(668, 40, 1), false);
                        localDb.deleteRequest(nextRequest);
                    }

                    VTrackWebService vTrackWebService = new VTrackWebService();

                    String requestType = nextRequest.requestType;
                    // The request type picks one of three senders by exact string match; a null
                    // type throws here and the catch below counts it as a failure.
                    if (requestType.equals(decodeString(404, 43, 18))) {
                        sendThreatReport(vTrackWebService, nextRequest, localDb);
                    } else if (requestType.equals(decodeString(872, 52, 18))) {
                        sendApplicationReport(vTrackWebService, nextRequest, localDb);
                    } else if (requestType.equals(decodeString(525, 64, 0))) {
                        sendStacktraceReport(vTrackWebService, nextRequest, localDb);
                    } else {
                        decodeString(-1, 43, 35);
                        decodeString(925, 21, 33);
                        // Requests of any other type are deleted from the database without being
                        // sent.
                        localDb.deleteRequest(nextRequest);
                    }

                    //reset the counter
                    if (retryCount > 0) {
                        // Reset only after a send that followed a failure, so the next pass
                        // fetches a new request through the retryCount == 0 branch.
                        retryCount = 0;
                        decodeString(-1, 43, 35);
                        decodeString(534, 39, 33);
                    }
                } catch (Exception e) {
                    // Any exception from the senders, the deletes or a null request type counts as
                    // one failed attempt of the same request.
                    retryCount++;
                    decodeString(-1, 43, 35);
                    decodeString(276, 0, 35);
                    e.getMessage();
                    decodeString(434, 59, 83);
                }
            }

            // The counter is above the limit only when the loop ended by using up its retries, not
            // when it stopped on an empty queue, a cleared flag or lost network.
            if (retryCount > maxNetworkRetryTime) {
                decodeString(-1, 43, 35);
                decodeString(893, 42, 1);

                try {
                    // Storing the current time starts the two-minute cooldown that
                    // isCooldownExpired enforces on the next run; if storing fails, the error is
                    // ignored and no cooldown applies.
                    securePreferences.put(decodeString(764, 58, 8), "" + System.currentTimeMillis());
                    decodeString(-1, 43, 35);
                    decodeString(234, 31, 30);
                } catch (Exception ignore) {
                }

            }

            // Cleared only on this path; runs that fail the cooldown check never set it.
            isRunning = false;
        } else {
            decodeString(-1, 43, 35);
            decodeString(779, 35, 47);
        }
    }

    /**
     * Difference table read by decodeString; each call walks it from offset + 5 for as many bytes
     * as its lengthKey gives.
     */
    private static final byte[] encodedStrings = {
            44, 36, -28, -15, 35, -2, -11, 3, 15, 1, -42, 45, 1, -3, -29, 20, 13, 5, -15, 15,
            2, -42, 38, 7, -14, 10, 7, -32, 19, 14, 5, -12, -5, 3, -12, 13, 5, -15,
            15, 2, -83, 78, -43, 52, 1, -14, 9, 4, 5, -48, 45, 7, -6, 7,
            -57, -25, 32, 5, 2, -83, 83, -12, 12, 0, 4, 3, -83, 66, 3, 18,
            -10, 14, -20, 20, -10, 7, 0, -77, 53, 21, 11, -12, -3, 20, -83, 74,
            6, -77, 67, 0, 3, 9, 8, -2, 7, -6, -9, -67, 70, 14,
            1, -2, 4, -55, -25, 31, 14, -77, 79, 2, 6, -83, 71, 0,
            16, -16, 6, -71, 69, -2, 20, -18, -64, 24, 16, 4, -7, 4,
            -6, -74, 86, -6, -12, 22, -20, 9, 4, -10, 2, 11, -6, -68,
            80, 4, -81, 55, -40, 35, 5, -50, 73, -6, 19, -82, 84, 2,
            -4, 2, 1, -10, 0, -55, -11, 81, 0, 5, 2, -3, 0, 0,
            -8, -68, 81, 3, -2, -11, 3, 15, 1, -9, 6, -6, -70, 83,
            -12, 13, 5, -15, 15, 2, 0, -68, 1, 1, 24, 16, 4, -7,
            4, -6, -13, 14, 5, -12, -5, 3, -68, 74, 11, -82, 83, 4,
            -6, 1, -4, 6, -6, -58, -11, 84, -7, -1, 8, -79, 74, 12,
            -69, 1, 1, -12, 13, 5, -15, 15, 2, -83, 42, -4, -9, 26,
            6, 3, -17, 1, 3, 15, 1, -12, 16, -8, -75, 66, 20, 1,
            -14, 9, 4, 5, 0, -82, 83, -12, -3, 3, 6, -2, 0, -67,
            78, -11, 24, -87, 66, 12, 1, 4, 9, -17, 0, -53, 1, 35,
            -2, -11, 3, 15, 1, -42, 45, 1, -3, -29, 20, 13, 5, -15,
            15, 2, -42, 38, 7, -14, 10, 7, -32, 19, 14, 5, -12, -5,
            3, 11, 0, -37, 26, 14, -9, 9, -6, -13, 25, 4, -6, -74,
            81, -14, 18, 1, -12, 10, 7, -83, 71, -4, 9, 4, -6, 0,
            -67, 88, -13, 12, -11, -71, 70, 20, -20, 3, 12, 5, -10, 7,
            0, -51, -13, 14, 5, -12, -5, 3, -68, 74, 11, -82, 79, 2,
            6, -83, 83, 4, -6, 1, -4, 6, -6, -58, -11, 66, 4, 1,
            -67, 85, -4, -78, 82, 5, -15, 17, -15, -54, 1, 1, 0, 16,
            -16, 6, -71, 79, -8, 19, -86, 75, 6, -12, -65, 42, -4, -9,
            -25, 3, 18, -10, 14, -20, 20, -10, 7, 0, -12, 14, -9, 17,
            -11, 11, -12, -3, 20, 0, -51, 33, 22, 6, -8, -10, -39, 46,
            10, -3, 0, 78, -43, 52, 1, -14, 9, 4, 5, -48, 45, 7,
            -6, 7, -57, 32, 5, 2, -83, 34, 48, 1, -3, -2, -5, -1,
            20, -10, 7, 0, 7, -83, 74, 6, -77, 67, 0, 3, 9, 8,
            -2, 7, -6, -9, -67, 70, 14, 1, -2, 4, -55, -25, 24, 16,
            4, -7, 4, -6, -74, 66, 22, -20, 9, 4, -10, 2, 11, -6,
            -56, -11, 81, 3, -2, -11, 3, 15, 1, -9, 6, -6, -70, 83,
            -12, 13, 5, -15, 15, 2, 0, -68, 1, 1, 2, -18, 3, 9,
            10, -1, -16, 3, 3, 20, 15, -13, 16, 1, -10, 6, -6, -70,
            71, -4, 9, 4, -6, 0, -67, 66, 20, 1, -14, 9, 4, 5,
            0, -82, 68, 13, 7, -6, 7, -14, 14, -67, 1, 32, 5, 2,
            -83, 84, 2, -18, 3, 9, -61, 72, -1, -16, 3, 3, -68, 74,
            6, -77, 67, 0, 3, 9, -3, 12, -2, 7, -6, -9, -67, 70,
            14, 1, -2, 4, -55, -25, -13, 16, -38, 21, 24, -14, 5, 9,
            -7, -30, 24, 16, 4, -7, 4, -6, -24, 20, 16, -1, 8, -36,
            22, 5, -7, -68, 71, 10, 4, -81, 49, 35, -2, -11, 3, 15,
            1, -42, 45, 1, -3, -29, 20, 13, 5, -15, 15, 2, -42, 38,
            7, -14, 10, 7, -32, 19, 14, 5, -12, -5, 3, -42, -25, -12,
            13, 5, -15, 15, 2, -83, 67, 14, -10, 22, -88, 74, 11, -82,
            70, 9, 4, 5, 6, -76, -11, 69, 2, 8, -6, 16, -14, 0,
            -67, 74, 12, -69, 38, 11, -17, 2, 11, -6, 0, -67, 85, -10,
            5, -7, -68, 81, -10, 14, -8, 7, -10, -67, 73, -6, 19, -82,
            70, 20, -7, -6, 10, -12, 0, -53, 1, -12, 13, 5, -15, 15,
            2, -83, 37, -1, -33, 74, 11, -82, 70, 9, 4, 5, 6, -76,
            -11, 82, 5, -11, 12, -10, 6, -6, -56, 1, -13, -5, 21, -25,
            6, 6, 11, -19, 20, -12, 13, -17, 22, -10, 5, -7, 38, 11,
            -17, 2, 11, -6, 0, -67, 85, -10, 5, -7, -68, 81, -10, 14,
            -8, 7, -10, -67, 84, 2, -10, 4, 1, -75, 74, 6, -77, 81,
            3, -2, -11, 3, 15, 1, -68, 1, 26, 6, 3, -17, 1, 3,
            15, 1, -12, 16, -8, -75, 66, 20, 1, -14, 9, 4, 5, 0,
            -82, 73, -6, 19, -82, 83, -12, -3, 3, 6, -2, 0, -67, 78,
            -11, 24, -87, 66, 12, 1, 4, 9, -17, 0, -53, -13, 70, 20,
            -14, 12, -10, 6, -6, -56, 1, 16, 1, -3, -2, -5, -1, 20,
            -10, 7, 0, -46, 33, 22, 6, -8, -10, -39, 46, 10, -3, 0,
            -12, 13, 5, -15, 15, 2, -83, 78, -43, 52, 1, -14, 9, 4,
            5, -48, 45, 7, -6, 7, -83, 83, -12, -3, 3, 6, -71, 78,
            -11, 24, -87, -11, 20, 9, 3, 8, -12, 6, -6, -70, 83, -12,
            13, 5, -15, 15, 2, 0, -82, 75, 6, -12, -65, 85, -11, -6,
            20, -83, 69, 12, -9, 15, -4, -70, 78, -83, 78, -11, 20, -16,
            6, -59, -11, 80, 4, -81, 74, 11, -82, 70, 9, 4, 5, 6
    };
}
