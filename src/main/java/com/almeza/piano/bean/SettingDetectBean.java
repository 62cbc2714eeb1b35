package com.almeza.piano.bean;

/**
 * The piano detection status (v1/index/pianoStatus): the address of the detection config file that
 * the mine tab and the settings hand to PianoDetectionActivity as its piano_config extra.
 */
public class SettingDetectBean {

    private String pianoConfig;

    public String getPianoConfig() {
        return pianoConfig;
    }
}
