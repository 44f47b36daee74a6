package com.syrelia.sdk.http;

import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

/**
 * Like RawResponseListener, but never shows or dismisses the progress dialog.
 */
public class SimpleResponseListener implements OnResponseListener<String> {
    private ResponseCallback callback;

    public SimpleResponseListener(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart(int what) {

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

    }
}
