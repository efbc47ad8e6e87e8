/*
 * Supplies empty bodies for the LicenceListener callbacks, so a subclass can override only the
 * update, delete or query callbacks it needs and silently ignore all the others.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * A class implementing all the LicenceListener methods with dummy bodies.
 */
public class LicenceAdapter implements LicenceListener {

    public void updateAccepted(String pFileId) {}

    public void updateDenied(String pFileId) { }

    public void updateFailed(String pFileId, int pReason) { }

    public void updateSuccessful(String pFileId) { }

    public void deleteSuccessful(String pFileId) { }

    public void deleteFailed(String pFileId, int pReason) { }

    public void queryFailed(int pReason) { }

    public void querySuccessful(LicenceQueryData[] pData) { }

}
