package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * Receives the outcome of a software rollback of the BTS. The int reasons are the BTS fail reason
 * codes.
 */
public interface SWRollbackListener {

    void rollbackSuccessful();

    /**
     * Rejected and failed are separate outcomes, each with its own reason code.
     */
    void rollbackRejected(int reason);

    void rollbackFailed(int reason);

    /**
     * @param error the error text of the reply
     */
    void rollbackFailed(int reason, String error);
}
