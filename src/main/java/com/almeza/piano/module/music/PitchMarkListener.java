/*
 * Receives a pitch-mark query's result string, or an error code and message.
 */
package com.almeza.piano.module.music;

public interface PitchMarkListener {

    /**
     * 处理乐曲音调标识
     */
    void onPitchMarkResult(String pitchMarkType);

    /**
     * 处理乐器音调失败
     */
    void onPitchMarkError(int code, String message);
}
