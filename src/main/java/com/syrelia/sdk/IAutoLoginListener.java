/*
 * Notified by MSSdk.AutoLogin when there is no saved token to log in with.
 */
package com.syrelia.sdk;

public interface IAutoLoginListener {

    /**
     * 自动登录无法完成时回调，例如没有保存下来的登录信息，需要用户通过登录/注册页面登录
     */
    void onError();
}
