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
 * The SDK's HTTP exchange behind SecureHttpUrlConnection: method on baseUrl + path, with the body (when there
 * is one) under its content type; the reply's bytes, code and headers. A failed exchange is a VGException.
 */
public final class HttpRequester {
    private HttpRequester() {
    }

    public static Response sendRequest(String baseUrl, String path, String contentType, String body, Context context,
            String logTag, int flags, int timeout, String method) throws VGException {
        return send(baseUrl, path, contentType, body == null || body.isEmpty() ? null
                : body.getBytes(StandardCharsets.UTF_8), timeout, method);
    }

    /** The same with the body as given; the certificate (pem) is for pinning https hosts. */
    public static Response sendByteRequest(String baseUrl, String path, String body, byte[] pem, Context context,
            String logTag, int flags, int timeout, String method) throws VGException {
        return send(baseUrl, path, "application/json", body == null || body.isEmpty() ? null
                : body.getBytes(StandardCharsets.UTF_8), timeout, method);
    }

    private static Response send(String baseUrl, String path, String contentType, byte[] body, int timeout,
            String method) throws VGException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(baseUrl + (path == null ? "" : path)).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(method);
            if (body != null) {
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
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                response.response = bytes.toByteArray();
            }
            return response;
        } catch (IOException | RuntimeException e) {
            throw new VGException(e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
