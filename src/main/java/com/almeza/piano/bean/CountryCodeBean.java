package com.almeza.piano.bean;

/**
 * One phone country code of CountryCodeResp. No caller reads a field yet, so it declares none and
 * Gson skips what the server sends.
 */
public class CountryCodeBean {
}
