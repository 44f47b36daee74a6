/*
 * A lazily created singleton that sends API requests through one NoHttp queue, made on the first
 * request. It also reports connectivity through MSSdk.mContext's ConnectivityManager, so mContext
 * must be set before isConnected is called.
 */
package com.syrelia.sdk.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syrelia.sdk.MSSdk;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

/**
 * Sends the API requests on one shared queue and tells whether the device is online.
 */
public class NetworkChecker {
    private static NetworkChecker instance;
    private RequestQueue queue;

    public static synchronized NetworkChecker getInstance() {
        if (instance == null) {
            instance = new NetworkChecker();
        }
        return instance;
    }

    /**
     * synchronized so that two first requests cannot each create a queue. what is passed on to the
     * listener along with the response.
     */
    public synchronized <T> void request(int what, Request<T> request, OnResponseListener<T> listener) {
        if (queue == null) {
            queue = NoHttp.newRequestQueue();
        }
        queue.add(what, request, listener);
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) MSSdk.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network counts as offline rather than as an error.
        return info != null && info.isConnected();
    }
}
