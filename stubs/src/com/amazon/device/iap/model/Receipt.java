/*
 * Stand-in for Amazon in-app purchasing: the receipt of a paid purchase.
 */
package com.amazon.device.iap.model;

public class Receipt {
    private final String receiptId;

    Receipt(String receiptId) {
        this.receiptId = receiptId;
    }

    public String getReceiptId() {
        return receiptId;
    }
}
