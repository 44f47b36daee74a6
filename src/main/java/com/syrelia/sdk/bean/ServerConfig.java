package com.syrelia.sdk.bean;

/**
 * The channel given to AppInit and the notice of the last init.
 */
public class ServerConfig {
    /**
     * These start as empty strings rather than null, so readers can compare or concatenate them
     * before any init.
     */
    public static String channel = "";
    public static String noticeText = "";
    public static String noticeUrl = "";
    public static String noticeMode = "";
}
