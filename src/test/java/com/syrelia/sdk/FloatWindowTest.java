/*
 * Checks the float window that the SDK shows through FloatViewService. The window stays hidden
 * until login and follows pause and resume. A tap toggles its menu, a drag snaps it to the nearer
 * screen edge, and it dims after a delay. Its menu items open pages or show a warning. The view is
 * read from the service's floatView field by reflection. Its WindowManager.LayoutParams give the
 * position, alpha and window type that the assertions compare.
 */
package com.syrelia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import com.syrelia.sdk.floatwindow.FloatViewService;
import com.syrelia.sdk.utils.Preferences;
import com.syrelia.sdk.view.MSActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class FloatWindowTest extends SdkTestBase {

    private ViewGroup floatView() {
        return floatViewOf(floatService);
    }

    private static ViewGroup floatViewOf(FloatViewService service) {
        try {
            // floatView is not visible from this package, so it is read by reflection. If the
            // field is renamed, the test fails with AssertionError.
            Field field = FloatViewService.class.getDeclaredField("floatView");
            field.setAccessible(true);
            return (ViewGroup) field.get(service);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private WindowManager.LayoutParams window() {
        return (WindowManager.LayoutParams) floatView().getLayoutParams();
    }

    private void touch(View content, int action, float x, float y, float rawX, float rawY) {
        // The event is created at the raw screen position and then moved to the view-local one.
        // rawX and rawY keep the screen coordinates while getX and getY give the local ones.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, rawX, rawY, 0);
        event.setLocation(x, y);
        content.dispatchTouchEvent(event);
    }

    private View menu() {
        return floatView().findViewById(R.id.ll_menu);
    }

    private void loggedIn() {
        startGame();
        loginAsGuest();
    }

    @Test
    public void floatFollowsLoginPauseAndResume() throws Exception {
        startGame();
        assertEquals(View.GONE, floatView().getVisibility());
        loginAsGuest();
        assertEquals(View.VISIBLE, floatView().getVisibility());
        sdk.onPause(game);
        // Gives the hide message posted through the service's handler a chance to run before the
        // check.
        waitFor(() -> true);
        assertEquals(View.GONE, floatView().getVisibility());
        sdk.onResume(game);
        waitFor(() -> true);
        assertEquals(View.VISIBLE, floatView().getVisibility());
    }

    @Test
    public void tapTogglesMenuAndDragSnapsToTheNearerEdge() throws Exception {
        loggedIn();
        View content = floatView().getChildAt(0);
        // A tap with no drag shows the menu, and a second tap hides it.
        content.performClick();
        assertEquals(View.VISIBLE, menu().getVisibility());
        content.performClick();
        assertEquals(View.GONE, menu().getVisibility());

        int width = game.getResources().getDisplayMetrics().widthPixels;
        // Down at local (10, 10), raw (10, 200). The move to raw x width-40 puts the window at
        // width-40 minus the grab offset 10, which is width-50, so the view follows the finger.
        touch(content, MotionEvent.ACTION_DOWN, 10, 10, 10, 200);
        touch(content, MotionEvent.ACTION_MOVE, 30, 30, width - 40, 260);
        assertEquals(width - 50, window().x);
        touch(content, MotionEvent.ACTION_UP, 30, 30, width - 40, 260);
        // Released right of the middle, the window snaps x to width, the right edge.
        assertEquals(width, window().x);

        touch(content, MotionEvent.ACTION_DOWN, 10, 10, width - 40, 260);
        // The second drag ends at raw x 60, left of the middle.
        touch(content, MotionEvent.ACTION_MOVE, 30, 30, 60, 260);
        // A click during a drag must not open the menu.
        content.performClick();
        assertEquals(View.GONE, menu().getVisibility());
        touch(content, MotionEvent.ACTION_UP, 30, 30, 60, 260);
        // Released left of the middle, the window snaps to 0.
        assertEquals(0, window().x);
    }

    @Test
    public void floatDimsToTheEdgeAfterTheDelay() throws Exception {
        loggedIn();
        assertEquals(1f, window().alpha, 0.001);
        // Alpha starts at 1 and, after the delay, settles at 0.7 within 0.001. waitFor keeps
        // checking until it does.
        waitFor(() -> Math.abs(window().alpha - 0.7f) < 0.001);
    }

    @Test
    public void menuItemsOpenTheConfiguredPagesOrWarn() throws Exception {
        // Pointing both menu pages at the local server makes the built URLs known in advance.
        server.userCenter = server.url() + "/user";
        server.customer = server.url() + "/help";
        loggedIn();
        String token = Preferences.getInstance(game).getString("token");

        floatView().findViewById(R.id.tv_account).performClick();
        Intent account = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(102, account.getIntExtra("V", -1));
        // The account URL appends token, device_type=0 and app_id in that order, while the
        // feedback URL starts with app_id. The test pins both orders exactly.
        assertEquals(server.url() + "/user?token=" + token + "&device_type=0&app_id=" + APP_ID, account.getStringExtra("R"));

        floatView().findViewById(R.id.tv_feedback).performClick();
        Intent feedback = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(server.url() + "/help?app_id=" + APP_ID + "&token=" + token + "&device_type=0", feedback.getStringExtra("R"));

        floatView().findViewById(R.id.tv_fs).performClick();
        // With this setup tv_fs opens no page and only shows the warn_notice toast.
        assertEquals(game.getString(R.string.warn_notice), ShadowToast.getTextOfLatestToast());

        // Builds the account page from its recorded intent. Its WebView must load the R extra
        // unchanged, and its button must close the page.
        MSActivity page = Robolectric.buildActivity(MSActivity.class, account).setup().get();
        assertEquals(account.getStringExtra("R"), shadowOf(find(page, WebView.class)).getLastLoadedUrl());
        find(page, Button.class).performClick();
        assertTrue(page.isFinishing());
    }


    @Test
    public void switchAccountLogsOutAndOpensLogin() throws Exception {
        loggedIn();
        floatView().findViewById(R.id.tv_change).performClick();
        // Switching account reports a function 4 result, hides the float, and then starts login
        // with V set to 101.
        waitFor(() -> last().startsWith("4 "));
        assertEquals(View.GONE, floatView().getVisibility());
        Intent login = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(101, login.getIntExtra("V", -1));
    }

    @Test
    public void singleActivityPicksTheWindowType() throws Exception {
        startGame();
        // Without single-activity mode the float uses an overlay window.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, window().type);
        sdk.setSingleActivity(true);
        // A fresh service is built after the switch, because the first service's window already
        // got its type at creation.
        FloatViewService single = Robolectric.buildService(FloatViewService.class).create().get();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION,
                ((WindowManager.LayoutParams) floatViewOf(single).getLayoutParams()).type);
    }
}
