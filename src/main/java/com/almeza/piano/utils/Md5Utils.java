/*
 * Computes MD5 digests as text. md5 hashes a string's bytes in the platform default charset into
 * lowercase hex. hashAsset streams an app asset through the digest in 1024-byte chunks and writes
 * each byte in the requested radix. Failures are printed and returned as an empty string or null.
 */
package com.almeza.piano.utils;

import android.text.TextUtils;

import com.almeza.piano.base.App;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * md5 工具类
 **/
public class Md5Utils {

    public static String md5(String cipherData) {
        String encoderStr = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] encoderByte = messageDigest.digest(cipherData.getBytes());
            StringBuilder builder = new StringBuilder();
            for (byte temp : encoderByte) {
                // Masking with 0xFF turns a signed byte such as -1 into 255 ("ff"); a one-digit
                // value gets a leading zero, so 10 becomes "0a".
                String hex = Integer.toHexString(temp & 0xFF);
                if (hex.length() < 2) {
                    builder.append(0);
                }
                builder.append(hex);
            }
            encoderStr = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encoderStr;

    }

    public static String hashAsset(String assetPath, int radix) {
        if (TextUtils.isEmpty(assetPath)) {
            return null;
        }
        MessageDigest messageDigest;
        byte[] bytes = new byte[1024];
        int byteCount;
        InputStream is = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");

            is = App.getInstance().getAssets().open(assetPath);

            while ((byteCount = is.read(bytes, 0, 1024)) != -1) {
                // Only the byteCount bytes actually read are fed in, so a short final chunk does
                // not hash stale buffer contents.
                messageDigest.update(bytes, 0, byteCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The stream is still closed in finally before null is returned.
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        byte[] digest = messageDigest.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // Adding 0x100 and dropping the first character pads each byte to a fixed width. Byte
            // 10 with radix 16 gives "10a", which becomes "0a"; with radix 2 it gives eight
            // digits.
            sb.append(Integer.toString((digest[i] & 0xff) + 0x100, radix).substring(1));
        }
        return sb.toString();
    }

}
