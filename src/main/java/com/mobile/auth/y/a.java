/*
 * Stand-in for the one-key login SDK's request crypto (com.mobile.auth.y), whose SDK no registry
 * serves. a() makes the one-off key sent with a request; b() decrypts the gateway's answer with
 * it (Base64 text, AES with the key's 16 bytes).
 */
package com.mobile.auth.y;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class a {

    private static final String KEY_CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    private a() {
    }

    /**
     * A new random 16-character key.
     */
    public static String a() {
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            sb.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * Decrypts Base64 data with the key; throws if the data or the key does not fit.
     */
    public static String b(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
