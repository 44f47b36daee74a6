/*
 * Stand-in for Amazon in-app purchasing: the answer to one purchase, with its receipt and user
 * when it was paid.
 */
package com.amazon.device.iap.model;

import java.util.UUID;

public class PurchaseResponse {
    /**
     * Only two statuses exist here, while Amazon's RequestStatus also has INVALID_SKU,
     * ALREADY_PURCHASED and NOT_SUPPORTED.
     */
    public enum RequestStatus { SUCCESSFUL, FAILED }

    private final String requestId;
    private final RequestStatus status;
    private final Receipt receipt;
    private final UserData userData;

    public PurchaseResponse(String requestId, boolean paid, String userId) {
        this.requestId = requestId;
        this.status = paid ? RequestStatus.SUCCESSFUL : RequestStatus.FAILED;
        this.receipt = paid ? new Receipt("rcpt-" + UUID.randomUUID()) : null;
        this.userData = new UserData(userId);
    }

    public RequestStatus getRequestStatus() {
        return status;
    }

    public Receipt getReceipt() {
        return receipt;
    }

    public UserData getUserData() {
        return userData;
    }

    @Override
    public String toString() {
        return "PurchaseResponse " + requestId + " " + status;
    }
}
