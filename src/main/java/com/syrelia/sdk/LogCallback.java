/*
 * Response callback that only writes a successful response body to the SDK log;
 * ApiClient.sendEvent uses it.
 */
package com.syrelia.sdk;

import com.syrelia.sdk.http.ResponseCallback;
import com.syrelia.sdk.log.SdkLogger;

final class LogCallback extends ResponseCallback<String> {

    @Override
    public void onSuccess(String json) {
        SdkLogger.log(json);
    }
}
