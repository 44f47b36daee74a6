/*
 * Handles the back button of the web login page: it closes the hosting activity, records a failed
 * status in the "info" preferences, and reports a login failure with code 106 and a JSON body to
 * the SDK listener.
 */
package com.syrelia.sdk.view;

import android.content.Context;
import android.view.View;

import com.syrelia.sdk.IMSListenter;
import com.syrelia.sdk.MSSdk;

import org.json.JSONException;
import org.json.JSONObject;

class BackClickListener implements View.OnClickListener {
    final WebLoginView panel;


    BackClickListener(WebLoginView panel) {
        this.panel = panel;
    }


    @Override
    public void onClick(View v) {
        panel.activity.finish();
        try {
            // commit() writes synchronously, so the failed status is stored before the listener is
            // called.
            MSSdk.mContext.getSharedPreferences("info", Context.MODE_PRIVATE).edit().putString("status", "fail").commit();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", "fail");
            String response = jsonObject.toString();
            MSSdk.mfContext.listener.onFaild(IMSListenter.LOGIN, 106, response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
