/*
 * Builds and sends the SDK's server calls. Each static method fills a string map with its fields,
 * adds a signature that Crypto.sign computes over the fields already in the map, and posts the map
 * as form parameters of a NoHttp string request to a ServerUrls endpoint. Every request goes
 * through NetworkChecker.getInstance().request with an integer tag and a response listener that
 * wraps the caller's ResponseCallback. Most calls read MSSdk.mfContext.appId, so MFInit must have
 * set it first. Only getOrderId is a GET, and it carries no parameters or signature.
 */
package com.syrelia.sdk;

import com.syrelia.sdk.fcm.FcmPush;
import com.syrelia.sdk.http.ApiResponseListener;
import com.syrelia.sdk.http.RawResponseListener;
import com.syrelia.sdk.http.ResponseCallback;
import com.syrelia.sdk.http.SimpleResponseListener;
import com.syrelia.sdk.init.ServerUrls;
import com.syrelia.sdk.log.SdkLogger;
import com.syrelia.sdk.network.NetworkChecker;
import com.syrelia.sdk.utils.Crypto;
import com.syrelia.sdk.utils.DeviceUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ApiClient {

    /**
     * Signs app_id, account, both password copies as given, email and device_id together. The
     * answer goes through ApiResponseListener.
     */
    public static void register(String account, String password, String repassword, String email, String deviceId, ResponseCallback callback) {
        Map<String, String> request = new HashMap<>();
        request.put("app_id", MSSdk.mfContext.appId);
        request.put("account", account);
        request.put("password", password);
        request.put("confirm_password", repassword);
        request.put("email", email);
        request.put("device_id", deviceId);
        // Signing happens before signature is put, so the signature field is never part of its own
        // input; every method here keeps that order.
        String sign = Crypto.sign(request);
        request.put("signature", sign);
        Request<String> req = NoHttp.createStringRequest(ServerUrls.getSignupUrl(), RequestMethod.POST);
        req.add(request);
        NetworkChecker.getInstance().request(3, req, new ApiResponseListener(callback));
    }

    /**
     * Only the email is signed and sent; unlike the signup and login calls, no app_id is added
     * here.
     */
    public static void resetPassword(String email, ResponseCallback callback) {
        Map<String, String> request = new HashMap<>();
        request.put("email", email);
        String sign = Crypto.sign(request);
        request.put("signature", sign);
        Request<String> req = NoHttp.createStringRequest(ServerUrls.getResetUrl(), RequestMethod.POST);
        req.add(request);
        NetworkChecker.getInstance().request(3, req, new ApiResponseListener(callback));
    }

    public static void login(String account, String password, ResponseCallback callback) {
        Map<String, String> request = new HashMap<>();
        request.put("app_id", MSSdk.mfContext.appId);
        request.put("account", account);
        request.put("password", password);
        String sign = Crypto.sign(request);
        request.put("signature", sign);
        Request<String> req = NoHttp.createStringRequest(ServerUrls.getSigninUrl(), RequestMethod.POST);
        req.add(request);
        NetworkChecker.getInstance().request(5, req, new ApiResponseListener(callback));
    }

    /**
     * Sends the stored session token and the Android id as dv_id. The push token is read up front
     * but added only when it is non-null and non-empty.
     */
    public static void autoLogin(String tokenid, ResponseCallback callback) {
        Map<String, String> request = new HashMap<>();
        request.put("token", tokenid);
        request.put("dv_id", DeviceUtils.getAndroidId(MSSdk.mContext));
        String fcm_token = FcmPush.getToken();
        // The signature is taken here, before fcm_token is added, so fcm_token is sent outside the
        // signed map.
        String sign = Crypto.sign(request);
        request.put("signature", sign);
        if (fcm_token != null && !fcm_token.equals("")) {
            request.put("fcm_token", fcm_token);
        }
        // Logged even when the push token is null or empty.
        SdkLogger.log("fcm=====|" + fcm_token);
        Request<String> req = NoHttp.createStringRequest(ServerUrls.getRestV2Url(), RequestMethod.POST);
        req.add(request);
        NetworkChecker.getInstance().request(6, req, new ApiResponseListener(callback));
    }

    /**
     * Login keyed only by app_id and the device id the caller passes; MSSdk.tryLogin passes the
     * Android id.
     */
    public static void tryLogin(String deviceId, ResponseCallback callback) {
        Map<String, String> request = new HashMap<>();
        request.put("app_id", MSSdk.mfContext.appId);
        request.put("device_id", deviceId);
        String sign = Crypto.sign(request);
        request.put("signature", sign);
        Request<String> req = NoHttp.createStringRequest(ServerUrls.getTryUrl(), RequestMethod.POST);
        req.add(request);
        NetworkChecker.getInstance().request(7, req, new ApiResponseListener(callback));
    }

    /**
     * Plain GET with no body. MSSdk.OpenPayCenter calls it when the cached init config does not
     * send the player straight to a store purchase.
     */
    public static void getOrderId(ResponseCallback callback) {
        Request<String> req = NoHttp.createStringRequest(ServerUrls.getOrderIdUrl(), RequestMethod.GET);
        NetworkChecker.getInstance().request(8, req, new ApiResponseListener(callback));
    }

    /**
     * The token argument is sent in the account field, together with app_id.
     */
    public static void facebookLogin(String tokenid, ResponseCallback callback) {
        Map<String, String> request = new HashMap<>();
        request.put("account", tokenid);
        request.put("app_id", MSSdk.mfContext.appId);
        String sign = Crypto.sign(request);
        request.put("signature", sign);
        Request<String> req = NoHttp.createStringRequest(ServerUrls.getFacebookUrl(), RequestMethod.POST);
        req.add(request);
        NetworkChecker.getInstance().request(70, req, new ApiResponseListener(callback));
    }

    /**
     * Sends the purchase JSON and its store signature under signatures, with the developer payload
     * as order_id. The SDK's own signature goes in signature, so the two keys must stay distinct.
     */
    public static void notifyGooglePlay(String originalJson, String signature, String developerPayload, ResponseCallback callback) {
        Map<String, String> request = new HashMap<>();
        request.put("originalJson", originalJson);
        request.put("signatures", signature);
        request.put("order_id", developerPayload);
        request.put("app_id", MSSdk.mfContext.appId);
        String sign = Crypto.sign(request);
        request.put("signature", sign);
        Request<String> req = NoHttp.createStringRequest(ServerUrls.getGooglePlayNotifyUrl(), RequestMethod.POST);
        req.add(request);
        // Uses RawResponseListener, whereas verifyGooglePurchase posts the identical fields to the
        // same URL with SimpleResponseListener.
        NetworkChecker.getInstance().request(9, req, new RawResponseListener(callback));
    }

    /**
     * Signs user, receiptId and orderId only; no app_id is sent.
     */
    public static void notifyAmazon(String userId, String receiptId, String orderId, ResponseCallback callback) {
        Map<String, String> request = new HashMap<>();
        request.put("user", userId);
        request.put("receiptId", receiptId);
        request.put("orderId", orderId);
        String sign = Crypto.sign(request);
        request.put("signature", sign);

        Request<String> req = NoHttp.createStringRequest(ServerUrls.getAmazonNotifyUrl(), RequestMethod.POST);
        req.add(request);
        NetworkChecker.getInstance().request(9, req, new RawResponseListener(callback));
    }

    public static void verifyGooglePurchase(String originalJson, String signature, String developerPayload, ResponseCallback callback) {
        Map<String, String> request = new HashMap<>();
        request.put("originalJson", originalJson);
        request.put("signatures", signature);
        request.put("order_id", developerPayload);
        request.put("app_id", MSSdk.mfContext.appId);
        String sign = Crypto.sign(request);
        request.put("signature", sign);
        Request<String> req = NoHttp.createStringRequest(ServerUrls.getGooglePlayNotifyUrl(), RequestMethod.POST);
        req.add(request);
        NetworkChecker.getInstance().request(9, req, new SimpleResponseListener(callback));
    }

    /**
     * device_type carries SdkConfig.payWay, which MFInit reads from payway.txt, and extInfo
     * carries the game's own order id.
     */
    public static void createOrder(String uuid, String productId, String tokenid, String gameOrderId, ResponseCallback callback) {
        Map<String, String> request = new HashMap<>();
        request.put("uuid", uuid);
        request.put("product_id", productId);
        request.put("device_type", SdkConfig.payWay);
        request.put("app_id", MSSdk.mfContext.appId);
        request.put("token", tokenid);
        request.put("extInfo", gameOrderId);
        String sign = Crypto.sign(request);
        request.put("signature", sign);

        Request<String> req = NoHttp.createStringRequest(ServerUrls.getOrderCreateUrl(), RequestMethod.POST);
        req.add(request);
        NetworkChecker.getInstance().request(10, req, new ApiResponseListener(callback));
    }

    public static void reportPayError(String originalJson, String signature, String developerPayload, long occurTimestamp, String msg, ResponseCallback callback) {
        Map<String, String> request = new HashMap<>();
        request.put("originalJson", originalJson);
        request.put("signatures", signature);
        request.put("order_id", developerPayload);
        request.put("error_detail", msg);
        // Formats the epoch-millisecond timestamp in the device's default time zone as yyyy-MM-dd
        // HH:mm:ss, so the server receives local wall-clock time with no zone.
        request.put("occured_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(occurTimestamp)));
        request.put("app_id", MSSdk.mfContext.appId);
        String sign = Crypto.sign(request);
        request.put("signature", sign);
        Request<String> req = NoHttp.createStringRequest(ServerUrls.getLogUrl(), RequestMethod.POST);
        req.add(request);
        NetworkChecker.getInstance().request(11, req, new SimpleResponseListener(callback));
    }

    /**
     * Fire-and-forget event report: LogCallback only logs the result.
     */
    public static void sendEvent(String mfApiKey, String eventName, String uuid, String amount, String ext) {
        Map<String, String> request = new HashMap<>();
        request.put("app_id", mfApiKey);
        // A null key is first stored, then replaced with the configured app id. For example,
        // sendEvent(null, ...) from MSSdk.LogEvent sends MSSdk.mfContext.appId.
        if (mfApiKey == null) {
            request.put("app_id", MSSdk.mfContext.appId);
        }
        request.put("event_name", eventName);
        // Null optional fields are left out of the map, so they are neither sent nor signed.
        if (uuid != null) request.put("user_id", uuid);
        if (amount != null) request.put("amount", amount);
        if (ext != null) request.put("ext", ext);
        String sign = Crypto.sign(request);
        request.put("signature", sign);
        Request<String> req = NoHttp.createStringRequest(ServerUrls.getEventUrl(), RequestMethod.POST);
        req.add(request);
        NetworkChecker.getInstance().request(13, req, new SimpleResponseListener(new LogCallback()));
    }


}
