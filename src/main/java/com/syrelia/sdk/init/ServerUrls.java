/*
 * Holds the SDK's current server base URL and the page links filled in by init. The getters build
 * each REST endpoint by appending a fixed path to the base URL when they are called. Any later
 * change to baseUrl therefore shows up in every endpoint, for example after dev mode is switched
 * on or init picks the host that answered.
 */
package com.syrelia.sdk.init;

public class ServerUrls {
    /**
     * dev为true则使用测试服务器进行测试
     */
    public static boolean devMode = false;

    /**
     * Like devMode, this makes init send requests only to the current base URL instead of the
     * cached or default hosts.
     */
    public static boolean testMode = false;

    /**
     * This field and the next two are filled from the init config.
     */
    public static String facebookPage = "";

    public static String userCenter = "";

    public static String customerService = "";

    /**
     * The base URL carries no trailing slash; each path below starts with one.
     */
    private static String baseUrl = "https://sdk.platform.example";

    /**
     * Turning dev mode on points baseUrl at the dev server, which the system property
     * syrelia.devUrl can name. Turning dev mode off leaves baseUrl unchanged, still pointing at the
     * dev host if it was set before.
     */
    public static void setDevMode(boolean status){
        devMode = status;
        if(devMode){
            baseUrl = System.getProperty("syrelia.devUrl", "https://sdkdev.platform.example");
        }
    }

    /**
     * Called by init with the host that answered first.
     */
    static void setBaseUrl(String url){
        baseUrl = url;
    }

    static String getBaseUrl(){
        return baseUrl;
    }

    public static final String getSignupUrl() {
        return baseUrl + "/rest/v2/passport/signup";
    }

    public static final String getSigninUrl() {
        return baseUrl + "/rest/v2/passport/signin";
    }

    public static final String getResetUrl() {
        return baseUrl + "/rest/v2/passport/reset";
    }

    /**
     * Unlike the others, this ends with a slash, so callers append a path without a leading one.
     */
    public static final String getRestV2Url(){
        return baseUrl + "/rest/v2/";
    }

    public static final String getTryUrl() {
        return baseUrl + "/rest/v2/passport/try";
    }

    public static final String getFacebookUrl() {
        return baseUrl + "/rest/v2/passport/facebook";
    }

    public static final String getOrderIdUrl() {
        return baseUrl + "/rest/v2/order/id";
    }

    public static final String getPayUrl() {
        return baseUrl + "/rest/v2/pay";
    }

    public static final String getMolPayUrl() {
        return baseUrl + "/rest/v2/pay/mol";
    }

    public static final String getGooglePlayNotifyUrl() {
        return baseUrl + "/rest/v2/pay/notify/GooglePlay";
    }

    public static final String getAmazonNotifyUrl() {
        return baseUrl + "/rest/v2/pay/notify/Amazon";
    }

    public static final String getOrderCreateUrl() {
        return baseUrl + "/rest/v2/order/create";
    }

    public static final String getLogUrl() {
        return baseUrl + "/rest/v2/log/android";
    }

    /**
     * This endpoint sits under /mobile/v1 rather than /rest/v2.
     */
    public static final String getMobileFacebookUrl() { return baseUrl + "/mobile/v1/passport/facebook"; }

    /**
     * Event reporting uses its own /api path on the same host.
     */
    public static final String getEventUrl() { return baseUrl + "/api/ipgames/event"; }
}
