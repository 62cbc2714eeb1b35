/*
 * Computes MD5 digests of a file or a byte array and renders them as a string in a chosen radix.
 * TFLiteLoader uses radix 16 to compare cached or downloaded model files with an expected hash.
 * Both methods return null on unusable input or on any failure rather than throwing.
 */
package com.renratra.pnlclass.tflitetools.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 描述：md5助手
 */
public class Md5Util {

    /**
     * 读取文件的md5
     *
     * @param file
     * @param radix
     * @return
     */
    public static String md5File(File file, int radix) {
        // A directory or an unreadable file returns null before any hashing.
        if (!file.isFile() || !file.canRead()) {
            return null;
        }
        byte[] buffer = new byte[1024];
        int len = -1;
        MessageDigest messageDigest;
        FileInputStream fis = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            // Feeds the file through the digest 1 KB at a time, so a large model is never held in
            // memory here.
            while ((len = fis.read(buffer, 0, 1024)) != -1) {
                messageDigest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        byte[] digest = messageDigest.digest();
        //将摘要字节转换成指定进制的字符串
        StringBuffer strDigest = new StringBuffer("");
        for (int i = 0; i < digest.length; i++) {
            // Adding 0x100 forces a leading digit that substring(1) then drops, which keeps each
            // byte at a fixed width. In radix 16 the byte 0x0a gives 266, then "10a", then "0a",
            // and a full digest is 32 lowercase hex characters.
            strDigest.append(Integer.toString((digest[i] & 0xff) + 0x100, radix).substring(1));
        }
        return strDigest.toString();
    }

    /**
     * 将一个字节流进行md5
     *
     * @param bytes
     * @return
     */
    public static String md5Bytes(byte[] bytes, int radix) {
        // Null or empty input returns null, so no digest is ever produced for an empty array.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        byte[] digest = messageDigest.digest();
        StringBuffer strDigest = new StringBuffer("");
        for (int i = 0; i < digest.length; i++) {
            // Uses the same fixed-width per-byte encoding as md5File, so both methods give equal
            // strings for equal content.
            strDigest.append(Integer.toString((digest[i] & 0xff) + 0x100, radix).substring(1));
        }
        return strDigest.toString();
    }
}
