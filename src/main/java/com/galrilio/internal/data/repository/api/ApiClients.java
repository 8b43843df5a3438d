/*
 * ApiClients sends JSON requests over HttpURLConnection or HttpsURLConnection and reports each
 * outcome as an APIRespond. An APIRespond holds either the response body or a CommonErrorModel.
 * postData and deleteData run the request on an IOBiometricSingleExecutor and hand the result to
 * an APICallback on that executor's thread. getData and getDataString also submit to the executor,
 * but they block in await until the task calls notifyJobDone, then return the value the task
 * stored. The two request methods never throw: they turn HTTP statuses and exceptions into error
 * codes. The plain HTTP variant also appends a timestamped trace to DataManager's logContent.
 */
package com.galrilio.internal.data.repository.api;

import com.galrilio.URLUtil;
import com.galrilio.internal.data.model.APIRespond;
import com.galrilio.internal.data.model.CommonErrorModel;
import com.galrilio.internal.utility.StreamUtil;
import com.galrilio.internal.utility.manager.DLog;
import com.galrilio.internal.utility.manager.DataManager;
import com.galrilio.internal.utility.task.IOBiometricSingleExecutor;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClients {
    private final String TAG = ApiClients.class.getSimpleName();

    /**
     * Formats the current moment with the default time zone as a 19-character "yyyy-MM-dd
     * HH:mm:ss" string. It returns an empty string if formatting throws, so the log lines built
     * from it still get appended.
     */
    private String getCurrentTimeStamp() {
        String dateTime = "";
        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date now = new Date();
            dateTime = dateFormat.format(now);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTime;
    }



    /**
     * Returns at once; the request and the callback both run later on the executor's thread, so
     * callers must not expect the callback to have fired when this method returns.
     */
    public void postData(final String serviceUrl,
                         final String authToken, final String requestData,
                         APICallback postDataCallback)  {

        IOBiometricSingleExecutor ioExecutor = new IOBiometricSingleExecutor();

        ioExecutor.run(() -> {
            APIRespond respond = new APIRespond();
            DLog.d(TAG, "Thread:" + Thread.currentThread().getName());
            // The scheme check is case-sensitive, so only URLs starting with lowercase "https"
            // take the TLS path; every other URL goes through the plain connection. Both paths use
            // 20000, which the connection setters read as milliseconds, giving 20 seconds.
            if (serviceUrl.startsWith("https")) {
                respond = requestHttpsUrlConnection(serviceUrl, authToken, requestData, 20000, "POST");
            } else {
                respond = requestHttpUrlConnection(serviceUrl, authToken, requestData, 20000, "POST");
            }

            String postResult = respond.getResult();
            CommonErrorModel errorModel = respond.getError();

            try {

                // Exactly one of postResult and errorModel is normally set, because the request
                // methods clear the result on error and clear the error on HTTP 200. A
                // JSONException thrown by the callback is rethrown unchecked on the executor
                // thread.
                postDataCallback.onRespond(postResult, errorModel);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        });

    }

    /**
     * Same flow as postData but with the DELETE method, so requestData is written as the request
     * body.
     */
    public void deleteData(
            String serviceUrl,
            String authToken,
            String requestData,
            APICallback apiCallback
    )  {

        IOBiometricSingleExecutor ioExecutor = new IOBiometricSingleExecutor();

        ioExecutor.run(() -> {
            APIRespond respond = new APIRespond();
            DLog.d(TAG, "deleteData Thread:" + Thread.currentThread().getName());
            if (serviceUrl.startsWith("https")) {
                respond = requestHttpsUrlConnection(serviceUrl, authToken, requestData, 20000, "DELETE");
            } else {
                respond = requestHttpUrlConnection(serviceUrl, authToken, requestData, 20000, "DELETE");
            }

            String getResult = respond.getResult();
            CommonErrorModel errorModel = respond.getError();

            try {
                apiCallback.onRespond(getResult, errorModel);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        });

    }


    public APIRespond getData(final String serviceUrl, String authToken) {
        // A one-element array lets the lambda store its result, because a lambda cannot assign to
        // a local variable of the enclosing method.
        final APIRespond[] respond = {new APIRespond()};

        IOBiometricSingleExecutor ioExecutor = new IOBiometricSingleExecutor();

        ioExecutor.run(() -> {
            DLog.d(TAG, "Thread:" + Thread.currentThread().getName());
            respond[0] = requestHttpsUrlConnection(serviceUrl, authToken, null, 20000, "GET");
            // Signals the waiting caller; requestHttpsUrlConnection catches every Exception, so
            // this line is reached even when the request fails.
            ioExecutor.notifyJobDone();
        });
        // Blocks the calling thread until the task signals, which makes getData synchronous
        // despite the executor.
        ioExecutor.await();
        DLog.d(TAG, "getData has done");


        return respond[0];
    }
    

    public String getDataString(final String serviceUrl) {

        AtomicReference<String> respond = new AtomicReference<>("");

        IOBiometricSingleExecutor ioExecutor = new IOBiometricSingleExecutor();

        ioExecutor.run(() -> {
            try {
                respond.set(new URLUtil().executeGet(serviceUrl));
            } finally {
                // Placed in finally so the completion signal is sent even when executeGet throws.
                ioExecutor.notifyJobDone();
            }
        });

        ioExecutor.await();
        DLog.d(TAG, "getData has done");

        return respond.get();
    }


    /**
     * Builds the connection, writes the body for POST and DELETE, and reads the stream that
     * matches the status. Only HTTP 200 counts as success. For example, a 201 or 204 yields an
     * error whose code is that status and whose result is null. timeOutSecond is passed unchanged
     * to both timeout setters.
     */
    public APIRespond requestHttpUrlConnection(
            String urlString,
            String authToken, String postData,
            int timeOutSecond, final String HTTPMETHOD) {


        // Each request starts with three blank lines in logContent so separate calls stand apart
        // in the accumulated trace.
        DataManager.getInstance().logContent.append( "\n\n\n " + getCurrentTimeStamp() + " Start Call API:" + urlString );
        DLog.d(TAG, "request data: " + postData);
        DLog.d(TAG, "request method: " + HTTPMETHOD);
        DLog.d(TAG, "request url: " + urlString);
        DataManager.getInstance().logContent.append( "\n" + getCurrentTimeStamp() + " body: " + postData );
        DataManager.getInstance().logContent.append( "\n" + getCurrentTimeStamp() + " method: " + HTTPMETHOD );

        APIRespond apiRespond = new APIRespond();
        CommonErrorModel errorModel = new CommonErrorModel();


        InputStream is = null;
        String respondData = null;

        HttpURLConnection httpURLConnection = null;
        OutputStream os = null;
        try {
            // For GET, a JSON body is turned into query parameters, and the JSONObject constructor
            // throws JSONException on malformed text, which the generic catch reports as code
            // 2003. If the appended URL ends with "&", for example "...?a=1&", the last character
            // is dropped to give "...?a=1".
            if (HTTPMETHOD.equals("GET") && postData != null) {
                urlString = HttpUtils.appendURLParameter(urlString, new JSONObject(postData));

                if (urlString.endsWith("&")) {
                    urlString = urlString.substring(0, urlString.length() - 1);
                }

                DLog.d(TAG, "conn: urlString:" + urlString);
            }
            httpURLConnection = HttpUtils.getHttpUrlConnection(urlString, timeOutSecond);


            httpURLConnection.setReadTimeout(timeOutSecond);
            httpURLConnection.setConnectTimeout(timeOutSecond);
            httpURLConnection.setRequestMethod(HTTPMETHOD);

            httpURLConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8;application/octet-stream");
            httpURLConnection.setRequestProperty("Accept", "*/*");
            httpURLConnection.setRequestProperty("Accept-Encoding", "identity");

            if (authToken != null)
                httpURLConnection.setRequestProperty("Authorization", "Bearer " + authToken);

            // The bearer token is kept out of the logs
            Map<String, List<String>> loggedHeaders = new HashMap<>(httpURLConnection.getRequestProperties());
            // getRequestProperties returns an unmodifiable view and throws once connected, so it
            // is copied into a HashMap here, before connect, to allow the removal.
            loggedHeaders.remove("Authorization");
            DLog.d(TAG, "request header:" + loggedHeaders);
            DataManager.getInstance().logContent.append( "\n" + getCurrentTimeStamp() + " header:" + loggedHeaders );

            httpURLConnection.setDoInput(true);

            // Compared with == rather than equals, so this branch depends on the caller passing
            // the same String instance as the literal. The callers in this class pass literals,
            // which Java interns.
            if (HTTPMETHOD == "POST" || HTTPMETHOD == "DELETE") {
                httpURLConnection.setDoOutput(true);
                os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(postData);
                // The writer is never closed, so flush is what pushes the buffered bytes into os;
                // os itself is closed in finally.
                writer.flush();
            }

            // getOutputStream has already connected for POST and DELETE, so this call only opens
            // the connection for GET.
            httpURLConnection.connect();
            int responseCode = httpURLConnection.getResponseCode();

            DLog.d(TAG, " POST response code: " + responseCode);
            DataManager.getInstance().logContent.append( " \n" + getCurrentTimeStamp() + " response code: " + responseCode );
            DLog.d(TAG, " POST response msg: " + httpURLConnection.getResponseMessage());

            // Reads the code cached by the first getResponseCode call; no second request is made.
            int status = httpURLConnection.getResponseCode();

            if (status != HttpsURLConnection.HTTP_OK) {
                is = httpURLConnection.getErrorStream();

                // With no error stream only the status is set as the error code.
                if (is != null) {
                    respondData = StreamUtil.slurp(is);
                    DLog.d(TAG, "HTTP POST response error: " + respondData);
                    DataManager.getInstance().logContent.append( "\n" + getCurrentTimeStamp() + " response error: " + respondData );
                    errorModel.setCode(status);
                    errorModel.setError(respondData);


                    apiRespond.setError(errorModel);
                    apiRespond.setResult(null);
                    return apiRespond;
                }
                errorModel.setCode(status);
                apiRespond.setError(errorModel);
                return apiRespond;
            } else {
                is = httpURLConnection.getInputStream();
                // slurp reads the whole body into memory, and that text becomes the result with
                // the error cleared.
                respondData = StreamUtil.slurp(is);

                apiRespond.setError(null);
                apiRespond.setResult(respondData);

                DLog.d(TAG, "HTTP POST response data: " + respondData);
                return apiRespond;
            }
        }
        catch (ConnectTimeoutException connectTimeoutException) {
            // The catch order matters: SocketTimeoutException and ConnectTimeoutException are both
            // IOException subclasses, so they must precede the IOException clause. Code 2005 marks
            // a connect timeout, 2001 a socket timeout, and 2003 any other failure.
            errorModel.setCode(2005);
            errorModel.setError(connectTimeoutException.getMessage());
            apiRespond.setError(errorModel);

            try {
                // Kept in its own try because any getter in this chain may return null. A failure
                // there only prints a stack trace and does not replace the error being returned.
                DataManager.getInstance().getZeroFaceResult().getEventDetail().getMetaData().getZeroSearch().getResponseLog().add(connectTimeoutException.getMessage());
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }

            apiRespond.setResult(null);
            return apiRespond;
        }
        catch (SocketTimeoutException socketTimeoutEx) {
            errorModel.setCode(2001);
            errorModel.setError(socketTimeoutEx.getMessage());

            try {
                DataManager.getInstance().getZeroFaceResult().getEventDetail().getMetaData().getZeroSearch().getResponseLog().add(socketTimeoutEx.getMessage());
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }



            apiRespond.setError(errorModel);
            apiRespond.setResult(null);
            return apiRespond;

        }
        catch (IOException e) {
            // Reached by I/O failures that are not timeouts, such as an unresolvable host or a
            // refused connection. Their message becomes the error text.
            errorModel.setCode(2003);
            errorModel.setError(e.getMessage());

            try {
                DataManager.getInstance().getZeroFaceResult().getEventDetail().getMetaData().getZeroSearch().getResponseLog().add(e.getMessage());
            } catch ( Exception ex )
            {
                ex.printStackTrace();
            }

            apiRespond.setError(errorModel);
            apiRespond.setResult(null);
            return apiRespond;
        }
        catch (Exception e) {
            // Catches everything else, including JSONException from building query parameters and
            // runtime failures from HttpUtils.
            e.printStackTrace();
            errorModel.setCode(2003);
            errorModel.setError(e.getMessage());

            try {
                DataManager.getInstance().getZeroFaceResult().getEventDetail().getMetaData().getZeroSearch().getResponseLog().add(e.getMessage());
            } catch ( Exception ex )
            {
                ex.printStackTrace();
            }


            apiRespond.setError(errorModel);
            apiRespond.setResult(null);
            return apiRespond;
        }
        finally {
            // A return inside finally replaces whatever the try or catch returned. For example, a
            // 200 response whose output stream then fails to close comes back with a null result
            // and error code 2003.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    errorModel.setCode(2003);
                    errorModel.setError(e.getMessage());
                    apiRespond.setError(errorModel);
                    apiRespond.setResult(null);
                    return apiRespond;
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }

    }


    /**
     * Mirrors requestHttpUrlConnection on an HttpsURLConnection, with the same status handling,
     * error codes and finally behaviour. The difference is that it logs only through DLog: nothing
     * is appended to logContent and nothing is added to the response log.
     */
    public APIRespond requestHttpsUrlConnection(
            String urlString,
            String authToken, String postData,
            int timeOutSecond, final String HTTPMETHOD){
        DLog.d(TAG, "request data: " + postData);
        DLog.d(TAG, "request method: " + HTTPMETHOD);
        DLog.d(TAG, "request url: " + urlString);


        APIRespond apiRespond = new APIRespond();
        CommonErrorModel errorModel = new CommonErrorModel();


        InputStream is = null;
        String respondData = null;

        HttpsURLConnection httpsURLConnection = null;
        OutputStream os = null;
        try {
            if (HTTPMETHOD.equals("GET") && postData != null) {
                urlString = HttpUtils.appendURLParameter(urlString, new JSONObject(postData));

                if (urlString.endsWith("&")) {
                    urlString = urlString.substring(0, urlString.length() - 1);
                }

                DLog.d(TAG, "conn: urlString:" + urlString);
            }
            httpsURLConnection = HttpUtils.getHttpsUrlConnection(urlString, timeOutSecond);


            httpsURLConnection.setReadTimeout(timeOutSecond);
            httpsURLConnection.setConnectTimeout(timeOutSecond);
            httpsURLConnection.setRequestMethod(HTTPMETHOD);

            httpsURLConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8;application/octet-stream");
            httpsURLConnection.setRequestProperty("Accept","*/*");
            httpsURLConnection.setRequestProperty("Accept-Encoding", "identity");

            if (authToken != null)
                httpsURLConnection.setRequestProperty("Authorization","Bearer "+ authToken);

            // The bearer token is kept out of the logs
            Map<String, List<String>> loggedHeaders = new HashMap<>(httpsURLConnection.getRequestProperties());
            loggedHeaders.remove("Authorization");
            DLog.d(TAG, "request header:" + loggedHeaders);


            httpsURLConnection.setDoInput(true);

            if (HTTPMETHOD == "POST" || HTTPMETHOD == "DELETE") {
                httpsURLConnection.setDoOutput(true);
                os = httpsURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(postData);
                writer.flush();
            }

            httpsURLConnection.connect();
            int responseCode = httpsURLConnection.getResponseCode();
            DLog.d(TAG, "HTTP POST response code: " + responseCode);
            DLog.d(TAG, "HTTP POST response msg: " + httpsURLConnection.getResponseMessage());

            int status = httpsURLConnection.getResponseCode();

            // Any status other than 200 is an error; with no error stream only the status is set
            // as the error code.
            if (status != HttpsURLConnection.HTTP_OK) {
                is = httpsURLConnection.getErrorStream();

                // getErrorStream returns null when the server sent no body, so then only the
                // status code is recorded and the result stays at its default.
                if (is != null) {
                    respondData = StreamUtil.slurp(is);

                    errorModel.setCode(status);
                    errorModel.setError(respondData);


                    apiRespond.setError(errorModel);
                    apiRespond.setResult(null);
                    return apiRespond;
                }
                errorModel.setCode(status);
                apiRespond.setError(errorModel);
                return apiRespond;
            } else {
                is = httpsURLConnection.getInputStream();
                // Success requires exactly HTTP 200. The body is read fully before disconnect runs
                // in finally.
                respondData = StreamUtil.slurp(is);

                apiRespond.setError(null);
                apiRespond.setResult(respondData);

                DLog.d(TAG, "HTTP POST response data: " + respondData);
                return apiRespond;
            }
        }
        catch (ConnectTimeoutException connectTimeoutException) {
            // Unlike the plain HTTP variant, no catch here writes to the response log held by
            // DataManager.
            errorModel.setCode(2005);
            errorModel.setError(connectTimeoutException.getMessage());
            apiRespond.setError(errorModel);
            apiRespond.setResult(null);
            return apiRespond;
        }
        catch (SocketTimeoutException socketTimeoutEx) {
            errorModel.setCode(2001);
            errorModel.setError(socketTimeoutEx.getMessage());


            apiRespond.setError(errorModel);
            apiRespond.setResult(null);
            return apiRespond;

        }
        catch (IOException e) {
            errorModel.setCode(2003);
            errorModel.setError(e.getMessage());

            apiRespond.setError(errorModel);
            apiRespond.setResult(null);
            return apiRespond;
        }
        catch (Exception e) {
            e.printStackTrace();
            errorModel.setCode(2003);
            errorModel.setError(e.getMessage());

            apiRespond.setError(errorModel);
            apiRespond.setResult(null);
            return apiRespond;
        }
        finally {
            // As in the plain variant, a failed close overrides an earlier successful return with
            // code 2003 and a null result.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    errorModel.setCode(2003);
                    errorModel.setError(e.getMessage());
                    apiRespond.setError(errorModel);
                    apiRespond.setResult(null);
                    return apiRespond;
                }
            }
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }

    }

}
