/*
 * Drives the SDK's login flows through MSActivity against the local BackendServer and checks what
 * the game listener receives. Results are read as strings such as 2 ok followed by JSON, 2 fail
 * 204 with a message, or 4 ok success for logout. The tests cover a saved token, account login,
 * registration, password recovery, guest login with its storage permission, unreadable server
 * answers, the Facebook page and logout. Screens are driven by typing into EditTexts and clicking
 * views by id, and asynchronous answers are awaited with waitFor on the last result.
 */
package com.syrelia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.syrelia.sdk.floatwindow.FloatViewService;
import com.syrelia.sdk.init.ServerUrls;
import com.syrelia.sdk.utils.Preferences;
import com.syrelia.sdk.view.MSActivity;

import org.cocos2dx.javascript.Singnature;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class LoginTest extends SdkTestBase {

    private MSActivity openLoginScreen() {
        sdk.Login(game);
        MSActivity screen = startedActivity(MSActivity.class);
        // The login button must be present, which shows Login opened the login view and not some
        // other page.
        assertNotNull(screen.findViewById(R.id.login));
        return screen;
    }

    private void type(MSActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void click(MSActivity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private void waitForLogin() {
        // Login results carry function 2, so any entry starting with 2 ends the wait, whether
        // success or failure.
        waitFor(() -> last().startsWith("2 "));
    }

    private View floatView() throws Exception {
        // floatView is not visible from this package, so it is read by reflection, as in
        // FloatWindowTest.
        Field field = FloatViewService.class.getDeclaredField("floatView");
        field.setAccessible(true);
        return (View) field.get(floatService);
    }

    @Test
    public void loginWithSavedTokenReportsSignedUuidAndShowsFloat() throws Exception {
        startGame();
        // Login3 signs in as a guest and leaves a token in Preferences for the next Login to
        // reuse.
        sdk.Login3(game);
        waitForLogin();
        String token = Preferences.getInstance(game).getString("token");
        // Cleared so that the next wait ends on the saved-token login and not on the guest login.
        results.clear();

        sdk.Login(game);
        waitForLogin();
        // The text after 2 ok is JSON whose signature covers the other fields. The signature is
        // removed first, and signing the remaining map with Singnature.singnature must give the
        // same value.
        JSONObject json = JSONObject.parseObject(last().substring("2 ok ".length()));
        assertEquals(token, json.getString("token"));
        assertEquals(SdkConfig.uuid, json.getString("uuid"));
        String signature = (String) json.remove("signature");
        assertEquals(Singnature.singnature((Map<String, Object>) json), signature);
        // A saved-token login also shows the float, both in the floatShown flag and on the view.
        assertTrue(SdkConfig.floatShown);
        assertEquals(View.VISIBLE, floatView().getVisibility());
    }

    @Test
    public void loginWithoutTokenOpensLoginScreen() {
        startGame();
        sdk.Login(game);
        Intent intent = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(MSActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(101, intent.getIntExtra("V", -1));
    }

    @Test
    public void accountLoginSucceedsAndWrongPasswordFailsWith204() {
        server.addAccount("alice", "pw-1", "alice@example.com");
        startGame();
        MSActivity screen = openLoginScreen();
        type(screen, R.id.account, "alice");
        type(screen, R.id.password, "wrong");
        click(screen, R.id.login);
        waitForLogin();
        // A wrong password reports 204 with the server's message and shows it as a toast. The
        // screen stays open, so the retry below uses the same screen.
        assertEquals("2 fail 204 wrong account or password", last());
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.password, "pw-1");
        click(screen, R.id.login);
        waitFor(() -> last().startsWith("2 ok"));
        // A successful login closes the login screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savedCredentialsAreShownAndSpecialPasswordsPickGuestOrFacebook() {
        server.addAccount("bob", "pw-2", "bob@example.com");
        startGame();
        MSActivity screen = openLoginScreen();
        type(screen, R.id.account, "bob");
        type(screen, R.id.password, "pw-2");
        click(screen, R.id.login);
        waitFor(() -> last().startsWith("2 ok"));
        // After logout, the next login screen is filled in with the saved account and password.
        sdk.Logout(game);

        screen = openLoginScreen();
        assertEquals("bob", ((EditText) screen.findViewById(R.id.account)).getText().toString());
        assertEquals("pw-2", ((EditText) screen.findViewById(R.id.password)).getText().toString());

        // This special password opens a WebView instead of signing in to the account.
        type(screen, R.id.password, "FB_LOGIN_PASSWORD");
        click(screen, R.id.login);
        assertNotNull(find(screen, WebView.class));

        screen = openLoginScreen();
        // This special password signs in without the typed account and reports 2 ok.
        type(screen, R.id.password, "TRY_LOGIN_PASSWORD");
        // Cleared so that the wait ends only on this login's answer.
        results.clear();
        click(screen, R.id.login);
        waitFor(() -> !results.isEmpty());
        assertTrue(last().startsWith("2 ok"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void registerSucceedsAndRefusedSignUpShowsTheMessage() {
        startGame();
        MSActivity screen = openLoginScreen();
        // The first sign_up click switches to the form, and the second one submits it.
        click(screen, R.id.sign_up);
        type(screen, R.id.account, "carol");
        type(screen, R.id.password, "pw-3");
        type(screen, R.id.re_password, "pw-4");
        type(screen, R.id.email, "carol@example.com");
        click(screen, R.id.sign_up);
        waitForLogin();
        // Different passwords fail with 204 and show the message as a toast, so the form can be
        // fixed and sent again.
        assertEquals("2 fail 204 the passwords differ", last());
        assertEquals("the passwords differ", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.re_password, "pw-3");
        click(screen, R.id.sign_up);
        waitFor(() -> last().startsWith("2 ok"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forgotPasswordSendsMailOrShowsTheServerMessage() {
        server.addAccount("dave", "pw-5", "dave@example.com");
        startGame();
        MSActivity screen = openLoginScreen();
        click(screen, R.id.forgot_psw);
        type(screen, R.id.email, "nobody@example.com");
        click(screen, R.id.find_psw);
        // An unknown email shows the server's message as a toast. A known one shows
        // mf_send_email_success and returns to the login view.
        waitFor(() -> "email not found".equals(ShadowToast.getTextOfLatestToast()));

        type(screen, R.id.email, "dave@example.com");
        click(screen, R.id.find_psw);
        String sent = screen.getString(R.string.mf_send_email_success);
        waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(screen.findViewById(R.id.login));
    }

    @Test
    public void guestLoginAsksStoragePermissionAndOpensSettingsWhenDeniedForGood() {
        startGame();
        MSActivity screen = openLoginScreen();
        click(screen, R.id.account_login_visitor);
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // No system dialog appears under Robolectric, so the denial is delivered by hand with
        // request code 1002. With no rationale to show, the screen opens the app's details
        // settings.
        screen.onRequestPermissionsResult(1002, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // results still holds a single entry, so the denial sends the game no login result.
        assertTrue(results.size() == 1);

        // Once the permission is granted, a second tap goes straight to the guest login.
        shadowOf(game.getApplication()).grantPermissions(permissions);
        click(screen, R.id.account_login_visitor);
        waitForLogin();
        assertTrue(last().startsWith("2 ok"));
    }

    @Test
    public void unreadableAnswersFailTheGuestLogin() throws Exception {
        startGame();
        String[] answer = {""};
        // Port 0 lets the system pick a free port. The handler answers with whatever answer[0]
        // holds, and a one-element array lets the lambda see each new value.
        HttpServer canned = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        canned.createContext("/", exchange -> {
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            // With HttpServer a length of 0 means chunked, so the empty answer uses -1 to send no
            // body at all.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        canned.start();
        pointServerAt("http://127.0.0.1:" + canned.getAddress().getPort());
        try {
            // an empty body, no status, unreadable data, data without its signature
            for (String body : new String[]{"", "{}", "{\"status\":\"success\",\"data\":\"{bad\"}",
                    "{\"status\":\"success\",\"data\":{\"token\":\"t\"}}"}) {
                answer[0] = body;
                results.clear();
                sdk.Login3(game);
                waitForLogin();
                assertTrue(body, last().startsWith("2 fail 204"));
            }
        } finally {
            // Stopped in finally so that a failing case does not leave the port bound.
            canned.stop(0);
        }
    }

    @Test
    public void facebookPageLoginSucceedsAndBackFailsWith106() throws Exception {
        startGame();
        MSActivity screen = openLoginScreen();
        click(screen, R.id.account_login_fb);
        WebView web = find(screen, WebView.class);
        // The Facebook button loads ServerUrls' mobile Facebook URL into a WebView on the screen.
        assertEquals(ServerUrls.getMobileFacebookUrl(), shadowOf(web).getLastLoadedUrl());
        click(screen, R.id.back);
        // Going back from the page reports 106 with a JSON body whose status is fail.
        assertEquals("2 fail 106 {\"status\":\"fail\"}", lastAfterIdle());

        screen = openLoginScreen();
        click(screen, R.id.account_login_fb);
        // The page's Morefun bridge is called by reflection, the way page script would call
        // FB_Login with a user id and two more strings.
        Object bridge = shadowOf(find(screen, WebView.class)).getJavascriptInterface("Morefun");
        Method login = bridge.getClass().getMethod("FB_Login", String.class, String.class, String.class);
        login.setAccessible(true);
        login.invoke(bridge, "fb-user-1", "mid", "TW");
        waitFor(() -> last().startsWith("2 ok"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resIdIconsAppearOnTheLoginButtons() {
        startGame();
        // Called before the screen opens. Index 1 of getCompoundDrawables is the top drawable,
        // where the icons must appear.
        sdk.setResId(R.drawable.bz_logo, R.drawable.mf_logo);
        MSActivity screen = openLoginScreen();
        assertNotNull(((TextView) screen.findViewById(R.id.account_login_visitor)).getCompoundDrawables()[1]);
        assertNotNull(((TextView) screen.findViewById(R.id.account_login_fb)).getCompoundDrawables()[1]);
    }

    @Test
    public void logoutRemovesTokenHidesFloatAndLoginShowsTheScreenAgain() throws Exception {
        startGame();
        sdk.Login3(game);
        waitForLogin();
        assertEquals(View.VISIBLE, floatView().getVisibility());
        // A cookie set for the local server lets the test check that logout clears WebView
        // cookies.
        CookieManager.getInstance().setCookie(server.url(), "session=1");

        sdk.Logout(game);
        waitFor(() -> last().startsWith("4 "));
        assertEquals("4 ok success", last());
        // Logout removes the saved token, clears floatShown and the cookie, and hides the float.
        assertNull(Preferences.getInstance(game).getString("token"));
        assertFalse(SdkConfig.floatShown);
        assertNull(CookieManager.getInstance().getCookie(server.url()));
        assertEquals(View.GONE, floatView().getVisibility());
        // A resume after logout must keep the float hidden.
        sdk.onResume(game);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, floatView().getVisibility());
        // With no token left, Login opens the login screen again.
        openLoginScreen();
    }



}
