/*
 * Once the server has created a Google Play order, opens the bridge activity that runs the
 * purchase, passing the sku and the server order id; a failed order request does nothing.
 */
package com.syrelia.sdk;

import android.content.Context;
import android.content.Intent;

import com.syrelia.sdk.bean.OrderInfo;
import com.syrelia.sdk.google.GPBridgeActivity;
import com.syrelia.sdk.http.ResponseCallback;

class GooglePayCallback extends ResponseCallback<OrderInfo> {
    final MSSdk sdk;
    final Context context;
    final String sku;

    GooglePayCallback(MSSdk sdk, Context context, String sku) {
        this.sdk = sdk;
        this.context = context;
        this.sku = sku;
    }

    @Override
    public void onSuccess(OrderInfo response) {
        Intent intent = new Intent(this.context, GPBridgeActivity.class);
        // Lets startActivity work even when the stored context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("sku", this.sku);
        intent.putExtra("extraData", response.order_id);
        this.context.startActivity(intent);
    }

    @Override
    public void onFailure(int code, String desc) {
    }
}
