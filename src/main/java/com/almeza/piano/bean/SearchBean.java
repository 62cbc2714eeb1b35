package com.almeza.piano.bean;

/**
 * One result of a search over everything. No caller reads it yet, so it declares no fields and
 * Gson skips what the server sends.
 */
public class SearchBean {
}
