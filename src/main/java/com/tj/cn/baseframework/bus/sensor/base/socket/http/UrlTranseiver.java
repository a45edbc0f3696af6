/*
 * Runs HTTP requests over HttpURLConnection. Each async method queues its blocking counterpart on
 * a two-thread pool, and every blocking method ends in call. call sends the request, reads the
 * body as UTF-8 and reports onSuccess or onError with the caller's tag. GET parameters are
 * URL-encoded onto the query string, form posts send them as the body, and JSON posts send the
 * text as given.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 基于 HttpURLConnection 的收发器：异步方法在后台线程执行，阻塞方法在调用者线程执行；
 * 结果都经 onSuccess/onError(tag, …) 回报，非 2xx 应答和 IO 异常算失败。post/postJson 的 type 不区分处理。
 */
class UrlTranseiver extends HttpTranseiver {
    private static final String TAG = "UrlTranseiver";
    private static final String FORM = "application/x-www-form-urlencoded;charset=UTF-8";
    private static final String JSON = "application/json;charset=UTF-8";
    private final ThreadPoolExecutor executor;

    UrlTranseiver() {
        // Two threads and an unbounded queue: at most two requests run at once, and extra requests
        // wait instead of being rejected.
        executor = new ThreadPoolExecutor(2, 2, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread t = new Thread(r, "http");
            t.setDaemon(true);
            return t;
        });
        // Idle threads end after 10 seconds, so an unused transceiver holds no threads. Being
        // daemon threads, they also never keep the process alive.
        executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void get(String tag, String url, Map<String, String> param) {
        executor.execute(() -> getBlock(tag, url, param));
    }

    @Override
    public boolean getBlock(String tag, String url, Map<String, String> param) {
        String query = encode(param);
        return call(tag, query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null, null);
    }

    @Override
    public void post(String tag, String url, Map<String, String> param, int type) {
        // type is not used, so the async post always sends a form-encoded body.
        executor.execute(() -> postBlock(tag, url, param));
    }

    @Override
    public boolean postBlock(String tag, String url, Map<String, String> param) {
        return call(tag, url, FORM, encode(param));
    }

    @Override
    public void postJson(String tag, String url, String json, int type) {
        executor.execute(() -> postJsonBlock(tag, url, json));
    }

    @Override
    public void postJsonBlock(String tag, String url, String json) {
        // The result reaches the caller only through onSuccess or onError, because the boolean
        // from call is not returned.
        call(tag, url, JSON, json);
    }

    /**
     * 发一次请求；body 为 null 时用 GET。
     */
    private boolean call(String tag, String url, String contentType, String body) {
        HttpURLConnection conn = null;
        try {
            // A malformed url throws MalformedURLException, an IOException, which ends in the
            // catch as an onError.
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            // A null body keeps the default GET. An empty string still makes a POST, with no
            // content.
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            boolean ok = code >= 200 && code < 300;
            // Error bodies come from getErrorStream, which can be null, and read then returns
            // empty text. Example: a 404 with body "nf" reports onError(tag, "HTTP 404 nf").
            String text = read(ok ? conn.getInputStream() : conn.getErrorStream());
            if (ok) {
                onSuccess(tag, text);
            } else {
                onError(tag, "HTTP " + code + " " + text);
            }
            return ok;
        } catch (IOException | RuntimeException ex) {
            Log.w(TAG, url + ": " + ex);
            // String.valueOf turns a missing exception message into the text "null".
            onError(tag, String.valueOf(ex.getMessage()));
            return false;
        } finally {
            if (conn != null) {
                // disconnect runs on every path, including failures.
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads until end of stream and buffers the whole body in memory before decoding it as
            // UTF-8.
            while ((n = i.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static String encode(Map<String, String> param) {
        StringBuilder sb = new StringBuilder();
        if (param == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> e : param.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Pairs follow the map's iteration order, and URLEncoder turns spaces into '+'.
                // Example: {a="b c", d=null} gives "a=b+c&d=".
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 is a standard charset that is always present, so this path only satisfies the
            // checked exception.
            throw new IllegalStateException(ex);
        }
        return sb.toString();
    }
}
