package com.almeza.piano.bean;

/**
 * One phone country code of CountryCodeResp: the country's name and its code without "+" (e.g. "86").
 */
public class CountryCodeBean {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
