/*
 * Tests the SDK's notice dialog, event logging, external links, notice database, navigation hiding
 * and teardown, each starting the game through SdkTestBase against the BackendServer. Notice tests
 * set the server's notice fields before startGame and then drive the FloatDialog's confirm button.
 * They read the result from the force-update flag and the next started activity. The other tests
 * check results through Robolectric shadows: per-tag ShadowLog entries, started and stopped
 * intents, installed packages and view flags.
 */
package com.syrelia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.syrelia.sdk.db.NoticeDatabase;
import com.syrelia.sdk.view.FloatDialog;
import com.syrelia.sdk.view.MSActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class NoticeAndSettingsTest extends SdkTestBase {

    /**
     * The notice fields are set before startGame so the init exchange can carry them. ForceUpdate
     * then shows the FloatDialog, and its text is checked before the confirm button is clicked.
     * The dialog is returned so callers can check whether the click closed it.
     */
    private FloatDialog showNotice(String href, String force) {
        server.noticeContent = "Please update";
        server.noticeHref = href;
        server.noticeForce = force;
        startGame();
        sdk.ForceUpdate(game);
        FloatDialog dialog = FloatDialog.get(game);
        assertTrue(dialog.isShowing());
        assertEquals("Please update", ((TextView) dialog.findViewById(R.id.modle_notice)).getText().toString());
        dialog.findViewById(R.id.notice_suer).performClick();
        return dialog;
    }

    /**
     * Pops the next activity start recorded by the application shadow, or null if there is none;
     * each call consumes one, so two calls read two different starts.
     */
    private Intent started() {
        return shadowOf(game.getApplication()).getNextStartedActivity();
    }

    @Test
    public void noticeWithoutUrlClosesAndLogsInWhenNotForced() {
        // Each showNotice call runs startGame again, but forceUpdateCheck is only reset in
        // resetSdk, so the second half's assertFalse shows that the "off" click itself clears the
        // flag left set by the "on" click.
        FloatDialog dialog = showNotice("", "on");
        assertFalse(dialog.isShowing());
        assertTrue(SdkConfig.forceUpdateCheck);
        assertNull(started());

        dialog = showNotice("", "off");
        assertFalse(dialog.isShowing());
        assertFalse(SdkConfig.forceUpdateCheck);
        assertEquals(101, started().getIntExtra("V", -1));
    }

    @Test
    public void noticeWithUrlOpensItAndStaysWhenForced() {
        // A non-empty href makes the click open it as the data of an activity start. Force "on"
        // then leaves the dialog showing, while "off" closes it and clears the flag.
        String page = "https://store.example/update";
        FloatDialog dialog = showNotice(page, "on");
        assertEquals(page, started().getDataString());
        assertTrue(dialog.isShowing());
        assertTrue(SdkConfig.forceUpdateCheck);

        dialog = showNotice(page, "off");
        assertEquals(page, started().getDataString());
        assertFalse(dialog.isShowing());
        assertFalse(SdkConfig.forceUpdateCheck);
    }

    @Test
    public void loginShowsTheNoticeWhileItsUrlIsSet() {
        // Only the href is set here; with it non-empty, Login ends with the notice showing and no
        // activity started.
        server.noticeHref = "https://store.example/update";
        startGame();
        sdk.Login(game);
        assertTrue(FloatDialog.get(game).isShowing());
        assertNull(started());
    }

    /**
     * True when any entry logged so far in this test under the tag contains the text; a partial
     * match is enough.
     */
    private boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void noticeShowsOnTheCurrentActivityAfterTheFirstOneFinished() {
        startGame();
        // Finishing the first activity before ForceUpdate checks that the dialog attaches to the
        // activity passed in. The dialog's context wraps that activity, hence the unwrap through
        // getBaseContext.
        game.finish();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.ForceUpdate(next);
        FloatDialog dialog = FloatDialog.get(next);
        assertTrue(dialog.isShowing());
        assertSame(next, ((ContextWrapper) dialog.getContext()).getBaseContext());
    }

    @Test
    public void logEventReachesFacebookAppsFlyerAndTheBackend() {
        startGame();
        sdk.LogEvent(game, "level_up");
        // The backend report is asynchronous, so the test waits until the server has recorded the
        // event; waitFor also runs the main looper for posted work.
        waitFor(() -> server.events.contains("level_up"));
        assertTrue(logged("AppEventsLogger", "event level_up"));
        assertTrue(logged("AppsFlyerLib", "event level_up"));
    }

    @Test
    public void activeAppSendsItsEventOnlyWhileStatisticsAreOn() {
        startGame();
        sdk.ActiveApp(game, "tutorial_done");
        assertTrue(logged("FirebaseAnalytics", "event tutorial_done"));
        // After setStatistics(false) the second event must not reach the log; the check searches
        // for the event name alone.
        sdk.setStatistics(false);
        sdk.ActiveApp(game, "second_event");
        assertFalse(logged("FirebaseAnalytics", "second_event"));
    }

    @Test
    public void openFacebookUsesTheAppWhenInstalledElseThePage() {
        startGame();
        String page = "https://facebook.example/game";
        // With no Facebook app installed, the page URL itself is opened.
        sdk.RequestOpenFaceBook(game, page);
        assertEquals(page, started().getDataString());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = facebook.packageName;
        facebook.applicationInfo.enabled = true;
        shadowOf(game.getPackageManager()).installPackage(facebook);
        sdk.RequestOpenFaceBook(game, page);
        assertEquals("fb://facewebmodal/f?href=" + page, started().getDataString());
    }

    @Test
    public void openedNoticesAreRecordedInNoticeDb() {
        startGame();
        String url = server.url() + "/notice/detail?noticeID=17&lang=en";
        // The intent carries V 102 and the detail URL as R, and the page is built and set up from
        // it.
        Intent intent = new Intent(game, MSActivity.class).putExtra("V", 102).putExtra("R", url);
        MSActivity page = Robolectric.buildActivity(MSActivity.class, intent).setup().get();
        WebView web = find(page, WebView.class);
        // Two page-finished callbacks are fed, the first with noticeID=17 and the second with no
        // query. The table must hold exactly one row with id "17", so the URL without the id adds
        // nothing.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        shadowOf(web).getWebViewClient().onPageFinished(web, server.url() + "/notice/detail");
        Cursor rows = NoticeDatabase.getInstance(game).getDatabase().rawQuery("SELECT noticeId FROM notice", null);
        assertEquals(1, rows.getCount());
        assertTrue(rows.moveToFirst());
        assertEquals("17", rows.getString(0));
        rows.close();
    }

    @Test
    public void hideNavSetsImmersiveFlagsOnlyWhenAsked() {
        startGame();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        View decor = other.getWindow().getDecorView();
        // The decor flags are read through a mask, so other visibility bits set on the activity do
        // not affect the checks.
        sdk.setIsNeedHideNav(false);
        sdk.hideNav(other);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        sdk.setIsNeedHideNav(true);
        sdk.hideNav(other);
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
                decor.getSystemUiVisibility() & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
    }

    @Test
    public void onDestoryStopsAndUnbindsTheFloatService() {
        startGame();
        // onDestory must both stop the float service and unbind the one connection made through
        // the bindService mapping that startGame set up.
        sdk.onDestory(game);
        assertNotNull(shadowOf(game.getApplication()).getNextStoppedService());
        assertEquals(1, shadowOf(game.getApplication()).getUnboundServiceConnections().size());
    }
}
