package com.almeza.piano.bean;

/**
 * Result of searching a piece inside a book. No caller reads it yet, so it declares no
 * fields and Gson skips what the server sends.
 */
public class MusicInBook {
}
