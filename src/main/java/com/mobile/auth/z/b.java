/*
 * Part of the one-key login SDK's request code (com.mobile.auth.z), whose SDK no registry serves;
 * written from its caller z.a. Holds the request's listener and hands each answer on to it.
 */
package com.mobile.auth.z;

public class b {

    private com.mobile.auth.x.a listener;

    public void a(com.mobile.auth.x.a listener) {
        this.listener = listener;
    }

    /**
     * Success: data is the decoded gateway answer.
     */
    public void a(String msg, String data) {
        if (listener != null) {
            listener.a(msg, data);
        }
    }

    /**
     * The gateway refused; data is what it sent with the refusal.
     */
    public void b(String msg, String data) {
        if (listener != null) {
            listener.b(msg, data);
        }
    }

    /**
     * The request failed before the gateway answered (network, timeout, bad answer).
     */
    public void a(String msg) {
        b(msg, "");
    }
}
