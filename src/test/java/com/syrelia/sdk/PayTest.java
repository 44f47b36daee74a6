/*
 * Tests the SDK's payment paths: the GPBridgeActivity store purchase, the GP_Purchases cache that
 * PollingService works through, PurchasingService purchases, the web pay page with its JavaScript
 * bridge, and the MOLPay page. Whether a store purchase is paid is set by setNextPurchasePaid, and
 * the tests re-arm it before each purchase meant to succeed; without it the purchase ends unpaid.
 * Outcomes are read from the listener strings SdkTestBase records. pointServerAt switches the
 * server URL to make verification fail, which leaves purchases in the cache.
 */
package com.syrelia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.amazon.device.iap.PurchasingService;
import com.google.billing.v3.IabHelper;
import com.syrelia.sdk.google.GPBridgeActivity;
import com.syrelia.sdk.http.PurchaseList;
import com.syrelia.sdk.utils.Crypto;
import com.syrelia.sdk.view.MSActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PayTest extends SdkTestBase {
    /**
     * Product id used by every purchase here and checked against the bridge intent's sku extra.
     */
    private static final String SKU = "gem_pack";

    /**
     * verifyMode "on" is set before startGame; with it the pay center starts GPBridgeActivity,
     * while openWebPay leaves it "off" and gets a V 103 page. The returned intent has not been run
     * yet.
     */
    private Intent openStorePurchase() {
        server.verifyMode = "on";
        startGame();
        loginAsGuest();
        // getNextStartedService pops one intent per call, so the empty loop body drains the queue.
        // Later getNextStartedService checks then see only services started by the purchase.
        while (shadowOf(game.getApplication()).getNextStartedService() != null) {
            // the services MFInit started
        }
        sdk.OpenPayCenter(game, SKU, "4.99", 5, "game-order-1");
        waitFor(() -> shadowOf(game.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(GPBridgeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(SKU, intent.getStringExtra("sku"));
        return intent;
    }

    /**
     * Builds and runs GPBridgeActivity from the intent and waits until it is finishing; waitFor
     * idles the main looper once more so the listener receives the outcome.
     */
    private GPBridgeActivity buy(Intent intent) {
        GPBridgeActivity activity = Robolectric.buildActivity(GPBridgeActivity.class, intent).setup().get();
        waitFor(() -> activity.isFinishing());
        return activity;
    }

    /**
     * The purchase list the SDK keeps under GP_Purchases; purchases whose verification failed
     * remain in it.
     */
    private PurchaseList cachedPurchases() {
        return (PurchaseList) SdkConfig.cache.getObject("GP_Purchases");
    }

    @Test
    public void payCenterNeedsInitAndLogin() {
        // This first call goes through a fresh MSSdk with no MFInit, giving the init toast; after
        // startGame but before login, the login toast follows.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MSSdk.getInstance().OpenPayCenter(activity, SKU, "1", 1, "o");
        assertEquals("Please init first!", ShadowToast.getTextOfLatestToast());
        startGame();
        sdk.OpenPayCenter(game, SKU, "1", 1, "o");
        assertEquals("Please login first!", ShadowToast.getTextOfLatestToast());

        loginAsGuest();
        // With the cached "init" entry removed, the pay center starts GPBridgeActivity even though
        // verifyMode is "off", unlike openWebPay where the entry remains and the web page opens.
        SdkConfig.cache.remove("init");
        sdk.OpenPayCenter(game, SKU, "1", 1, "o");
        waitFor(() -> shadowOf(game.getApplication()).peekNextStartedActivity() != null);
        assertEquals(GPBridgeActivity.class.getName(),
                shadowOf(game.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void googlePlayPurchaseIsVerifiedAndReportsPaySuccess() {
        Intent intent = openStorePurchase();
        IabHelper.setNextPurchasePaid(true);
        buy(intent);
        assertEquals("3 ok success", last());
        // A verified purchase leaves the cache and is recorded exactly once by the server.
        assertTrue(cachedPurchases().purchases.isEmpty());
        assertEquals(1, server.payments.size());
    }

    @Test
    public void ownedCopyIsConsumedBeforeThePurchase() {
        Intent intent = openStorePurchase();
        IabHelper.setNextPurchasePaid(true);
        // A purchase made directly through IabHelper with the same extraData leaves the SKU owned
        // before the bridge runs; the bridge's purchase must still end in a reported success.
        new IabHelper(game, "").launchPurchaseFlow(game, SKU, 10001, (result, purchase) -> { },
                intent.getStringExtra("extraData"));
        IabHelper.setNextPurchasePaid(true);
        buy(intent);
        assertEquals("3 ok success", last());
    }

    @Test
    public void unpaidRefusedAndFailedGooglePurchases() {
        Intent intent = openStorePurchase();
        // Not armed as paid, so the toast shows -110 and the last listener entry is still the
        // guest login's "2 ok", with no pay result added.
        buy(intent);
        assertEquals("-110,Pay Fail,Please retry!", ShadowToast.getTextOfLatestToast());
        assertTrue(last().startsWith("2 ok"));

        IabHelper.setNextPurchasePaid(true);
        // An extraData the server does not recognise fails validation with 205 and starts
        // PollingService.
        buy(new Intent(intent).putExtra("extraData", "no-such-order"));
        assertEquals("3 fail 205 server validate fail", last());
        assertEquals(PollingService.class.getName(),
                shadowOf(game.getApplication()).getNextStartedService().getComponent().getClassName());

        // Nothing listens on port 1 of localhost, so the verify request fails with 206. Both
        // unverified purchases, the 205 one and this one, then stay in the cache.
        pointServerAt("http://127.0.0.1:1");
        IabHelper.setNextPurchasePaid(true);
        buy(intent);
        assertEquals("3 fail 206 pay fail", last());
        assertEquals(2, cachedPurchases().purchases.size());
    }

    @Test
    public void pollingServiceVerifiesCachedPurchasesAndReportsOldOnes() throws Exception {
        Intent intent = openStorePurchase();
        pointServerAt("http://127.0.0.1:1");
        IabHelper.setNextPurchasePaid(true);
        buy(intent);
        IabHelper.setNextPurchasePaid(true);
        buy(new Intent(intent).putExtra("extraData", "old-order"));
        PurchaseList cache = cachedPurchases();
        // Moves the second cached purchase back two hours (2*60*60*1000 = 7,200,000 ms) and writes
        // the list back so the cache holds the aged time.
        cache.purchases.get(1).occured_time -= 2 * 60 * 60 * 1000;
        SdkConfig.cache.put("GP_Purchases", cache);
        // The real server URL is restored before polling so verification can succeed.
        pointServerAt(server.url());

        // onHandleIntent runs on a separate thread so waitFor can keep idling the main looper,
        // where network answers arrive, until the thread ends.
        PollingService service = Robolectric.buildService(PollingService.class).create().get();
        Thread polling = new Thread(() -> service.onHandleIntent(new Intent()));
        polling.start();
        waitFor(() -> !polling.isAlive());
        // The fresh purchase is verified and reported. The aged one goes to the server as a
        // time-out error, and the cache ends empty.
        assertEquals("3 ok success", last());
        assertTrue(server.payErrors.get(0).startsWith("old-order GPNotify Time out"));
        assertTrue(cachedPurchases().purchases.isEmpty());
    }

    @Test
    public void amazonPurchaseReportsPaySuccessOrFailure() {
        server.verifyMode = "on";
        startGame();
        loginAsGuest();
        // payWay "2" sends the pay center through PurchasingService here; resetSdk sets it back to
        // "0".
        SdkConfig.payWay = "2";
        PurchasingService.setNextPurchasePaid(true);
        sdk.OpenPayCenter(game, SKU, "1.99", 5, "game-order-2");
        waitFor(() -> last().startsWith("3 "));
        assertEquals("3 ok success", last());
        assertEquals(1, server.payments.size());

        // Not re-armed, so this second purchase ends with -110.
        sdk.OpenPayCenter(game, SKU, "1.99", 5, "game-order-3");
        waitFor(() -> last().startsWith("3 fail"));
        assertEquals("3 fail -110 pay fail", last());
    }

    /**
     * With verifyMode left "off", the pay center starts MSActivity with V 103. The returned page
     * has been created and has loaded its URL.
     */
    private MSActivity openWebPay() {
        startGame();
        loginAsGuest();
        sdk.OpenPayCenter(game, SKU, "4.99", 5, "game-order-4");
        waitFor(() -> shadowOf(game.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(103, intent.getIntExtra("V", -1));
        return Robolectric.buildActivity(MSActivity.class, intent).setup().get();
    }

    @Test
    public void webPayPageCarriesTheSignedOrder() {
        MSActivity page = openWebPay();
        // The URL must target /rest/v2/pay with eight parameters plus a signature. The signature
        // is removed before Crypto.sign is recomputed, since it is not part of its own input.
        Uri url = Uri.parse(shadowOf(find(page, WebView.class)).getLastLoadedUrl());
        assertTrue(url.toString().startsWith(server.url() + "/rest/v2/pay?"));
        Map<String, String> params = new HashMap<>();
        for (String name : url.getQueryParameterNames()) {
            params.put(name, url.getQueryParameter(name));
        }
        String signature = params.remove("signature");
        assertEquals(8, params.size());
        assertEquals(SKU, params.get("product_id"));
        assertEquals(Crypto.sign(params), signature);
    }

    @Test
    public void webPayBridgeCalls() throws Exception {
        MSActivity page = openWebPay();
        // The page registers its bridge under the name Morefun, and call invokes its methods by
        // reflection the way page script would.
        Object bridge = shadowOf(find(page, WebView.class)).getJavascriptInterface("Morefun");
        // onCallGooglePay passes the order id to GPBridgeActivity as extraData with the page's SKU
        // and finishes the web page.
        call(bridge, "onCallGooglePay", "order-7");
        Intent google = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(GPBridgeActivity.class.getName(), google.getComponent().getClassName());
        assertEquals(SKU, google.getStringExtra("sku"));
        assertEquals("order-7", google.getStringExtra("extraData"));
        assertTrue(page.isFinishing());

        call(bridge, "onActivateBrowser", "https://pay.example/pay");
        Intent browser = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));

        // No purchase is armed as paid, so onCallAmazonPay reports -110.
        call(bridge, "onCallAmazonPay", "");
        waitFor(() -> last().startsWith("3 "));
        assertEquals("3 fail -110 pay fail", last());

        // lastAfterIdle runs the main looper first so a report posted by onClose is delivered
        // before reading.
        call(bridge, "onClose", "");
        assertEquals("3 ok success", lastAfterIdle());

        // A second page closed through its back button reports 208 instead of success.
        page = openWebPayAgain();
        page.findViewById(R.id.back).performClick();
        assertEquals("3 fail 208 fail", lastAfterIdle());
    }

    /**
     * Like openWebPay, but it reuses the running, logged-in game rather than calling startGame and
     * login again.
     */
    private MSActivity openWebPayAgain() {
        sdk.OpenPayCenter(game, SKU, "4.99", 5, "game-order-5");
        waitFor(() -> shadowOf(game.getApplication()).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MSActivity.class, shadowOf(game.getApplication()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void molPayOpensPage104WithTheSignedFields() {
        startGame();
        loginAsGuest();
        // MOLPay starts its activity during the call, so the intent is read without waitFor.
        sdk.MOLPay(game, "game-order-6");
        Intent intent = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(104, intent.getIntExtra("V", -1));
        Uri url = Uri.parse(intent.getStringExtra("R"));
        Map<String, String> params = new HashMap<>();
        for (String name : url.getQueryParameterNames()) {
            params.put(name, url.getQueryParameter(name));
        }
        String signature = params.remove("signature");
        // Six fields plus the signature, checked with the same Crypto.sign rule as the web pay
        // URL.
        assertEquals(6, params.size());
        assertEquals(Crypto.sign(params), signature);
        MSActivity page = Robolectric.buildActivity(MSActivity.class, intent).setup().get();
        // The page loads the R URL unchanged.
        assertEquals(intent.getStringExtra("R"), shadowOf(find(page, WebView.class)).getLastLoadedUrl());
    }


    /**
     * getMethod finds only a public method taking one String. setAccessible allows the call even
     * when the bridge's class itself is not public, and exceptions thrown inside the method
     * surface wrapped in InvocationTargetException.
     */
    private static void call(Object bridge, String name, String data) throws Exception {
        Method method = bridge.getClass().getMethod(name, String.class);
        method.setAccessible(true);
        method.invoke(bridge, data);
    }


}
