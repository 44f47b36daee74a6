/*
 * Handles the server's order reply for Amazon payments: on success it starts an Amazon purchase
 * for the returned order id and records that id in AmazonPayConfig; a failed reply does nothing.
 */
package com.syrelia.sdk;

import com.syrelia.sdk.amazon.AmazonPayConfig;
import com.syrelia.sdk.amazon.AmazonPurchaseTask;
import com.syrelia.sdk.bean.OrderInfo;
import com.syrelia.sdk.http.ResponseCallback;

class AmazonOrderCallback extends ResponseCallback<OrderInfo> {
    final MSSdk sdk;

    AmazonOrderCallback(MSSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(OrderInfo response) {
        AmazonPurchaseTask task = new AmazonPurchaseTask();
        task.purchase(MSSdk.mContext, response.order_id);
        AmazonPayConfig.orderId = response.order_id;
    }

    @Override
    public void onFailure(int code, String desc) {
    }
}
