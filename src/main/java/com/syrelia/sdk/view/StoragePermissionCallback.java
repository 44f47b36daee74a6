/*
 * Continues the visitor login after the storage permission request: a grant closes the login
 * activity and calls MSSdk.Login3; a denial flagged never-ask-again opens the app's system
 * settings page, and any other denial does nothing.
 */
package com.syrelia.sdk.view;

import android.content.Intent;
import android.net.Uri;

import com.syrelia.sdk.MSSdk;
import com.syrelia.sdk.utils.PermissionHelper;

class StoragePermissionCallback implements PermissionHelper.PermissionCallback {
    final LoginView login;


    StoragePermissionCallback(LoginView login) {
        this.login = login;
    }


    @Override
    public void onGranted() {
        login.activity.finish();
        MSSdk.getInstance().Login3(login.activity);
    }


    @Override
    public void onDenied(String[] deniedPermissions, boolean neverAskAgain) {
        if (neverAskAgain) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", login.activity.getPackageName(), null));
            login.activity.startActivityForResult(intent, 1002);
        }
    }
}
