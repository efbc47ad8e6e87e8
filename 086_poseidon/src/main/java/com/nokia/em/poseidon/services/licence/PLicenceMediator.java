package com.nokia.em.poseidon.services.licence;

import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.em.poseidon.gui.licence.PLicenceChangeListener;

import java.util.List;

/**
 * 
 * Serves remote server licenses.
 */
public interface PLicenceMediator
{
    /**
     * Checks whether licence uploading is supported by this mediator.
     * @return True if uploading is supported.
     */
    public boolean isUploadSupported();
    
    /**
     * Checks whether activation is supported for this mediator.
     * @return True if activation is supported.
     */
    public boolean isActivateSupported();
    

    /**
     * Checks whether deactivation is supported for this mediator.
     * @return True if deactivation is supported.
     */
    public boolean isDeactivateSupported();
    
    /**
     * Checks whether deletion is supported for this mediator.
     * @return True if deletion is supported.
     */
    public boolean isDeleteSupported();
    
    /**
     * Checks whether remote server is visible at the moment.
     * @return True if remote server is visible.
     */
    abstract public boolean remoteServerVisible();

    /**
     * Checks if the licence is removed in upload operation.
     * @return True if licence is removed in upload.
     */
    public boolean isLicenceRemovedInUpload();
    
    /**
     * Requests the licences from the server.
     */
    public abstract void requestLicences();
    
    /**
     * Returns the element type supported by this mediator.
     * @return The supported element type.
     */
    public abstract String getElementType();
    
    /**
     * Returns the element id used by this mediator for communication.
     * @return The element id.
     */
    public abstract String getElementId();
    
    /**
     * Attempts to activate the licences from a specific element.
     * @param list The list of PLicence objects to activate.
     */
    public abstract void activateLicences(List<PLicence> list);
    
    /**
     * Attempts to deactivate a licence from a specific element.
     * @param list The list of PLicence objects to deactivate.
     */
    public abstract void deactivateLicences(List<PLicence> list);
    
    /**
     * Attempts to download a licence.
     * @param licence The PLicence to download.
     * @param watch The watch thorough which the progress changes.
     */
    public abstract void downloadLicence(PLicence licence, ProgressBarModel watch);
    
    /**
     * Attempts to upload a list of licences.
     * @param licences The list of PLicence objects to upload.
     * @param progressWatch The watch thorough which the progress changes.
     */
    public abstract void uploadLicences(List<PLicence> licences, ProgressBarModel progressWatch);
    
    /**
     * Attempts to delete licences.
     * @param licence The list of PLicence objects to delete.
     */
    public abstract void deleteLicence(List<PLicence> licence);
    
    /**
     * Adds a listener which should be notified when licences change.
     * @param listener The listener to add
     */
    public abstract void addLicenceChangeListener(PLicenceChangeListener listener);
    
    public boolean[] areOperationsSupported();
}
