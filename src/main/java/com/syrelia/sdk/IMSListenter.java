/*
 * Result contract for SDK calls: fuc is one of the codes INIT, LOGIN, PAY or LOGOUT.
 */
package com.syrelia.sdk;

public interface IMSListenter {

    void onSuccess(int fuc, String data);//成功回调
    void onFaild(int fuc, int code, String data);//失败回调
    int INIT = 1;
    int LOGIN = 2;
    int PAY = 3;
    int LOGOUT = 4;
}
