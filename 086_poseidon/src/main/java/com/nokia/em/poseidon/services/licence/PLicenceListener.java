package com.nokia.em.poseidon.services.licence;

import java.util.List;

/**
 * Listener which is notified about state changes of the
 * PLicence files.
 */
public interface PLicenceListener
{
    /**
     * Notifies the listener when licences have been updated.
     * @param licences The updated PLicence objects.
     */
    public void licencesUpdated(List licences);
    
    /**
     * Notifies the listener when a licence has been deleted.
     * @param licence The deleted PLicence.
     */
    public void licenceDeleted(PLicence licence);
    
    /**
     * Notifies the listener when a licence has been downloaded.
     * @param licence The PLicence that was downloaded.
     */
    public void licenceDownloaded(PLicence licence);
    
    /**
     * Notifies the listener when a licence has been activated.
     * @param licence The PLicence that was activated.
     */
    public void licenceActivated(PLicence licence);
    
    /**
     * Notifies the listener when a licence has been deactivated.
     * @param licence The PLicence that was deactivated.
     */
    public void licenceDeactivated(PLicence licence);
}
