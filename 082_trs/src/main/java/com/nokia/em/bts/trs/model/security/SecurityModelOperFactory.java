package com.nokia.em.bts.trs.model.security;

import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.security.cert.X509Certificate;

/**
 * SecurityModelOperFactory creates the security related model operations.
 * 
 * @see ModelOperationFactory
 */
public interface SecurityModelOperFactory extends ModelOperationFactory {
    
    /**
     * Creates a Load operation that transfers certificates to the network
     * element.
     * 
     * @param neCsr The Certificate signing request for NE
     * @param oamRootCertificate The oam root certificate
     * @param oamCsr The oam certificate
     * @return ModelOperationImpl The load operation that transfer given certificates
     */
    ModelOperationImpl getLoadCertificationsOperations(byte[] neCsr,
            X509Certificate oamRootCertificate, X509Certificate oamCsr);

    /**
     * Gets change local account operation that can be used to change the local
     * account information.
     * 
     * @param name
     *            The new username
     * @param password
     *            The new password
     * @param progListener
     *            The progress listener
     * @return ModelOperationImpl The create operation for changing local
     *         account username and password
     * @see ModelOperation
     */
    ModelOperationImpl getChangeLocalAccountOperation(String name,
            String password, PProgressListener progListener);

    /**
     * Gets set certificate operation that can be used to transfer the NE
     * certificate.
     * 
     * @param neCertificate
     *            The NE certificate.
     * @param neCsr
     *            The certificate signing request.
     * @return ModelOperationImpl The create operation for transferring
     *         NE certificate
     * @see ModelOperation
     */
    ModelOperationImpl getSetNeCertificateOperation(X509Certificate neCertificate, byte[] neCsr);

    /**
     * Gets set certificate operation that can be used to transfer the vendor
     * certificate.
     * 
     * @param vendorCertificate
     *            The vendor certificate
     * @param csr
     *            The certificate signing request.
     * @return ModelOperationImpl The create operation for transferring
     *         vendor certificate
     * @see ModelOperation
     */
    ModelOperationImpl getSetVendorCertificateOperation(X509Certificate vendorCertificate, byte[] csr);

    /**
     * Gets add root CA certificate operation.
     * 
     * @param rootCertificate
     *            The oam root certificate
     * @return ModelOperationImpl The create operation for adding the root
     *         CA certificate
     * @see ModelOperation
     */
    ModelOperationImpl getAddRootCaCertificateOperation(X509Certificate rootCertificate);

    /**
     * Gets remove root certificate operation that can be used to remove
     * Oam root certificate.
     * 
     * @param rootCertificate
     *            The oam root certificate to be removed
     * @return ModelOperationImpl The remove root ca certificate operation
     * @see ModelOperation
     */
    ModelOperationImpl getRemoveRootCertificateOperation(X509Certificate rootCertificate);

    /**
     * Gets regenerate certificate operation that can be used to action which
     * regenerates the certificates at the BTS/TRS.
     * 
     * @return ModelOperationImpl The regenerate certificate operation
     * @see ModelOperation
     */
    ModelOperationImpl getRegenerateCertificateOperation();

    /**
     * Gets restore vendor certificate operation which restores the
     * factory certificates.
     * 
     * @return ModelOperationImpl The restore operation
     */
    ModelOperationImpl getRestoreVendorCertificatesOperation();
    
    /**
     * Creates an operation which fetches a new crl.
     * 
     * @return ModelOperationImpl The operation which fetch the new crl
     * @see ModelOperation
     */
    ModelOperationImpl getFetchCrlOperation();
    
    /**
     * Creates an operation to refresh ipsec association data.
     * @return ModelOperationImpl The refresh operation
     */
    ModelOperationImpl getAssociationRefreshOperation();

}
