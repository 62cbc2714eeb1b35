/*
 * Stand-in for the one-key login SDK's gateway response callback (com.mobile.auth.aa), whose SDK
 * no registry serves. resultCode 1 means str is the gateway's JSON answer; any other code means
 * the request failed and str, if not empty, says why.
 */
package com.mobile.auth.aa;

public interface c_2 {
    void a(int resultCode, String str);
}
