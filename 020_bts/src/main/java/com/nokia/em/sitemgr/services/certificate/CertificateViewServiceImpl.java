package com.nokia.em.sitemgr.services.certificate;

import com.nokia.em.poseidon.gui.certificate.CertificateUIFactory;
import com.nokia.em.poseidon.plugin.service.Service;

/**
 * The manager's certificate view service: it opens the framework's certificate management
 * dialog (gui.certificate), as the framework's CertificateAction does.
 */
public class CertificateViewServiceImpl implements CertificateViewService, Service {

    /**
     * There is no state to set up or release, because showDialog asks the factory on every call.
     */
    public void start() {
    }

    public void stop() {
    }

    public void showDialog() {
        // Each call builds a new controller with its dialog and shows it.
        CertificateUIFactory.getInstance().createControllerWithDialog().setVisible(true);
    }
}
