/*
 * Stand-in for HMS JOS's app initialisation parameters, which no registry serves.
 */
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {

    private final AccountAuthParams accountAuthParams;

    public AppParams(AccountAuthParams accountAuthParams) {
        this.accountAuthParams = accountAuthParams;
    }
}
