/*
 * Holds a username, token, isNew value and a signature.
 */
package com.syrelia.sdk.bean;

public class LoginResult {
    public String username;
    public String token;
    public int isNew;
    public String signature;
}
