package com.nokia.em.bts.rp.master.security;

/**
 * Told of the outcome of a login on the BTS.
 */
public interface AuthenticationListener {
    void loginGranted();

    void loginDenied(int reason);

    /**
     * Unlike loginDenied and superUserActionFailed, this callback carries no reason code.
     */
    void loginFailed();

    void superUserActionSucceeded();

    void superUserActionFailed(int reason);

    void loginActiveConnectionExist(String address, String user);
}
