package com.nokia.em.bts.coreasset.scenario.authentication.auth;

import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.RAMLResponse;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * Sends the given user authentication managed object to the BTS in a RAMLRequest and hands the
 * RAMLResponse to the listener.
 */
public class UserAuthenticationUpdateScenario extends UserAuthenticationQueryScenario {

    public UserAuthenticationUpdateScenario(BTSConnection connection, UserAuthenticationUpdateListener listener,
            RAMLManagedObject userAuthenticationBitMap) {
        // The parent's listener stays null. It is never used, because succeeded and failed are
        // overridden below to report to the update listener.
        super(connection, null);
        myListener = listener;
        myUserAuthenticationBitMap = userAuthenticationBitMap;
    }

    /**
     * Sent as given in place of the query object, so the caller builds the whole update request.
     */
    protected RAMLManagedObject getManagedObject() {
        return myUserAuthenticationBitMap;
    }

    protected void succeeded(RAMLResponse response) {
        myListener.userAuthenticationUpdated(response);
    }

    protected void failed(int reason) {
        myListener.userAuthenticationUpdateFailed(reason);
    }

    private final UserAuthenticationUpdateListener myListener;
    private final RAMLManagedObject myUserAuthenticationBitMap;
}
