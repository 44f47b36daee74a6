package com.syrelia.sdk.file;

import android.content.Context;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the store choice shipped as an asset: "2" is Amazon, anything else Google Play.
 */
public class PayWayReader {
    public static String read(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            // Trimmed so that a trailing newline in the asset does not change the choice.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            // A missing or unreadable asset gives "0", which means Google Play.
            return "0";
        }
    }
}
