/*
 * Turns the server's auth reply into the login result handed to the game: closes the shared
 * dialog, converts the reply to a map, replaces its signature with one over the fields plus the
 * token, and passes the JSON on. Any exception becomes a login failure, which also calls the
 * optional listener.
 */
package com.syrelia.sdk;

import com.alibaba.fastjson.JSON;
import com.syrelia.sdk.bean.AuthResponse;
import com.syrelia.sdk.http.ResponseCallback;
import com.syrelia.sdk.utils.BeanConverter;
import com.syrelia.sdk.utils.Crypto;

import java.util.Map;

class SignedLoginCallback extends ResponseCallback<AuthResponse> {
    final MSSdk sdk;
    final String token;
    final IAutoLoginListener listener;

    SignedLoginCallback(MSSdk sdk, String token, IAutoLoginListener listener) {
        this.sdk = sdk;
        this.token = token;
        this.listener = listener;
    }

    @Override
    public void onSuccess(AuthResponse response) {
        try {
            if (MSSdk.dialog.isShowing()) {
                MSSdk.dialog.dismiss();
            }
            Map<String, Object> result = BeanConverter.toMap(response);
            // The old signature is removed first so it is not part of the data being signed.
            result.remove("signature");
            result.put("token", this.token);
            String signature = Crypto.signWithFixedKey(result);
            result.put("signature", signature);
            MSSdk.mfContext.listener.onSuccess(IMSListenter.LOGIN, JSON.toJSONString(result));
        } catch (Exception e) {
            onFailure(-12, "signature fail" + e);
        }
    }

    @Override
    public void onFailure(int code, String desc) {
        sdk.LoginFail(code, desc);
        if (listener != null) {
            listener.onError();
        }
    }
}
