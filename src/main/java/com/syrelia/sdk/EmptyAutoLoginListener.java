/*
 * Auto-login listener whose onError does nothing, used after a login has already succeeded.
 */
package com.syrelia.sdk;

class EmptyAutoLoginListener implements IAutoLoginListener {
    final LoginSuccessCallback owner;

    EmptyAutoLoginListener(LoginSuccessCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onError() {
    }
}
