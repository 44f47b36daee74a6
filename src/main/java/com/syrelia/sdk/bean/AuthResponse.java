/*
 * Holds a uuid string and a signature string.
 */
package com.syrelia.sdk.bean;

public class AuthResponse {
    public String uuid;
    public String signature;
}
