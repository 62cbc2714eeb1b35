/*
 * Carries a key and secret as a PayConfig; both are set once by the constructor and only read
 * afterward.
 */
package com.valrolor.paylib.client.hw.bean;

import renvelia.model.PayConfig;

public class PayCredential extends PayConfig {
    private String key;
    private String secret;

    public PayCredential(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }

    public String getKey() {
        return key;
    }

    public String getSecret() {
        return secret;
    }
}
