/*
 * AES helpers in ECB mode with PKCS7 padding, whose ciphertext travels as Base64 text without line
 * wraps. decryptBytes turns Base64-encoded bytes into plaintext bytes, and encryptString and
 * decryptString convert UTF-8 strings to and from Base64 ciphertext. The key string's bytes are
 * used directly as the AES key, so they must be 16, 24 or 32 bytes long or Cipher.init throws.
 * Empty input or an empty key returns null instead of throwing.
 */
package com.renratra.pnlclass.tflitetools.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 描述：Aes加密和还原
 */
public class AesCipher {

    /**
     * 需要传入一个byte数组和秘钥
     *
     * @param data
     * @param key
     * @return
     * @throws Exception
     */
    public static byte[] decryptBytes(byte[] data, String key) throws Exception {
        // Empty data or an empty key yields null; the caller in TFLiteLoader passes that null on
        // in ModelData.
        if (data == null || data.length == 0 || TextUtils.isEmpty(key)){
            return null;
        }
        // base64解密
        byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
        // The input is Base64 text, so decoding must come before decryption. A wrong key or
        // corrupted bytes usually make doFinal throw a padding exception.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        // getBytes uses the platform default charset, which is UTF-8 on Android, so a 16-character
        // ASCII key gives a 16-byte AES-128 key.
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        return cipher.doFinal(bytes);
    }

    /**
     * 加密
     *
     * @param data
     * @param key
     * @return
     * @throws Exception
     */
    public static String encryptString(String data, String key) throws Exception {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(key)){
            return null;
        }
        // PKCS7 always adds padding: a 5-byte UTF-8 string encrypts to 16 bytes and a 16-byte one
        // to 32, and Base64 then grows the result by about a third.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        byte[] bs = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        // base64加密
        return new String(Base64.encode(bs, Base64.NO_WRAP), "UTF-8");
    }

    /**
     * 解密
     *
     * @param data
     * @param key
     * @return
     * @throws Exception
     */
    public static String decryptString(String data, String key) throws Exception {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(key)){
            return null;
        }
        // base64解密
        byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        byte[] resultBytes = cipher.doFinal(bytes);
        // Decodes the plaintext as UTF-8, matching the encoding encryptString uses.
        String resultStr = new String(resultBytes, "UTF-8");
        return resultStr;
    }
}
