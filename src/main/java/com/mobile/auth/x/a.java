/*
 * Stand-in for the one-key login SDK's request listener (com.mobile.auth.x), whose SDK no registry
 * serves. Exactly one of the two methods is called per request.
 */
package com.mobile.auth.x;

public interface a {

    /**
     * @param data the decoded gateway answer (JSON holding accessCode)
     */
    void a(String msg, String data);

    /**
     * @param msg  why the request failed
     * @param data the gateway's data, empty when there is none
     */
    void b(String msg, String data);
}
