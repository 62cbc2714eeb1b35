package com.almeza.piano.bean;

/**
 * The user's authorisation information. No caller reads it yet, so it declares no fields and Gson
 * skips what the server sends.
 */
public class UserAuthBean {
}
