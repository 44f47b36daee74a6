/*
 * Produces hex MD5 digests and request signatures. Each sign method sorts the map's keys, joins
 * the values in that order with no separator, appends a key and lowercases the MD5 hex. sign and
 * signWithKey take the key from native makeKey, while signWithFixedKey appends a literal.
 */
package com.syrelia.sdk.utils;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

public class Crypto {
    static {
        // The library must be loaded before makeKey can run. If loading fails, the first use of
        // this class throws.
        System.loadLibrary("sdk008");
    }

    public static final String md5Hex(String src) {

        char hexDigits[] = { '0', '1', '2', '3', '4', '5',  '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        try
        {
            byte[] strTemp = src.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each byte becomes two uppercase hex digits, high nibble first: 0x3C gives '3'
                // then 'C'. The unsigned shift plus the mask keeps negative bytes in range 0 to
                // 15.
                str[k] = hexDigits[byte0 >>> 4 & 0xf];
                str[k + 1] = hexDigits[byte0 & 0xf];
                k += 2;
            }
            return new String(str);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    // Concatenates the values in key order, appends the key and returns the lowercase MD5.
    public static String sign(Map<String, String> params) {
        String signStr = "";
        Object[] keys = params.keySet().toArray();
        Arrays.sort(keys);
        for (int i = 0; i < keys.length; i++) {
            // A null value appends the text "null". With keys {b:"2", a:"1"}, the string before
            // the key is "12".
            signStr += params.get(keys[i]);
        }
        String sign = md5Hex(signStr + makeKey()).toLowerCase();
        return sign;
    }

    public static String signWithKey(Map<String, Object> params) {
        String signStr = "";
        Object[] keys = params.keySet().toArray();
        Arrays.sort(keys);
        for (int i = 0; i < keys.length; i++) {
            signStr += params.get(keys[i]);
        }
        String sign = md5Hex(signStr + makeKey()).toLowerCase();
        return sign;
    }

    public static String signWithFixedKey(Map<String, Object> params) {
        String signStr = "";
        Object[] keys = params.keySet().toArray();
        Arrays.sort(keys);
        for (int i = 0; i < keys.length; i++) {
            signStr += params.get(keys[i]);
        }
        String sign = md5Hex(signStr + "YOUR_SIGN_KEY").toLowerCase();
        return sign;
    }

    private static native String makeKey();
}
