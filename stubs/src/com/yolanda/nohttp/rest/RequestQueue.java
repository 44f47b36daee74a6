/*
 * Stand-in replacement for NoHttp 1.0's request queue: sends each request over HTTP on its own
 * worker threads and calls the listener on the main looper. A cancelled request calls back nothing.
 */
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService executor;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Request<?>> pending = new CopyOnWriteArrayList<>();
    private final int connectTimeout;
    private final int readTimeout;

    public RequestQueue(int threads, int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        executor = Executors.newFixedThreadPool(Math.max(1, threads), runnable -> {
            Thread thread = new Thread(runnable, "NoHttp");
            thread.setDaemon(true);
            return thread;
        });
    }

    @SuppressWarnings("unchecked")
    public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
        pending.add(request);
        post(request, () -> listener.onStart(what));
        executor.execute(() -> {
            String body = send(request);
            post(request, () -> {
                if (body != null) {
                    listener.onSucceed(what, new Response<>((T) body));
                } else {
                    listener.onFailed(what, new Response<>(null));
                }
                listener.onFinish(what);
                pending.remove(request);
            });
        });
    }

    public void cancelAll() {
        for (Request<?> request : pending) {
            request.cancelled = true;
        }
        pending.clear();
    }

    /** Stops the worker threads once the requests already taken have been sent. */
    public void stop() {
        executor.shutdown();
    }

    private void post(Request<?> request, Runnable call) {
        main.post(() -> {
            if (!request.cancelled) {
                call.run();
            }
        });
    }

    private String send(Request<?> request) {
        try {
            String params = request.encodedParams();
            String url = request.url;
            if (request.method == RequestMethod.GET && !params.isEmpty()) {
                url += (url.contains("?") ? "&" : "?") + params;
            }
            Logger.d(request.method + " " + url);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod(request.method.name());
            if (request.method == RequestMethod.POST) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(params.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                if (in != null) {
                    in.transferTo(bytes);
                }
                return bytes.toString(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            Logger.d("request failed: " + e);
            return null;
        }
    }
}
