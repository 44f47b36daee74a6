/*
 * Adapts a NoHttp string response wrapped in an ApiResponse envelope to a ResponseCallback.
 * fastjson parses the body. A "success" status hands the inner data string to verifyAndParse, so
 * the data must carry its own signature. Any other status reports the server's code and message,
 * and a parse failure reports -99. MSSdk's shared progress dialog is shown at start and dismissed
 * on finish or failure, but only while NetworkChecker reports a connection.
 */
package com.syrelia.sdk.http;

import com.alibaba.fastjson.JSONObject;
import com.syrelia.sdk.MSSdk;
import com.syrelia.sdk.network.NetworkChecker;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.Objects;

public class ApiResponseListener implements OnResponseListener<String> {
    private ResponseCallback callback;

    public ApiResponseListener(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart(int what) {
        if (MSSdk.mProgressDialog != null && !MSSdk.mProgressDialog.isShowing())
            MSSdk.mProgressDialog.show();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        ApiResponse<String> r = null;
        try {
            // An empty body parses to null and fails as a malformed one does.
            r = Objects.requireNonNull(JSONObject.parseObject(response.get(), new ApiResponseType(this)));
        } catch (Exception e) {
            callback.onFailure(-99, "");
            return;
        }

        // Comparing on the literal makes a missing status count as failure instead of throwing.
        if("success".equals(r.status)){
            callback.verifyAndParse(r.data);
        }else{
            callback.onFailure(r.messageCode, r.message);
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        if (MSSdk.mProgressDialog != null && NetworkChecker.getInstance().isConnected())
            MSSdk.mProgressDialog.dismiss();
        callback.onFailure(what, response.get());
    }

    @Override
    public void onFinish(int what) {
        if (MSSdk.mProgressDialog != null && NetworkChecker.getInstance().isConnected())
            MSSdk.mProgressDialog.dismiss();
    }
}
