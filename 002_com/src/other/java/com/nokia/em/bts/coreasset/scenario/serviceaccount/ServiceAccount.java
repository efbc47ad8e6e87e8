/*
 * Holds an account id and name behind AccountIdentity; while CoreAssetUtil.flag is set, each
 * construction also raises the shared ServiceAccountState.counter.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import com.nokia.em.bts.coreasset.CoreAssetUtil;

public class ServiceAccount implements AccountIdentity {

    private int accountId;
    private String accountName = "";

    public ServiceAccount(int accountId) {
        // Defaults the name to an empty string rather than leaving it null.
        this(accountId, "");
    }

    public ServiceAccount(int accountId, String accountName) {
        this.accountId = accountId;
        this.accountName = accountName;
        if (CoreAssetUtil.flag)
            ServiceAccountState.counter++;
    }

    @Override
    public int getAccountId() {
        return accountId;
    }

    @Override
    public String getAccountName() {
        return accountName;
    }
}
