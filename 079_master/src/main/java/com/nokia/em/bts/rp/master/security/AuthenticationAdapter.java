package com.nokia.em.bts.rp.master.security;

/**
 * A default listener adapter for the AuthenticationListener interface: empty methods, so a
 * subclass overrides only the outcomes it needs.
 */
public class AuthenticationAdapter implements AuthenticationListener {

    public void loginGranted() {
    }

    /**
     * The reason code is ignored here; a subclass decides what it means.
     */
    public void loginDenied(int reason) {
    }

    public void loginFailed() {
    }

    public void superUserActionSucceeded() {
    }

    public void superUserActionFailed(int reason) {
    }

    public void loginActiveConnectionExist(String address, String user) {
    }
}
