/*
 * Stand-in for Amazon in-app purchasing: the Amazon user who bought.
 */
package com.amazon.device.iap.model;

public class UserData {
    private final String userId;

    UserData(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
