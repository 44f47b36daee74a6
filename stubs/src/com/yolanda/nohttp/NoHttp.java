/*
 * Stand-in replacement for NoHttp 1.0 (not served under this name): only the calls this SDK
 * makes, doing real HTTP with the JDK's HttpURLConnection.
 */
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

public class NoHttp {
    static int connectTimeout = 10 * 1000;
    static int readTimeout = 10 * 1000;

    public static class Config {
        public Config setConnectTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        public Config setReadTimeout(int millis) {
            readTimeout = millis;
            return this;
        }
    }

    public static void initialize(Context context, Config config) {
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<>(url, method);
    }

    public static RequestQueue newRequestQueue() {
        return newRequestQueue(3);
    }

    public static RequestQueue newRequestQueue(int threads) {
        return new RequestQueue(threads, connectTimeout, readTimeout);
    }
}
