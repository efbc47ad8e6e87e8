package com.nokia.em.bts.trs.model.security;

import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * SecurityModelGroupImpl is group implementation class that can be used to
 * change the local account data and manipulate certificates.
 */
public class SecurityModelGroupImpl extends ModelGroupImpl implements
        SecurityModelGroup {
    /** Model account manager. If created, the instance is not null */
    private AccountManagerImpl myAccountManager;

    /** Model certificate manager. If created, the instance is not null */
    private CertificateManagerImpl myCertificateManager;

    /**
     * Model ipsec security configuration instance. If created, the instance is
     * not null
     */
    private IpSecConfigurationImpl myIpSecConfiguration;

    /** Model IkeSA collection. If created, the instance is not null */
    private IkeSecurityAssociationCollectionImpl myIkeSecAssociationCollection;

    /**
     * Model IP security association. If created, the instance is not
     * null
     */
    private IpSecurityAssociationImpl myIpSecAssociation;

    /**
     * Constructs the instance of the class.
     * 
     * @param modelRoot
     *            The model root that this model group belongs to.
     * @param operationFactory
     *            The model operation factory.
     * @param transferObjectMapper
     *            The transfer object mapper.
     */
    public SecurityModelGroupImpl(ModelRootImpl modelRoot,
            ModelOperationFactory operationFactory,
            ModelDataMapper transferObjectMapper) {
        // Each child model object starts out null and is attached later through the setters; every
        // getter may return null until then.
        super(modelRoot, operationFactory, transferObjectMapper);
    }

    /**
     * Sets account manager that is used to manager account information.
     * 
     * @param anAccountManager
     *            The instance of AccountManager
     */
    public void setAccountManager(AccountManagerImpl anAccountManager) {
        myAccountManager = anAccountManager;
    }

    /**
     * Sets certificate manager that is used to manage certificates.
     * 
     * @param aCertificateManager
     *            The instance of CertificateManager
     */
    public void setCertificateManager(
            CertificateManagerImpl aCertificateManager) {
        myCertificateManager = aCertificateManager;
    }

    /**
     * Sets ipsec security configuration instance.
     * 
     * @param aIpSecConfiguration
     *            The new IpSecConfiguration instance
     */
    public void setIpSecConfiguration(
            IpSecConfigurationImpl aIpSecConfiguration) {
        myIpSecConfiguration = aIpSecConfiguration;
    }

    /**
     * Sets IkeSecurityAssociationCollectionImpl instance.
     * 
     * @param ikeSecAssociationCollection
     *            The new IkeSa collection instance
     */
    public void setIkeSecurityAssociationCollection(
            IkeSecurityAssociationCollectionImpl ikeSecAssociationCollection) {
        myIkeSecAssociationCollection = ikeSecAssociationCollection;
    }

    /**
     * Sets IpSecurityAssociationImpl instance.
     * 
     * @param aSecAssociation
     *            The new IpSecurityAssociation instance
     */
    public void setIpSecurityAssociation(
            IpSecurityAssociationImpl aSecAssociation) {
        myIpSecAssociation = aSecAssociation;
    }

    /**
     * Gets AccountManager instance if exist. If not, then null.
     * 
     * @return AccountManager If instance exist. If not, then null.
     */
    public AccountManager getAccountManager() {
        return myAccountManager;
    }

    /**
     * Gets CertificateManager instance if exist. If not, then null.
     * 
     * @return CertificateManager If instance exist. If not, then null.
     */
    public CertificateManager getCertificateManager() {
        return myCertificateManager;
    }

    /**
     * Gets ipsec security configuration instance.
     * 
     * @return IpSecConfiguration The current ipsec security
     *         configuration instance
     */
    public IpSecConfiguration getIpSecConfiguration() {
        return myIpSecConfiguration;
    }

    /**
     * Gets TOP-LEVEL IkeSecurityAssociationCollection instance.
     * 
     * @return IkeSecurityAssociationCollection
     */
    public IkeSecurityAssociationCollection getIkeSecurityAssociationCollection() {
        return myIkeSecAssociationCollection;
    }

    /**
     * Gets TOP-LEVEL IpSecurityAssociation instance.
     * 
     * @return IpSecurityAssociation instance if exist. If not, then null.
     */
    public IpSecurityAssociation getIpSecurityAssociation() {
        return myIpSecAssociation;
    }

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
    public ModelOperation changeLocalAccountUsernameAndPassword(
            String username, String password, PProgressListener listener) throws NullPointerException {
        // All three arguments are required because the listener is passed to the factory and also
        // added to the operation.
        if (null == username || null == listener || null == password) {
            myLogger
                    .error("username/password/listener null in change opertion. (SecurityModelGroupImpl::changeLocalAccountUsernameAndPassword)");
            throw new NullPointerException(
                    "password/username/PProgressListener must be given when changing LocalAccount information. (SecurityModelGroupImpl::changeLocalAccountUsernameAndPassword))");
        }
        ModelOperationImpl changeOperation = ((SecurityModelOperFactory) myOperationFactory)
                .getChangeLocalAccountOperation(username, password, listener);
        // The factory may return null, in which case nothing runs and null is returned to the
        // caller.
        if (changeOperation != null) {
            // The listener is added before run so it receives progress from the start; run is
            // called on the caller's thread.
            changeOperation.addProgressListener(listener);
            // Runs the operation immediately.
            changeOperation.run();
        }
        return changeOperation;
    }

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
    public void sendCertificates(byte[] neCsr,
            X509Certificate oamRootCertificate, X509Certificate oamCsr,
            PProgressListener listener) {
        // Unlike the account change, no arguments are checked here; nulls are passed on to the
        // factory.
        ModelOperationImpl loadCertificateOperation = ((SecurityModelOperFactory) myOperationFactory)
                .getLoadCertificationsOperations(neCsr, oamRootCertificate,
                        oamCsr);
        // A null operation from the factory is silently skipped.
        if (loadCertificateOperation != null) {
            loadCertificateOperation.addProgressListener(listener);
            // Runs the operation immediately.
            loadCertificateOperation.run();
        }
    }
    
    /**
     * Refreshes the ipsec association data.
     */
    public void refreshAssociation() {
        // No progress listener is attached to the refresh, and a null operation means no refresh
        // happens.
        ModelOperationImpl refreshOperation = ((SecurityModelOperFactory) myOperationFactory)
                .getAssociationRefreshOperation();
        if (refreshOperation != null) {
            Logger.getLogger(getClass()).debug("Ipsec association Refreshing...");
            refreshOperation.run();
        }
    }

    /**
     * Gets all the model objects within this ModelGroup.
     * 
     * @return Collection The model objects under this ModelGroup.
     */
    public Collection<ModelObject> getChildren() {
        // Only children that have been set are returned, so the list holds from zero to five
        // objects.
        List<ModelObject> children = new ArrayList<ModelObject>(3);
        if (null != myAccountManager) {
            children.add(myAccountManager);
        }
        if (null != myCertificateManager) {
            children.add(myCertificateManager);
        }
        if (null != myIpSecConfiguration) {
            children.add(myIpSecConfiguration);
        }
        if (null != myIkeSecAssociationCollection) {
            children.add(myIkeSecAssociationCollection);
        }
        if (null != myIpSecAssociation) {
            children.add(myIpSecAssociation);
        }
        return children;
    }

    /**
     * Destroys and clears all the model objects held by this group.
     */
    public void clearImpl() {
        // Each child is deep-destroyed and its reference dropped, so getters return null and
        // getChildren is empty after clearing; the group's own clearing runs last, after its
        // children are gone.
        if (null != myAccountManager) {
            myAccountManager.deepDestroyImpl();
            myAccountManager = null;
        }
        if (null != myCertificateManager) {
            myCertificateManager.deepDestroyImpl();
            myCertificateManager = null;
        }
        if (null != myIpSecConfiguration) {
            myIpSecConfiguration.deepDestroyImpl();
            myIpSecConfiguration = null;
        }
        if (null != myIkeSecAssociationCollection) {
            myIkeSecAssociationCollection.deepDestroyImpl();
            myIkeSecAssociationCollection = null;
        }
        if (null != myIpSecAssociation) {
            myIpSecAssociation.deepDestroyImpl();
            myIpSecAssociation = null;
        }
        super.clearImpl();
    }

    /**
     * Clears this group and then destroys it.
     */
    public void destroy() {
        // The group is cleared before being destroyed so the children are released first.
        clear();
        super.destroy();
    }
}
