/*
 * Runs the example game end to end under Robolectric against a local BackendServer built with the
 * game's app id and secret. The server's URL reaches the SDK through the syrelia.devUrl system
 * property. The float window service is wired up before the game starts, so binding to it returns
 * that service's own binder. The test then builds GameActivity and pumps the main looper until the
 * game records a callback or fifteen seconds pass. Last it opens the login activity the SDK asked
 * for and prints the SDK version shown on it.
 */
package com.syrelia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.syrelia.backend.BackendServer;
import com.syrelia.sdk.floatwindow.FloatViewService;
import com.syrelia.sdk.view.MSActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Runs the example game under Robolectric against the backend stand-in on 127.0.0.1:
 * mvn -B test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        BackendServer server = new BackendServer(GameActivity.APP_ID, GameActivity.APP_SECRET);
        // Set before GameActivity is built, so the SDK's requests made from onCreate already go to
        // the local server.
        System.setProperty("syrelia.devUrl", server.url());
        System.out.println("backend stand-in at " + server.url());
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
        ServiceController<FloatViewService> floatService = Robolectric.buildService(FloatViewService.class);
        // Robolectric creates no service on bindService, so the binder is registered here. The
        // SDK's bind then gets this controller's instance, whose onCreate still waits below.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FloatViewService.class), floatService.get().onBind(new Intent()));

        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Android creates the service that MFInit started once the game's onCreate has returned.
        floatService.create();
        // Polls for up to 15000 ms. Each pass runs queued main-thread work and then sleeps 10 ms,
        // which gives network threads time to deliver their answers.
        long end = System.currentTimeMillis() + 15000;
        while (game.results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("init result: " + game.results);

        // Login in onCreate only recorded this intent, because Robolectric does not launch
        // activities by itself. The intent is built into a real screen further down.
        Intent login = shadowOf(app).getNextStartedActivity();
        System.out.println("Login opened: " + login.getComponent().getClassName() + ", screen " + login.getIntExtra("V", -1));
        MSActivity screen = Robolectric.buildActivity(MSActivity.class, login).setup().get();
        // Looked up by name in the activity's package. getIdentifier returns 0 for an unknown
        // name, and findViewById would then give null.
        int versionId = screen.getResources().getIdentifier("version", "id", screen.getPackageName());
        System.out.println("login screen shown, SDK version " + ((TextView) screen.findViewById(versionId)).getText());
        // Stops the server so its port is not held after the test.
        server.stop();
    }
}
