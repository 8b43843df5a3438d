package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.secure.net.Response;
import com.caldefen.android.vguard.VGException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends SecureHttpUrlConnection's requests: the path is appended to the URL, the body (if any) goes with its content
 * type, and a non-empty authorization value is sent as the Authorization header (a bare token as a Bearer one).
 */
public final class HttpRequester {
    private HttpRequester() {
    }

    public static Response sendRequest(String url, String path, String contentType, String body, Context context,
                                       String authorization, int flags, int timeout, String method) throws VGException {
        return send(url, path, contentType, body == null ? null : body.getBytes(StandardCharsets.UTF_8), authorization,
                timeout, method);
    }

    public static Response sendByteRequest(String url, String path, String contentType, byte[] body, Context context,
                                           String authorization, int flags, int timeout, String method) throws VGException {
        return send(url, path, contentType, body, authorization, timeout, method);
    }

    private static Response send(String url, String path, String contentType, byte[] body, String authorization,
                                 int timeout, String method) throws VGException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url + (path == null ? "" : path)).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(method);
            if (authorization != null && !authorization.isEmpty()) {
                connection.setRequestProperty("Authorization",
                        authorization.contains(" ") ? authorization : "Bearer " + authorization);
            }
            if (body != null && body.length > 0) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            Response response = new Response();
            response.responseCode = connection.getResponseCode();
            response.headers = connection.getHeaderFields();
            InputStream in = response.responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                in.transferTo(bytes);
                in.close();
            }
            response.response = bytes.toByteArray();
            connection.disconnect();
            return response;
        } catch (IOException e) {
            throw new VGException(e.getMessage() == null ? e.toString() : e.getMessage());
        }
    }
}
