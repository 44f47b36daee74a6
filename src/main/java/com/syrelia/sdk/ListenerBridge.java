/*
 * Turns each IMSListenter callback into a Message sent to MSSdk's handler, so that MainHandler
 * delivers it on the handler's thread. arg1 holds the function code and arg2 the error code. A
 * failure sent with code 0 is handled as a success.
 */
package com.syrelia.sdk;

import android.os.Message;

class ListenerBridge implements IMSListenter {

    final MSSdk sdk;

    ListenerBridge(MSSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onSuccess(int fuc, String json) {
        Message msg = new Message();
        msg.arg1 = fuc;
        msg.arg2 = 0;
        msg.obj = json;
        sdk.handler.sendMessage(msg);
    }

    @Override
    public void onFaild(int fuc, int code, String msg) {
        Message m = new Message();
        m.arg1 = fuc;
        m.arg2 = code;
        m.obj = msg;
        sdk.handler.sendMessage(m);
    }
}
