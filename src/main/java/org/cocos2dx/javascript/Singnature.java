/*
 * Builds a request signature by joining the map's values in sorted key order, appending a fixed
 * key string, and MD5-hashing the result into lowercase hex.
 */
package org.cocos2dx.javascript;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

public class Singnature {

    public static String singnature (Map<String,Object> data){

        String signString = "";

        Object[] keys =data.keySet().toArray();
        // The keys must be mutually comparable, for example all Strings, or the sort throws
        // ClassCastException.
        Arrays.sort(keys);
        for (int i = 0; i < keys.length; i++) {
            // Only values are joined, with no separators; a null value adds the text "null".
            signString = signString+data.get(keys[i]);
        }

        signString = signString + "YOUR_SIGN_KEY";

        signString =md5(signString);
        signString = signString.toLowerCase();
        return signString;
    }

    private static String md5(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes("utf-8"));
            byte[] byteData = md.digest();

            string = getMD5String(byteData);
        }catch (Exception e){
            e.printStackTrace();
            // On any failure the signature becomes an empty string.
            string = "";
        }
        return string;
    }

    private static String getMD5String(byte[] bytes) {
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i];
            // Java bytes are signed; adding 256 maps -16 (0xF0) to 240, which prints as "f0".
            if (v < 0) {
                v += 256;
            }
            // Pads to two digits, so 10 becomes "0a" and the 16-byte digest always yields 32
            // characters.
            if (v < 16) {
                sb.append("0");
            }

            sb.append(Integer.toHexString(v));
        }
        return sb.toString();

    }
}
