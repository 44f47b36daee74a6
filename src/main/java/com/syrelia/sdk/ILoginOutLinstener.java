/*
 * Single callback that receives a string payload when the call succeeds.
 */
package com.syrelia.sdk;

public interface ILoginOutLinstener {

    //退出MS登录
    void onSuccess(String data);
}
