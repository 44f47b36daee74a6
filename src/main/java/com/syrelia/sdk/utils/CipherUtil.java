/*
 * Encrypts and decrypts byte arrays with AES/ECB/PKCS5Padding under one fixed 16-character key.
 * Any cipher error, such as bad padding on decrypt, is thrown as IllegalStateException.
 */
package com.syrelia.sdk.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with the SDK's own key, for the credentials kept on the device.
 */
public class CipherUtil {
    private static final SecretKeySpec KEY = new SecretKeySpec("MfSdkCredential!".getBytes(), "AES");

    public static byte[] encrypt(byte[] data) {
        return run(Cipher.ENCRYPT_MODE, data);
    }

    public static byte[] decrypt(byte[] data) {
        return run(Cipher.DECRYPT_MODE, data);
    }

    private static byte[] run(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, KEY);
            // Output is padded up to a multiple of 16 bytes: 5 bytes give 16, and 16 bytes give
            // 32.
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
