/*
 * Text-to-speech settings: a request URL template whose three %s slots take app key, token and
 * text in order, a fixed byte header, and an enabled flag that defaults to off.
 */
package com.almeza.piano.utils;

public class TtsConfig {
    public static String ttsUrl = "https://nls-gateway-cn-shanghai.aliyuncs.com/stream/v1/tts?appkey=%s&token=%s&text=%s&format=wav&sample_rate=16000";
    public static final byte[] header = new byte[]{
            (byte) 0xF2, (byte) 0xF0,
            0x20,
            0x01,
            0x00,
            (byte) 0xFF
    };
    public static boolean enabled = false;
}
