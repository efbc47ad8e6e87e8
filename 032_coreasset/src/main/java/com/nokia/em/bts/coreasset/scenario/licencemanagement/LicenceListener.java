package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * Receives the outcome of the licence scenarios (update, delete and query of the BTS licences).
 * The int reasons are the BTS fail reason codes.
 */
public interface LicenceListener {

    void updateAccepted(String pFileId);

    void updateDenied(String pFileId);

    /**
     * pReason is the BTS fail reason code, passed through unchanged.
     */
    void updateFailed(String pFileId, int pReason);

    void updateSuccessful(String pFileId);

    void deleteSuccessful(String pFileId);

    void deleteFailed(String pFileId, int pReason);

    /**
     * A query failure carries no file id, only the reason code.
     */
    void queryFailed(int pReason);

    void querySuccessful(LicenceQueryData[] pData);
}
