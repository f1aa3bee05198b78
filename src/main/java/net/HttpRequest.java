package net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import config.AdConfig;
import util.StringTools;

/**
 * One request to the app's server, made off the main thread. The server answers
 * {"header": {"code": N, "msg": "..."}, "body": {...}}; the callback, if any, hears of it on the
 * main thread. The system property "api.server" (scheme, host and port) replaces the scheme and
 * host of every URL when it is set.
 */
public class HttpRequest {
    private final Context context;
    private final HttpCallback callback;
    private final String method;

    public HttpRequest(Context context, HttpCallback callback, String method) {
        this.context = context;
        this.callback = callback;
        this.method = method;
    }

    /** params, when not null, is a query string added to the URL. */
    public void send(String url, String params) {
        if (params != null) {
            url += (url.contains("?") ? "&" : "?") + params;
        }
        String server = System.getProperty("api.server");
        final String target = server == null ? url : server + url.replaceFirst("^[a-z]+://[^/]*", "");
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ArrayMap<String, Object> header = new ArrayMap<>();
            ArrayMap<String, Object> body = new ArrayMap<>();
            try {
                JSONObject answer = new JSONObject(fetch(target));
                JSONObject head = answer.getJSONObject("header");
                head.getInt("code"); // a header without a numeric code is no answer of the server
                copy(head, header);
                copy(answer.optJSONObject("body"), body);
            } catch (Exception e) {
                header.clear();
                header.put("msg", "Request failed: " + e.getMessage());
            }
            main.post(() -> {
                if (callback == null) {
                    return;
                }
                if (Integer.valueOf(0).equals(header.get("code"))) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure(header, context);
                }
            });
        }).start();
    }

    private String fetch(String target) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (!StringTools.isEmpty(AdConfig.userToken)) {
                connection.setRequestProperty("token", AdConfig.userToken);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void copy(JSONObject from, ArrayMap<String, Object> to) {
        if (from == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            to.put(key, from.opt(key));
        }
    }
}
