package com.nokia.em.bts.coreasset.scenario.authentication.auth;

import com.nokia.em.bts.rp.master.message.RAMLResponse;

/**
 * Receives the outcome of a user authentication query: the BTS's RAML reply holding its user
 * authentication settings, or the reason the query failed.
 */
public interface UserAuthenticationQueryListener {

    /** The reply was not the RAML response expected. */
    public static final int INVALID_MESSAGE = 28;

    /** No reply came in time. */
    public static final int TIMEOUT = 68;

    /** Not supported while a snapshot is open. */
    public static final int NO_SNAPSHOT = 85;

    /**
     * Called with the BTS's reply once the query has been answered.
     */
    void userAuthenticationReceived(RAMLResponse response);

    /**
     * Called with one of the codes above when no usable reply came.
     */
    void userAuthenticationQueryFailed(int reason);
}
