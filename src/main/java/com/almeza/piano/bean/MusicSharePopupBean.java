package com.almeza.piano.bean;

/**
 * The home page popup about sharing music. No caller reads it yet, so it declares no fields and
 * Gson skips what the server sends.
 */
public class MusicSharePopupBean {
}
