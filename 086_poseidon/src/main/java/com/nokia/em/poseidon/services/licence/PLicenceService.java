package com.nokia.em.poseidon.services.licence;

import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.em.poseidon.gui.licence.PLicenceChangeListener;

import java.util.Collection;
import java.util.List;

/**
 * Licence service interface.
 * 
 * @see PLicence
 */
public interface PLicenceService
{
    public final static int ERROR_CANNOT_DOWNLOAD = 1;
    
    public final static int ERROR_LICENCE_ALREADY_EXISTS = 2;
    
    public final static int ERROR_FEATURE_CODE_UNKNOWN = 3;
    
    public final static int ERROR_INVALID_LICENCE = 4;
    
    public final static int ERROR_LICENCE_FOR_ANOTHER_ELEMENT = 5;
    
    public final static int ERROR_CANNOT_ACTIVATE = 6;
    
    public final static int ERROR_CANNOT_DEACTIVATE = 7;
    
    public final static int ERROR_CANNOT_DELETE = 8;
    
    public final static int ERROR_CANNOT_UPLOAD = 9;
    
    public abstract void requestLicences();

    public abstract void activateLicences(List<PLicence> licences);

    public abstract void deactivateLicences(List<PLicence> licences);

    public abstract boolean downloadLicence(PLicence licence, ProgressBarModel watch);

    public abstract void uploadLicences(List<PLicence> licence, ProgressBarModel watch);

    public abstract void deleteLicence(List<PLicence> licence);

    public abstract boolean isActivateSupported(PLicence licence);

    public abstract boolean isDeactivateSupported(PLicence licence);

    public boolean isUploadSupported(PLicence licence);

    public boolean isDeleteSupported(PLicence licence);

    public boolean remoteServerVisible();

    public boolean isLicenceRemovedInUpload(PLicence licence);
    
    public void addLicenceChangeListener(PLicenceChangeListener listener);
    
    public void addMediator(PLicenceMediator mediator);
    
    public boolean[] areOperationsSupported(List<PLicence> licences);
    
    public int getMediatorCount();

    /**
     * Sets whether software monitoring is activated on the element (the SCF's actSwMonitoring).
     * @param enabled true when it is activated
     */
    public void setSWMonitoringEnabled(boolean enabled);

    /**
     * @return true when software monitoring is activated on the element
     */
    public boolean isSWMonitoringEnabled();
    
    /**
     * Adds the supplied licence(s) into the licence service. The licence
     * is available immediately in {@link #getLicences} method.
     * @param licences The licence(s) added to the licence service
     * @see #removeLicences
     * @see #getLicences
     */
    public void addLicences(List<PLicence> licences);
    
    /**
     * Removes all of the licences from the service. The service should be
     * assumed to have no licences.
     * @see #addLicences
     * @see #getLicences
     */
    public void removeLicences();
    
    public void removeLicences(String type);
    
    /**
     * Returns the licences contained by this service.
     * @see #getFeatureLicences
     * @see #addLicences
     * @see #removeLicences
     */
    public Collection<PLicence> getLicences();
    
    public Collection<PLicence> getLicences(String type);
    
    /**
     * Returns the licences containing the feature code.
     * @param featureCode The feature code to match
     * @see #addLicences
     * @see #removeLicences
     */
    public Collection<PLicence> getFeatureLicences(String featureCode);
    
    /**
     * Adds the callback used in notifying the licence collection change
     * @param listener The callback used in notification
     * @see #removeLicenceListener
     */
    public void addLicenceListener(PLicenceListener listener);
    
    /**
     * Removes a callback used in licence collection change notification
     * @param listener The callback to remove
     * @see #addLicenceListener
     */
    public void removeLicenceListener(PLicenceListener listener);
    
    /**
     * Notifies the licence listeners that the licences supplied to this method
     * have been updated.
     * @param licences The licences which have been updated
     * @see #addLicenceListener
     */
    public void notifyLicencesUpdated(List<PLicence> licences);
    
    /**
     * Notifies the licence listeners that the licence which this method is
     * given as a parameter has been deleted. This should be called after
     * the licence has been deleted from the service so that the listeners
     * can refer to this as an actual matter of fact.
     * @param licence The licence which has been deleted
     */
    public void notifyLicenceDeleted(PLicence licence);
    
    public void notifyLicenceDownloaded(PLicence licence);
    
    public void notifyLicenceActivated(PLicence licence);
    
    public void notifyLicenceDeactivated(PLicence licence);

    public boolean[] areOperationsSupported(PLicence licence);
}
