package com.nokia.em.bts.trs.model.security;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.security.cert.X509Certificate;

/**
 * SecurityModelGroup is group that can be used to change the local account data
 * and manipulate certificates.
 * 
 * @see ModelGroup
 */
public interface SecurityModelGroup extends ModelGroup {
    /**
     * Gets AccountManager instance if it exists.
     * 
     * @return AccountManager If AccountManager exist. If not, then null
     */
    AccountManager getAccountManager();

    /**
     * Gets CertificateManager instance if it exists.
     * 
     * @return CertificateManager If CertificateManager exist. If not, then null
     */
    CertificateManager getCertificateManager();

    /**
     * Gets the ipsec security configuration instance.
     * 
     * @return IpSecConfiguration The ipsec security configuration instance
     */
    IpSecConfiguration getIpSecConfiguration();

    /**
     * Gets TOP-LEVEL IkeSecurityAssociationCollection instance.
     * 
     * @return IkeSecurityAssociationCollection
     */
    IkeSecurityAssociationCollection getIkeSecurityAssociationCollection();

    /**
     * Gets TOP-LEVEL IpSecurityAssociation instance if it exist.
     * 
     * @return IpSecurityAssociation
     */
    IpSecurityAssociation getIpSecurityAssociation();

    /**
     * Changes the local account username and password.
     * 
     * @param username
     *            The new username
     * @param password
     *            The new password
     * @param listener
     *            The progress listener.
     */
    ModelOperation changeLocalAccountUsernameAndPassword(String username,
            String password, PProgressListener listener)
            throws PException;

    /**
     * Sends certificate(s) to the target.
     * 
     * @param neCsr
     *            The certificate signing request for NE.
     * @param oamRootCertificate
     *            The OAM root certificate
     * @param oamCsr
     *            The OAM certificate.
     * @param listener
     *            The progress listener.
     */
    void sendCertificates(byte[] neCsr, X509Certificate oamRootCertificate,
            X509Certificate oamCsr, PProgressListener listener) throws PException;

    /**
     * Refreshes the ipsec association data.
     */
    void refreshAssociation();
}
