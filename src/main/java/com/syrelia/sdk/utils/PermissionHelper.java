/*
 * requestPermissions asks the system only when some permission is missing, and stores the callback
 * under its request code. The activity's result must then be passed to handleResult, which takes
 * the callback out once and reports either a grant or the denied subset. When nothing is missing,
 * onGranted runs at once.
 */
package com.syrelia.sdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and hands the answer, by request code, to the caller's callback.
 */
public class PermissionHelper {
    private static final SparseArray<PermissionCallback> callbacks = new SparseArray<>();

    public interface PermissionCallback {
        void onGranted();

        void onDenied(String[] deniedPermissions, boolean neverAskAgain);
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, PermissionCallback callback) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // A second request with the same code replaces the earlier callback.
                callbacks.put(requestCode, callback);
                activity.requestPermissions(permissions, requestCode);
                // The whole array is requested, including permissions that are already granted.
                return;
            }
        }
        callback.onGranted();
    }

    public static void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = callbacks.get(requestCode);
        if (callback == null) {
            // A code with no stored callback, including a repeated result for the same code, is
            // ignored.
            return;
        }
        callbacks.remove(requestCode);
        List<String> denied = new ArrayList<>();
        boolean neverAskAgain = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // A single denied permission that would show no rationale is enough to mark the
                // whole result as neverAskAgain.
                neverAskAgain |= !activity.shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted();
        } else {
            callback.onDenied(denied.toArray(new String[0]), neverAskAgain);
        }
    }
}
