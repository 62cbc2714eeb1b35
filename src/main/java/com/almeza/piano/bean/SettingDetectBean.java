package com.almeza.piano.bean;

/**
 * The piano detection status for the settings. No caller reads it yet, so it declares no fields
 * and Gson skips what the server sends.
 */
public class SettingDetectBean {
}
