/*
 * Stand-in for HMS Account Kit's authorisation parameters, which no registry serves. The app
 * only uses the default request.
 */
package com.huawei.hms.support.account.request;

public class AccountAuthParams {

    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams();

    private AccountAuthParams() {
    }
}
