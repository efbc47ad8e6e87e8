/*
 * Describes the central licence service. It registers LicenceMediator sources and keeps a
 * collection of licences that can be read or cleared for all sources or for one mediator name. It
 * forwards the licence operations, checks per licence whether each operation is supported, and
 * lists the licences for a feature. It also notifies LicenceListener and LicenceActionHandler
 * listeners of updates, deletions, downloads, activations and deactivations.
 */
package com.nokia.em.poseidon.services.licence;

import com.nokia.em.poseidon.gui.licence.LicenceActionHandler;
import com.jalsalor.widgets.progress.models.ConfigurationEvent;

import java.util.Collection;
import java.util.List;

public interface LicenceService
{
    /**
     * Distinct codes 1 to 9, one for each kind of operation or event: the five licence actions,
     * plus request, add, remove and notify.
     */
    public static final int ACTIVATE = 1;
    public static final int DEACTIVATE = 2;
    public static final int DOWNLOAD = 3;
    public static final int UPLOAD = 4;
    public static final int DELETE = 5;
    public static final int REQUEST = 6;
    public static final int ADD = 7;
    public static final int REMOVE = 8;
    public static final int NOTIFY = 9;


    public abstract void requestLicences();
    public abstract void activateLicences(List<Licence> licences);
    public abstract void deactivateLicences(List<Licence> licences);
    /**
     * Unlike the mediator's version, this download returns a boolean result.
     */
    public abstract boolean downloadLicence(Licence licence, ConfigurationEvent event);
    public abstract void uploadLicences(List<Licence> licences, ConfigurationEvent event);
    public abstract void deleteLicence(List<Licence> licences, ConfigurationEvent event);
    public abstract boolean isActivateSupported(Licence licence);
    public abstract boolean isDeactivateSupported(Licence licence);
    public abstract boolean isUploadSupported(Licence licence);
    public abstract boolean isDeleteSupported(Licence licence);
    public abstract boolean remoteServerVisible();
    public abstract boolean isLicenceRemovedInUpload(Licence licence);

    public abstract void addLicenceChangeListener(LicenceActionHandler handler);
    public abstract void addMediator(LicenceMediator licenceMediator);

    /**
     * Returns flags for the given licences, in array form like
     * LicenceMediator.areOperationsSupported.
     */
    public abstract boolean[] areOperationsSupported(List<Licence> licences);
    public abstract int getMediatorCount();

    public abstract void addLicences(List<Licence> licences);
    /**
     * The no-argument form clears every licence. The overload below clears only those held under
     * one mediator name.
     */
    public abstract void removeLicences();
    public abstract void removeLicences(String mediatorName);
    public abstract Collection<Licence> getLicences();
    public abstract Collection<Licence> getLicences(String mediatorName);

    public abstract Collection<Licence> getFeatureLicences(String featureId);

    public abstract void addLicenceListener(LicenceListener licenceListener);
    public abstract void removeLicenceListener(LicenceListener licenceListener);

    /**
     * These notify methods are the entry points that tell the registered listeners about each kind
     * of change.
     */
    public abstract void notifyLicencesUpdated(List<Licence> licences);
    public abstract void notifyLicenceDeleted(Licence licence);
    public abstract void notifyLicenceDownloaded(Licence licence);
    public abstract void notifyLicenceActivated(Licence licence);
    public abstract void notifyLicenceDeactivated(Licence licence);

    /**
     * Setter and getter for the flag that switches SW monitoring on or off.
     */
    public abstract void setSWMonitoringEnabled(boolean enabled);
    public abstract boolean isSWMonitoringEnabled();
}
