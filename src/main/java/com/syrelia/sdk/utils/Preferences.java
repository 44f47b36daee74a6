/*
 * Every getInstance call returns a new wrapper over the same mf_sdk_cache file, so instances hold
 * no state of their own. Writes use commit and block until stored. put serializes the value to
 * Base64 text, and getObject reverses that. getObject returns null for a missing key or an entry
 * that will not decode.
 */
package com.syrelia.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The SDK's key-value cache in one SharedPreferences file; objects are stored as Base64 of their
 * Java serialization.
 */
public class Preferences {
    private final SharedPreferences prefs;

    private Preferences(Context context) {
        prefs = context.getSharedPreferences("mf_sdk_cache", Context.MODE_PRIVATE);
    }

    public static Preferences getInstance(Context context) {
        return new Preferences(context);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    /**
     * A value that is not Serializable makes writeObject throw. The error is rethrown as
     * IllegalStateException and nothing is stored.
     */
    public void put(String key, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public Object getObject(String key) {
        String text = getString(key);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            return in.readObject();
        } catch (Exception e) {
            // A string that put did not write, or one whose class no longer matches, reads as null
            // instead of throwing.
            return null;
        }
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }
}
