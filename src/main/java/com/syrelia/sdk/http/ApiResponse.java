/*
 * Envelope for a server reply: status, message, code, server time and version, and a typed
 * payload.
 */
package com.syrelia.sdk.http;

import java.io.Serializable;

public class ApiResponse<T> implements Serializable {
    public String message;
    public String status;
    public long serverTime;
    public String serverVersion;
    public int messageCode;
    public T data;
}
