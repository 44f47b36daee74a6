/*
 * Holds an order id and a signature string.
 */
package com.syrelia.sdk.bean;

public class OrderResponse {
    public String id;
    public String signature;
}
