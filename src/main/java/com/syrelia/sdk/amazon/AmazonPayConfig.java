package com.syrelia.sdk.amazon;

/**
 * The product of the current Amazon purchase and the server order it pays.
 */
public class AmazonPayConfig {
    /**
     * Static, so only one purchase is tracked; starting another overwrites both fields before the
     * first response arrives.
     */
    public static String productId;
    public static String orderId;
}
