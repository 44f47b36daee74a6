/*
 * Passes the raw NoHttp body straight to ResponseCallback.verifyAndParse, with no envelope, so the
 * body itself must carry the signed fields. Failures forward the request's what code and body.
 * MSSdk's shared progress dialog is shown on start and dismissed on finish, but only while a
 * connection is reported.
 */
package com.syrelia.sdk.http;

import com.syrelia.sdk.MSSdk;
import com.syrelia.sdk.network.NetworkChecker;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

public class RawResponseListener implements OnResponseListener<String> {
    private ResponseCallback callback;

    public RawResponseListener(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart(int what) {
        if (MSSdk.mProgressDialog != null && !MSSdk.mProgressDialog.isShowing())
            MSSdk.mProgressDialog.show();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        callback.verifyAndParse(response.get());
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        callback.onFailure(what, response.get());
    }

    @Override
    public void onFinish(int what) {
        if (MSSdk.mProgressDialog != null && NetworkChecker.getInstance().isConnected())
            MSSdk.mProgressDialog.dismiss();
    }
}
