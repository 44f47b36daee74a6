/*
 * Resets the SDK's static state before each test and gives subclasses the steps a game takes:
 * start, guest login, server URL switching and waiting on the main looper. One BackendServer is
 * created on first use and shared by every test in the JVM. Its recorded events, payments and
 * errors, and its notice and verify settings, are therefore cleared in resetSdk. Listener
 * callbacks are stored in a copy-on-write list because they can arrive from other threads while a
 * test reads last().
 */
package com.syrelia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.syrelia.backend.BackendServer;
import com.syrelia.sdk.bean.ServerConfig;
import com.syrelia.sdk.floatwindow.FloatViewService;
import com.syrelia.sdk.init.ServerUrls;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Starts the SDK as a game does (AppInit, setDebug, MFInit) against the backend stand-in, with the
 * float service bound as Android would, and records what the game's listener receives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * The same id and secret are given to the BackendServer and to MFInit, so both sides share
     * them.
     */
    static final String APP_ID = "app-1";
    static final String SECRET = "secret-1";
    static BackendServer server;

    protected Activity game;
    protected MSSdk sdk;
    protected FloatViewService floatService;
    /**
     * Each callback appends "fuc ok data" or "fuc fail code data"; for example onFaild(3, 206,
     * "pay fail") gives "3 fail 206 pay fail".
     */
    protected final List<String> results = new CopyOnWriteArrayList<>();
    protected final IMSListenter listener = new IMSListenter() {
        @Override
        public void onSuccess(int fuc, String data) {
            results.add(fuc + " ok " + data);
        }

        @Override
        public void onFaild(int fuc, int code, String data) {
            results.add(fuc + " fail " + code + " " + data);
        }
    };

    @Before
    public void resetSdk() throws Exception {
        if (server == null) {
            server = new BackendServer(APP_ID, SECRET);
        }
        // The dev URL property is set on every reset, because pointServerAt can change it during a
        // test.
        System.setProperty("syrelia.devUrl", server.url());
        set(MSSdk.class, "sInstance", null);
        // Static fields outlive a test in the same JVM, so the SDK's singletons and settings are
        // put back to defaults here. Without this, a previous test's login, pay way or notice
        // would carry over.
        MSSdk.mfContext = new SdkConfig();
        MSSdk.mContext = null;
        MSSdk.mProgressDialog = null;
        MSSdk.dialog = null;
        SdkConfig.cache = null;
        SdkConfig.payWay = "0";
        SdkConfig.currentPayAmount = "0";
        SdkConfig.floatShown = false;
        SdkConfig.statisticsEnabled = true;
        SdkConfig.hideNavEnabled = true;
        SdkConfig.singleActivity = false;
        SdkConfig.uuid = "";
        SdkConfig.forceUpdateCheck = true;
        ServerConfig.noticeText = ServerConfig.noticeUrl = ServerConfig.noticeMode = "";
        ServerUrls.devMode = false;
        ServerUrls.facebookPage = ServerUrls.userCenter = ServerUrls.customerService = "";
        set(Class.forName("com.syrelia.sdk.view.FloatDialog"), "instance", null);
        set(Class.forName("com.syrelia.sdk.db.NoticeDatabase"), "instance", null);
        set(Class.forName("com.syrelia.sdk.db.UserDatabase"), "instance", null);
        // Server records and answers are reset as well, with notice content back to "Welcome" and
        // verifyMode "off", which openWebPay relies on to reach the web page.
        server.events.clear();
        server.payments.clear();
        server.payErrors.clear();
        server.noticeContent = "Welcome";
        server.noticeHref = "";
        server.facebookPage = server.customer = server.userCenter = "";
        server.verifyMode = "off";
        server.minLevel = "0";
    }

    /**
     * Writes a static field by reflection, private ones included; the null target works only
     * because the field is static.
     */
    static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The game's start: AppInit, setDebug, MFInit; returns once this MFInit's INIT has been reported. */
    protected void startGame() {
        // setup() creates, starts and resumes the activity that acts as the game.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        game = controller.get();
        // A fixed ANDROID_ID gives the SDK the same device id in every test.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        ServiceController<FloatViewService> service = Robolectric.buildService(FloatViewService.class);
        floatService = service.get();
        // bindService for FloatViewService is answered with this service's binder, so the SDK's
        // connection reaches floatService.
        shadowOf(game.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(game, FloatViewService.class), floatService.onBind(new Intent()));
        sdk = MSSdk.getInstance();
        sdk.AppInit(game, "test-channel");
        sdk.setDebug(true);
        // Cleared just before MFInit so the wait below sees only this init's report.
        results.clear();
        sdk.MFInit(game, APP_ID, SECRET, listener);
        // Android creates the started service after MFInit has returned.
        service.create();
        waitFor(() -> !results.isEmpty());
    }

    /** A guest login, as the visitor button makes it; returns once LOGIN has been reported. */
    protected void loginAsGuest() {
        sdk.Login3(game);
        waitFor(() -> last().startsWith("2 "));
    }

    /** Points the SDK's dev server at the given URL, as setDebug(true) does. */
    protected static void pointServerAt(String url) {
        System.setProperty("syrelia.devUrl", url);
        ServerUrls.setDevMode(true);
    }

    /** Runs the main looper, where network answers arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 15 s. Each round idles the main looper and sleeps 5 ms so background
        // threads can post answers, and a final idle delivers anything posted as the condition
        // became true.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String last() {
        // Empty string when nothing was reported, so startsWith checks fail instead of throwing.
        return results.isEmpty() ? "" : results.get(results.size() - 1);
    }

    protected String lastAfterIdle() {
        shadowOf(Looper.getMainLooper()).idle();
        return last();
    }

    /** The first view of the given type in the activity's window. */
    protected static <T extends View> T find(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    /**
     * Depth-first, children in index order, so the first match in that order wins; returns null
     * when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activity the code started last, built and created as Android would. */
    protected <T extends Activity> T startedActivity(Class<T> type) {
        // Consumes the recorded start and throws rather than building an activity from a null
        // intent.
        Intent intent = shadowOf(game.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started");
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
