package com.nokia.em.sitemgr.services.certificate;

/**
 * Service that opens the certificate management view of the manager. Views look it up from the
 * runtime and leave their certificate button without an action when no such service is
 * registered.
 */
public interface CertificateViewService {

    /**
     * Shows the certificate management dialog.
     */
    void showDialog();
}
