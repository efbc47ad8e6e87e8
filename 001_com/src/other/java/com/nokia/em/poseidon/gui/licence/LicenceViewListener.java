/*
 * Defines the callbacks through which licence operations report back, plus the queries the view
 * side answers. LicenceController implements it and registers itself with the licence service to
 * receive them.
 */
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.services.licence.Licence;

import java.util.Collection;
import java.util.List;

public interface LicenceViewListener {
    void onLicencesDeleted();

    void onLicencesUploaded(List<Licence> licences);

    void onLicencesDownloaded();

    void onLicencesActivated();

    void onLicencesDeactivated();

    void onStatusChanged(int status, String text, String operation);

    void onStatusChangedWithData(int status, String text, String operation, Object data);

    void onLicencesUpdated(List<Licence> licences);

    void showMessage(String message);

    Collection<Licence> getSelectedLicences();

    public void setLicenceFileValidator(LicenceFileValidator validator);
}
