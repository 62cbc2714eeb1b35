package com.almeza.piano.bean;

/**
 * The instrument (music label) part of PlayBean. No caller reads a field yet, so it declares none
 * and Gson skips what the server sends.
 */
public class MusicLabelInfo {
}
