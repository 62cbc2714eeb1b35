package com.almeza.piano.bean;

/**
 * Detail of a homework. No caller reads it yet, so it declares no fields and Gson skips what the
 * server sends.
 */
public class WorkDetailBean {
}
