/*
 * Once the server has created an order, builds a signed pay URL and opens it in MSActivity. The
 * parameters are put in a map and signed with Crypto.sign, then the same values are written into
 * the query string followed by that signature, so both places must carry the same keys and values.
 */
package com.syrelia.sdk;

import android.content.Context;
import android.content.Intent;

import com.syrelia.sdk.bean.OrderResponse;
import com.syrelia.sdk.http.ResponseCallback;
import com.syrelia.sdk.init.ServerUrls;
import com.syrelia.sdk.utils.Crypto;
import com.syrelia.sdk.utils.Preferences;
import com.syrelia.sdk.view.MSActivity;

import java.util.HashMap;
import java.util.Map;

class PayOrderCallback extends ResponseCallback<OrderResponse> {
    final MSSdk sdk;
    final Context context;
    final String productId;
    final String extInfo;

    PayOrderCallback(MSSdk sdk, Context context, String productId, String extInfo) {
        this.sdk = sdk;
        this.context = context;
        this.productId = productId;
        this.extInfo = extInfo;
    }

    @Override
    public void onSuccess(OrderResponse response) {
        // The token saved at login, used both as a signed parameter and as a query value.
        String token = Preferences.getInstance(this.context).getString("token");
        Map<String, String> params = new HashMap<>();
        params.put("app_id", MSSdk.mfContext.appId);
        params.put("uuid", SdkConfig.uuid);
        params.put("order_id", response.id);
        params.put("product_id", this.productId);
        params.put("tag", "1");
        params.put("token", token);
        params.put("extInfo", this.extInfo);
        params.put("device_type", SdkConfig.payWay);

        String signature = Crypto.sign(params);
        // The signature covers exactly the map's entries; changing a value here without changing
        // it in the map, or the reverse, makes the URL and its signature disagree.
        String retUrl = ServerUrls.getPayUrl() + "?app_id=" + MSSdk.mfContext.appId + "&uuid=" +
                SdkConfig.uuid + "&order_id=" + response.id + "&product_id=" + this.productId +
                "&tag=1&token=" + token + "&extInfo=" + this.extInfo +
                "&device_type=" + SdkConfig.payWay +
                "&signature=" + signature;

        Intent intent = new Intent(this.context, MSActivity.class);
        intent.putExtra("V", 103);
        intent.putExtra("R", retUrl);
        intent.putExtra("P", this.productId);
        this.context.startActivity(intent);
    }

    @Override
    public void onFailure(int code, String desc) {
    }
}
