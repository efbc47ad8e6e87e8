/*
 * Describes one source of licences that a LicenceService takes through addMediator. An
 * implementation reports which operations it allows and which are supported as an array of flags.
 * It runs request, activation, deactivation, download, upload and delete on Licence objects, and
 * the transfer operations also take a ConfigurationEvent. It also accepts LicenceActionHandler
 * listeners and says whether a remote server is visible.
 */
package com.nokia.em.poseidon.services.licence;

import com.nokia.em.poseidon.gui.licence.LicenceActionHandler;
import com.jalsalor.widgets.progress.models.ConfigurationEvent;

import java.util.List;

public interface LicenceMediator
{
    public abstract boolean isActivateAllowed();
    public abstract boolean isDeactivateAllowed();
    public abstract boolean isDownloadAllowed();
    public abstract boolean isUploadAllowed();
    public abstract boolean isDeleteAllowed();
    public abstract void requestLicences();
    public abstract String getName();
    public abstract String getDescription();
    public abstract void activateLicences(List<Licence> licences);
    public abstract void deactivateLicences(List<Licence> licences);
    public abstract void downloadLicence(Licence licence, ConfigurationEvent event);
    public abstract void uploadLicences(List<Licence> licences, ConfigurationEvent event);
    public abstract void deleteLicence(List<Licence> licences, ConfigurationEvent event);

    public abstract void addLicenceChangeListener(LicenceActionHandler handler);

    public abstract boolean isRemoteServerVisible();

    public abstract boolean[]  areOperationsSupported();

}
