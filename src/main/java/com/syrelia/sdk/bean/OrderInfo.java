/*
 * Holds an order_id string and a signature string.
 */
package com.syrelia.sdk.bean;

public class OrderInfo {
    public String order_id;
    public String signature;
}
