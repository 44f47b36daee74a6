/*
 * Acts as the host game. onCreate turns on debug, then calls AppInit with a channel, MFInit with
 * the id and secret that ExampleRun's server is built with, and finally Login, in that order.
 */
package com.syrelia.example;

import android.app.Activity;
import android.os.Bundle;

import com.syrelia.sdk.IMSListenter;
import com.syrelia.sdk.MSSdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host game's part: it starts the SDK and logs in the way a game does, and prints each result.
 */
public class GameActivity extends Activity implements IMSListenter {
    public static final String APP_ID = "demo-app";
    public static final String APP_SECRET = "demo-secret";
    /**
     * ExampleRun's loop checks isEmpty and prints this list while callbacks may still be adding to
     * it. A copy-on-write list allows reading during those writes.
     */
    public final List<String> results = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MSSdk sdk = MSSdk.getInstance();
        sdk.setDebug(true);
        sdk.AppInit(this, "demo-channel");
        sdk.MFInit(this, APP_ID, APP_SECRET, this);
        sdk.Login(this);
    }

    @Override
    public void onSuccess(int fuc, String data) {
        // Each entry starts with success or failure and then the function number, so one list
        // holds every kind of result.
        results.add("success " + fuc + " " + data);
        System.out.println("game: success, function " + fuc + ": " + data);
    }

    @Override
    public void onFaild(int fuc, int code, String data) {
        results.add("failure " + fuc + " " + code + " " + data);
        System.out.println("game: failure, function " + fuc + ", code " + code + ": " + data);
    }
}
