package app.ellavio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.vguard.VGException;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel.Result;

/** Dart's callAPI: an HTTP call through the secure connection. */
public class ApiCallHandler {
    /**
     * data: url (base), path, method (GET, POST, PUT or DELETE; GET when absent), body, contentType.
     * Reply: {statusCode, body}; a refused call (VGException) replies error with its code.
     */
    public static class ApiDispatcher {
        public static void dispatch(HashMap<String, Object> data, Context context, Result result) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                String url = (String) data.get("url");
                String path = data.get("path") == null ? "" : (String) data.get("path");
                String method = data.get("method") == null ? "GET" : ((String) data.get("method")).toUpperCase();
                String body = data.get("body") == null ? "" : (String) data.get("body");
                String type = data.get("contentType") == null ? "application/json" : (String) data.get("contentType");
                try {
                    Response response = "POST".equals(method)
                            ? SecureHttpUrlConnection.post_urlconnection(url, path, type, body, context, null, 15000)
                            : "PUT".equals(method)
                            ? SecureHttpUrlConnection.put_urlconnection(url, path, type, body, context, null, 15000)
                            : "DELETE".equals(method)
                            ? SecureHttpUrlConnection.delete_urlconnection(url, path, context, null, 15000)
                            : SecureHttpUrlConnection.get_urlconnection(url, path, context, null, 15000);
                    Map<String, Object> reply = new HashMap<>();
                    reply.put("statusCode", response.responseCode);
                    reply.put("body", response.response == null ? null : new String(response.response));
                    main.post(() -> result.success(reply));
                } catch (VGException e) {
                    main.post(() -> result.error(String.valueOf(e.getMessage()), "callAPI failed", null));
                }
            }).start();
        }
    }
}
