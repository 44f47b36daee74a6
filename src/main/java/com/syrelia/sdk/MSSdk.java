/*
 * Singleton facade the game drives. AppInit sets up push, optional Facebook, AppsFlyer and
 * Firebase tracking, and NoHttp. MFInit then stores the app id, secret and context, sets up Amazon
 * purchasing, reads the pay way, starts the float-window and polling services and runs
 * InitClient.init. Login, logout and pay methods call ApiClient and pass results to callback
 * classes, while Logout and LoginFail report through mfContext.listener, a ListenerBridge posting
 * to MainHandler, which calls the game's IMSListenter. Static fields here and in SdkConfig are
 * process-wide state shared across these classes. Methods that check mContext refuse to run before
 * MFInit.
 */
package com.syrelia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.amazon.device.iap.PurchasingService;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.syrelia.sdk.amazon.AmazonPayConfig;
import com.syrelia.sdk.amazon.SampleIapManager;
import com.syrelia.sdk.amazon.SamplePurchasingListener;
import com.syrelia.sdk.bean.InitConfig;
import com.syrelia.sdk.bean.ServerConfig;
import com.syrelia.sdk.fcm.FcmPush;
import com.syrelia.sdk.file.PayWayReader;
import com.syrelia.sdk.floatwindow.FloatViewService;
import com.syrelia.sdk.init.InitClient;
import com.syrelia.sdk.init.ServerUrls;
import com.syrelia.sdk.log.SdkLogger;
import com.syrelia.sdk.stats.EventTracker;
import com.syrelia.sdk.utils.ConfigUtil;
import com.syrelia.sdk.utils.Crypto;
import com.syrelia.sdk.utils.DeviceUtils;
import com.syrelia.sdk.utils.MetaDataUtils;
import com.syrelia.sdk.utils.Preferences;
import com.syrelia.sdk.utils.VersionUtils;
import com.syrelia.sdk.view.FloatDialog;
import com.syrelia.sdk.view.LoadingDialog;
import com.syrelia.sdk.view.MSActivity;
import com.syrelia.sdk.view.NoticeView;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;

import java.util.HashMap;
import java.util.Map;

public class MSSdk {

    /**
     * Shared instance holding appId, appSecret and the bridge listener. It is created at class
     * load, so its fields stay null until the constructor and MFInit fill them.
     */
    public static SdkConfig mfContext = new SdkConfig();
    /**
     * Set by MFInit. Null means the SDK is not initialised, which Login, Logout, OpenPayCenter and
     * MOLPay check.
     */
    public static Context mContext;
    /**
     * Replaced by each login or pay call and dismissed by MainHandler when a result arrives;
     * onDestory clears it.
     */
    public static LoadingDialog mProgressDialog;
    private SampleIapManager iapManager;
    /**
     * The game's own listener, from MFInit. MainHandler calls it, while mfContext.listener is the
     * bridge.
     */
    static IMSListenter listener;
    /**
     * Fetched again for the current context by the pay methods, which return early while it is
     * showing.
     */
    public static FloatDialog dialog;

    FloatViewService floatService;
    private final ServiceConnection serviceConnection = new FloatServiceConnection(this);

    private static MSSdk sInstance;
    private int fbIconResId = 0;
    private int visiterIconResId = 0;

    public static final int MF_LOGIN = 112;
    public static final int MF_TRY_LOGIN = 113;
    public static final int MF_FACEBOOK_LOGIN = 114;


    /**
     * Installs the bridge on the shared config, so reported results go through this instance's
     * handler.
     */
    private MSSdk() {
        mfContext.listener = new ListenerBridge(this);
    }

    /**
     * Created with the no-argument Handler constructor, which binds to the calling thread's
     * Looper. getInstance must first run on a thread with a Looper, normally the main thread, or
     * construction throws.
     */
    Handler handler = new MainHandler(this);


    /**
     * Synchronized so that two threads cannot each create an instance.
     */
    public synchronized static MSSdk getInstance() {
        if (sInstance == null) {
            sInstance = new MSSdk();
        }
        return sInstance;
    }

    /**
     * Run before MFInit. setStatistics must be called before this to skip tracking setup, because
     * the flag is read here to decide whether the tracking SDKs start.
     */
    public void AppInit(Context app, String channel) {
        // Overwrites the Play services library's resource id field with the id of the same-named
        // string that ConfigUtil finds in this app.
        com.google.android.gms.R.string.common_google_play_services_unknown_issue = ConfigUtil.getStringId(app, "common_google_play_services_unknown_issue");
        FcmPush.init(app);
        if (SdkConfig.statisticsEnabled) {
            FacebookSdk.sdkInitialize(app);
            AppEventsLogger.activateApp(app);
            AppsFlyerLib.getInstance().startTracking((Application) app.getApplicationContext(), "YOUR_APPSFLYER_DEV_KEY");
            EventTracker.analytics = FirebaseAnalytics.getInstance(app);
        }
        // Reads the Facebook app id from manifest metadata; onResume and onPause pass it to
        // AppEventsLogger.
        SdkConfig.facebookAppId = MetaDataUtils.getMetaData(app, "com.facebook.sdk.ApplicationId");
        SdkLogger.log("fb_id:" + SdkConfig.facebookAppId);
        ServerConfig.channel = channel;
        // Connect and read timeouts are each 30 * 1000 = 30000 ms.
        NoHttp.initialize(app, new NoHttp.Config().setConnectTimeout(30 * 1000).setReadTimeout(30 * 1000));
        // Logging is switched off here. A later setDebug(true) turns it back on, but a setDebug
        // call made before AppInit loses its logging setting.
        Logger.setDebug(false);
        Logger.setTag("MFSDK");
    }

    /**
     * app must be an Activity, because it is cast for SampleIapManager. The context and ids are
     * stored first because later steps here read them.
     */
    public void MFInit(Context app, String appId, String appSecret, IMSListenter listener) {
        mContext = app;
        mfContext.appId = appId;
        mfContext.appSecret = appSecret;
        mfContext.deviceInfo = VersionUtils.getVersionName(app);
        MSSdk.listener = listener;
        mProgressDialog = LoadingDialog.create(mContext);
        // SdkConfig.cache must exist before PollingService starts below, since the service reads
        // purchases from it and stops at once when it finds none.
        SdkConfig.cache = Preferences.getInstance(mContext);
        dialog = FloatDialog.get(mContext);
        iapManager = new SampleIapManager((Activity) MSSdk.mContext);
        iapManager.activate();
        final SamplePurchasingListener purchasingListener = new SamplePurchasingListener(iapManager);
        Log.d("Amazon", "onCreate: registering PurchasingListener");
        PurchasingService.registerListener(MSSdk.mContext.getApplicationContext(), purchasingListener);
        Log.d("Amazon", "IS_SANDBOX_MODE:" + PurchasingService.IS_SANDBOX_MODE);
        // The value decides the store: "2" selects Amazon in OpenPayCenter and anything else
        // selects Google. It is also sent as device_type.
        SdkConfig.payWay = PayWayReader.read(MSSdk.mContext, "payway.txt");
        Intent intent = new Intent(mContext, FloatViewService.class);
        // The float service is started and also bound. The binding is what gives floatService its
        // value, so showFloat and hideFloat do nothing until the connection arrives.
        app.startService(intent);
        app.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // PollingService rechecks cached Google purchases every 3 seconds while any remain.
        app.startService(new Intent(mContext, PollingService.class));
        InitClient.init();
    }

    /**
     * Switches ServerUrls to dev mode and NoHttp logging together.
     */
    public void setDebug(boolean debug) {
        ServerUrls.setDevMode(debug);
        Logger.setDebug(debug);
        Logger.setTag("MFSDK");
    }

    public void setStatistics(boolean enable) {
        SdkConfig.statisticsEnabled = enable;
    }

    public void setIsNeedHideNav(boolean neednavhide) {
        SdkConfig.hideNavEnabled = neednavhide;
    }

    /**
     * The float appears only once the service is bound and a login has set floatShown.
     */
    public void onResume(Context activity) {
        if (SdkConfig.statisticsEnabled) {
            AppEventsLogger.newLogger(activity, SdkConfig.facebookAppId).logEvent(
                    "fb_mobile_activate_app");
        }
        showFloat();
    }

    public void onPause(Context activity) {
        if (SdkConfig.statisticsEnabled) {
            AppEventsLogger.deactivateApp(activity, SdkConfig.facebookAppId);
        }
        hideFloat();
    }

    /**
     * Exceptions are ignored, for example when the service was never bound and unbindService
     * rejects the connection.
     */
    public void onDestory(Context context) {
        mProgressDialog = null;
        try {
            context.stopService(new Intent(context, FloatViewService.class));
            context.unbindService(serviceConnection);
        } catch (Exception e) {

        }
    }


    /**
     * Uses the token saved under "token". With none, only the listener's onError runs and no
     * request is sent; Logout removes that key.
     */
    public void AutoLogin(Context app, final IAutoLoginListener listener) {
        String sessionToken = Preferences.getInstance(app).getString("token");
        if (sessionToken != null) {
            ApiClient.autoLogin(sessionToken, new SignedLoginCallback(this, sessionToken, listener));
        } else {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    public void Login(Context app) {
        Login(app, MF_LOGIN);
    }


    /**
     * EventTracker.beforeLogin runs even when the SDK is not initialised, since it comes before
     * the mContext check.
     */
    public void Login(Context app, int loginMode) {

        EventTracker.getInstance().beforeLogin();
        if (mContext == null) {
            Toast.makeText(app, "Please init first!", Toast.LENGTH_SHORT).show();
            return;
        }

        // A non-empty noticeUrl shows the update notice instead of logging in, for as long as
        // forceUpdateCheck is true.
        if (!ServerConfig.noticeUrl.equals("") && SdkConfig.forceUpdateCheck) {
            ForceUpdate(app);
            return;
        }
        // Creates a fresh loading dialog for this context; MainHandler dismisses it when the
        // result arrives.
        mProgressDialog = LoadingDialog.create(app);
        // Login always starts as an automatic login, and LoginRetryListener handles the no-token
        // case.
        AutoLogin(app, new LoginRetryListener(this, app));
    }

    public void ActiveApp(Context activity, String eventName) {
        EventTracker.getInstance().activateApp(activity, eventName);
    }

    /**
     * Sends the same event name to Facebook, AppsFlyer and the SDK server, the last with the
     * logged-in uuid. It does not check statisticsEnabled.
     */
    public void LogEvent(Context app, String sendEvent) {

        AppEventsLogger.newLogger(app, SdkConfig.facebookAppId).logEvent(sendEvent);
        AppsFlyerLib.getInstance().trackEvent(app, sendEvent, null);
        ApiClient.sendEvent(null, sendEvent, SdkConfig.uuid, null, null);
    }

    /**
     * Starts MSActivity with extra V set to 101; MOLPay starts it with 104 and a URL.
     */
    final void openSdkActivity(Context app) {
        Intent intent = new Intent(app, MSActivity.class);
        intent.putExtra("V", 101);
        app.startActivity(intent);
    }

    public void Login3(Context app) {
        tryLogin(app);
    }

    /**
     * Any exception from reading the Android id or sending the request is ignored, and the caller
     * then gets no result.
     */
    public void tryLogin(Context app) {
        try {
            ApiClient.tryLogin(DeviceUtils.getAndroidId(app), new LoginSuccessCallback(this, app));
        } catch (Exception e) {

        }
    }

    /**
     * Removing the token makes the next AutoLogin report onError instead of sending a request.
     */
    public void Logout(Context app) {
        if (mContext == null) {
            Toast.makeText(app, "Please init first!", Toast.LENGTH_SHORT).show();
            return;
        }
        Preferences.getInstance(app).remove("token");
        hideFloat();
        Log.e("TAG", "remove cookie");
        // Clears WebView cookies.
        CookieSyncManager.createInstance(mContext);
        CookieManager.getInstance().removeAllCookie();
        // Reports LOGOUT through the bridge, so MainHandler clears floatShown and hides the float
        // before the game is told.
        mfContext.listener.onSuccess(IMSListenter.LOGOUT, "success");
    }

    /**
     * Needs MFInit and a login. A non-empty SdkConfig.uuid, set by MainHandler on LOGIN, marks the
     * player as logged in.
     */
    public void OpenPayCenter(final Context app, String productId, String detail, int level, String gameOrderId) {
        if (mContext == null) {
            Toast.makeText(app, "Please init first!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(SdkConfig.uuid)) {
            Toast.makeText(app, "Please login first!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored before the dialog check below, so it is set even when the shared dialog blocks
        // the purchase.
        SdkConfig.currentPayAmount = detail;
        mProgressDialog = LoadingDialog.create(app);
        dialog = FloatDialog.get(app);
        // The dialog is shared, so a notice already showing keeps the pay center closed.
        if (dialog.isShowing()) {
            return;
        }

        // The Amazon product id is set before the branch, so both paths see it.
        AmazonPayConfig.productId = productId;
        InitConfig cacheInit = (InitConfig) SdkConfig.cache.getObject("init");
        // A store purchase starts when no init is cached, or when the cached init passes the
        // version or verify gate and min_level is 0 or above the player's level. For example,
        // min_level "10" with level 5 goes to the store. Any other case requests a server order id
        // first. min_level must be a numeric string or parseInt throws.
        if ((cacheInit == null || cacheInit.verify_mode.equals("on") || cacheInit.verify_version.equals(VersionUtils.getVersionName(app))) && (cacheInit == null || Integer.parseInt(cacheInit.min_level) > level || Integer.parseInt(cacheInit.min_level) == 0)) {

            // payWay comes from payway.txt; "2" picks Amazon and any other value picks Google.
            if (SdkConfig.payWay.equals("2")) {
                this.AmazonPay(app, SdkConfig.uuid, productId, gameOrderId);
            } else {
                this.GooglePay(app, SdkConfig.uuid, productId, gameOrderId);
            }

        } else {
            // PayOrderCallback receives the order id result along with the product id and game
            // order id.
            ApiClient.getOrderId(new PayOrderCallback(this, app, productId, gameOrderId));
        }
    }

    /**
     * Opens a web payment page in MSActivity instead of calling ApiClient.
     */
    public void MOLPay(Context app, String gameOrderId) {

        if (mContext == null) {
            Toast.makeText(app, "Please init first!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(SdkConfig.uuid)) {
            Toast.makeText(app, "Please login first!", Toast.LENGTH_SHORT).show();
            return;
        }
        mProgressDialog = LoadingDialog.create(app);
        dialog = FloatDialog.get(app);
        if (dialog.isShowing()) {
            return;
        }
        String tokenid = Preferences.getInstance(app).getString("token");
        Map<String, String> request = new HashMap<>();
        request.put("app_id", mfContext.appId);
        request.put("uuid", SdkConfig.uuid);
        request.put("tag", "1");
        request.put("token", tokenid);
        request.put("extInfo", gameOrderId);
        request.put("device_type", SdkConfig.payWay);
        // The URL repeats the six signed fields in a fixed order, followed by this signature.
        String sign = Crypto.sign(request);
        String logUrl = ServerUrls.getMolPayUrl() + "?app_id=" + mfContext.appId + "&uuid=" + SdkConfig.uuid + "&tag=1&token=" + tokenid + "&extInfo=" + gameOrderId + "&device_type=" + SdkConfig.payWay + "&signature=" + sign;
        Intent intent = new Intent(app, MSActivity.class);
        // Passes the URL in R and an empty P to MSActivity.
        intent.putExtra("V", 104);
        intent.putExtra("R", logUrl);
        intent.putExtra("P", "");
        app.startActivity(intent);
    }


    /**
     * Creates a server order for the product with the saved token; GooglePayCallback continues
     * with the product id.
     */
    public void GooglePay(Context app, String uuid, final String outTradeNo, String gameOrderId) {
        String tokenid = Preferences.getInstance(app).getString("token");
        ApiClient.createOrder(uuid, outTradeNo, tokenid, gameOrderId, new GooglePayCallback(this, app, outTradeNo));
    }

    /**
     * Creates the same server order; AmazonOrderCallback continues from its result.
     */
    public void AmazonPay(Context app, String uuid, final String outTradeNo, String gameOrderId) {
        String tokenid = Preferences.getInstance(app).getString("token");
        ApiClient.createOrder(uuid, outTradeNo, tokenid, gameOrderId, new AmazonOrderCallback(this));
    }

    /**
     * code is not passed on; the game always receives error code 204 for LOGIN.
     */
    public void LoginFail(int code, final String msg) {

        mfContext.listener.onFaild(IMSListenter.LOGIN, 204, msg);

    }

    /**
     * Shows NoticeView in the shared dialog, full screen and centred, with 10 px padding on each
     * side.
     */
    public void ForceUpdate(final Context mc) {
        FloatDialog noticeDialog = FloatDialog.get(mc);
        noticeDialog.showContent(new NoticeView(mContext, noticeDialog));

        Window window = noticeDialog.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setPadding(10, 0, 10, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    /**
     * open a facebook page
     */
    public void RequestOpenFaceBook(Context mc, String page) {
        PackageManager pm = mc.getPackageManager();
        Uri fb_uri = Uri.parse(page);
        Intent i = null;
        try {

            i = new Intent(Intent.ACTION_VIEW);

            // 获取FB应用的信息，用于判断FB应用是否存在
            ApplicationInfo fb_info = pm.getApplicationInfo(
                    "com.facebook.katana", 0);
            // FB应用是否enable
            boolean isFBEnable = fb_info.enabled;
            if (isFBEnable) {
                // FB应用是enable状态
                fb_uri = Uri.parse("fb://facewebmodal/f?href=" + page);
                i.setData(fb_uri);
                mc.startActivity(i);
            }
        } catch (PackageManager.NameNotFoundException e) {
            i.setData(fb_uri);
            mc.startActivity(i);
        }
    }

    /**
     * Stores the icon resource ids returned by the two getters below.
     */
    public void setResId(int fbResId, int visitorResId) {
        this.fbIconResId = fbResId;
        this.visiterIconResId = visitorResId;
    }

    public void setSingleActivity(boolean isSingle) {
        SdkConfig.singleActivity = isSingle;
    }

    public int getFbIconResId() {
        return fbIconResId;
    }

    public int getVisiterIconResId() {
        return visiterIconResId;
    }

    /**
     * MainHandler sets floatShown true on login and false on logout, so the float returns on
     * resume only while logged in.
     */
    public void showFloat() {
        if (floatService != null) {
            if (SdkConfig.floatShown) {
                SdkLogger.log("show");
                floatService.showFloat();
            }
        }
    }

    public void hideFloat() {
        if (floatService != null) {
            floatService.hideFloat();
        }
    }

    /**
     * Does nothing when disabled. app must be an Activity, and exceptions such as a failed cast
     * are ignored.
     */
    public void hideNav(Context app) {
        if (!SdkConfig.hideNavEnabled) return;
        try {
            int uiOptions;
            // From KitKat on, immersive sticky mode is used; older versions use low profile
            // instead, since IMMERSIVE_STICKY was added in API 19.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            } else {
                uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            ((Activity) app).getWindow().getDecorView()
                    .setSystemUiVisibility(uiOptions);
        } catch (Exception e) {

        }
    }

}
