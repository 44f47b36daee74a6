package com.syrelia.sdk.utils;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Saves the last account and password, encrypted, where the login screen reads them back.
 */
public class CredentialStore {
    /**
     * commit() writes synchronously, so the login screen sees the values as soon as this returns.
     */
    public static void save(Context context, String account, String password) {
        context.getSharedPreferences("info", Context.MODE_PRIVATE).edit()
                .putString("sharep", encode(account))
                .putString("sharep1", encode(password))
                .commit();
    }

    private static String encode(String text) {
        // String.valueOf stores a null account or password as the text "null".
        return Base64.encodeToString(CipherUtil.encrypt(String.valueOf(text).getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
    }
}
