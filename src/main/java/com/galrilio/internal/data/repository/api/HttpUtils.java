package com.galrilio.internal.data.repository.api;

import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;

/** Connections and query strings for ApiClients. */
public class HttpUtils {
    public static String appendURLParameter(String url, JSONObject params) {
        StringBuilder builder = new StringBuilder(url);
        Iterator<String> keys = params.keys();
        char separator = url.contains("?") ? '&' : '?';
        while (keys.hasNext()) {
            String key = keys.next();
            builder.append(separator).append(URLEncoder.encode(key, StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(params.optString(key), StandardCharsets.UTF_8));
            separator = '&';
        }
        return builder.toString();
    }

    public static HttpURLConnection getHttpUrlConnection(String url, int timeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        return connection;
    }

    public static HttpsURLConnection getHttpsUrlConnection(String url, int timeout) throws IOException {
        return (HttpsURLConnection) getHttpUrlConnection(url, timeout);
    }
}
