/*
 * A one-shot POST of a UTF-8 text body with ordered headers and timeouts. post returns the
 * response text only for status 200.
 */
package cn.jiguang.commons.core;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HttpRequest {
    private final String url;
    /**
     * Insertion order is the send order, and a repeated name replaces the earlier value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * The body stays empty when setBody is never called, so post then sends an empty body.
     */
    private String body = "";
    /**
     * Zero, the default, means no timeout for HttpURLConnection.
     */
    private int connectTimeout;
    private int readTimeout;

    public HttpRequest(String url) {
        this.url = url;
    }

    // a header with an empty (hidden) name cannot be sent and is skipped
    public void addHeader(String name, String value) {
        if (!TextUtils.isEmpty(name)) {
            headers.put(name, value);
        }
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setConnectTimeout(int ms) {
        connectTimeout = ms;
    }

    public void setReadTimeout(int ms) {
        readTimeout = ms;
    }

    // POSTs the body; the response text, or null when the answer is not 200
    public String post() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Every setting must come before getOutputStream, which opens the connection.
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            for (Map.Entry<String, String> h : headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            // Any other status, 201 and 204 included, returns null rather than throwing.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                return FileCache.readText(in);
            }
        } finally {
            // This runs on every path, including the null return and thrown errors.
            conn.disconnect();
        }
    }
}
