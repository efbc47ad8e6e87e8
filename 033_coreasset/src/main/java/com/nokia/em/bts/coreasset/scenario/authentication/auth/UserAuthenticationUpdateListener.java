package com.nokia.em.bts.coreasset.scenario.authentication.auth;

import com.nokia.em.bts.rp.master.message.RAMLResponse;

/**
 * Receives the outcome of a user authentication update: the BTS's RAML reply, or the reason the
 * update failed (the codes of {@link UserAuthenticationQueryListener}).
 */
public interface UserAuthenticationUpdateListener {

    /**
     * Called with the BTS's reply once the update has been answered.
     */
    void userAuthenticationUpdated(RAMLResponse response);

    /**
     * Called with a code from UserAuthenticationQueryListener.
     */
    void userAuthenticationUpdateFailed(int reason);
}
