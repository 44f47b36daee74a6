/*
 * Holds the SDK's settings and session state. The static fields are process-wide values read and
 * written across MSSdk, ApiClient, MainHandler and PollingService, while the instance fields
 * belong to the single MSSdk.mfContext object.
 */
package com.syrelia.sdk;

import com.syrelia.sdk.utils.Preferences;

public class SdkConfig {

    public static Preferences cache;
    public static String payWay = "0";
    public static String facebookAppId = "";
    public static String currentPayAmount = "0";

    public static boolean floatShown = false;

    public static boolean statisticsEnabled = true;
    public static boolean hideNavEnabled = true;
    public static boolean singleActivity = false;

    public static String uuid = "";
    public IMSListenter listener;
    public String appId;
    public String deviceInfo;
    public String appSecret;

    public static boolean forceUpdateCheck = true;
    public static String sdkVersion = "3.0.7";

}
