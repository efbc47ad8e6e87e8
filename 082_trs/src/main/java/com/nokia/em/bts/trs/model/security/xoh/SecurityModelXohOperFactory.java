/*
 * Builds the model operations for the security model group: certificate handler actions, account
 * updates, IPsec configuration and policy changes, and the refreshes that read these back. Outside
 * the offline state, modifications are turned into RAML managed objects by the group's data mapper
 * and wrapped in RAML operations. In the offline state, copies of the objects are wrapped in one
 * synchronous offline operation instead. IPsec configuration and policy edits are only recorded
 * between saveChangesBeginNotify and saveChangesEndNotify, and the end call merges them into at
 * most one IPsec modify operation. setModelGroup must run before any other method, since nearly
 * every method reads the group it stores.
 */
package com.nokia.em.bts.trs.model.security.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelOperationResponseHandler;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.SynchronousOfflineOperation;
import com.nokia.em.bts.trs.model.security.AccountManagerImpl;
import com.nokia.em.bts.trs.model.security.CertificateManager;
import com.nokia.em.bts.trs.model.security.CertificateManagerImpl;
import com.nokia.em.bts.trs.model.security.IpSecConfigurationImpl;
import com.nokia.em.bts.trs.model.security.IpSecPolicy;
import com.nokia.em.bts.trs.model.security.IpSecPolicyImpl;
import com.nokia.em.bts.trs.model.security.SecurityModelGroupImpl;
import com.nokia.em.bts.trs.model.security.SecurityModelOperFactory;
import com.nokia.em.bts.trs.model.security.UserAccountImpl;
import com.nokia.em.bts.trs.model.xoh.RamlDefinitions;
import com.nokia.em.bts.trs.model.xoh.RamlGroupOperationImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class is a xoh implementation of the security model operation factory.
 */
public class SecurityModelXohOperFactory implements ModelOperationFactory, ModelOperationResponseHandler,
        SecurityModelOperFactory {

    /**
     * Keys passed as the description text of the operations built below, one key per kind of
     * action or refresh.
     */
    public static final String MODIFY_SEC_ACCOUNT = "SecurityModel.SettingParams_Account_Text";
    public static final String MODIFY_SEC_LOCAL_ACCOUNT = "SecurityModel.SettingParams_LocalAccount_Text";
    public static final String MODIFY_IPSEC = "SecurityModel.Modify_IpSec_Text";
    public static final String READ_SEC_DESCRIPTION_LOCAL_SEC = "SecurityModel.Refresh_Local_Security_Text";
    public static final String READ_SEC_DESCRIPTION_CERTH = "SecurityModel.Refresh_Certificate_Text";
    public static final String READ_SEC_DESCRIPTION_IPSEC = "SecurityModel.Refresh_IpSec_Text";
    public static final String READ_IKE_ASSOCIATION_DESCRIPTION_IPSEC = "SecurityModel.Refresh_IkeAssc_Text";
    public static final String READ_IPSEC_ASSOCIATION_DESCRIPTION_IPSEC = "SecurityModel.Refresh_IpSecAssc_Text";
    public static final String LOAD_OWN_CERTIFICATE_LOCAL_SEC = "SecurityModel.SettingParams_SettingNeCert_Text";
    public static final String LOAD_VENDOR_CERTIFICATE_LOCAL_SEC = "SecurityModel.SettingParams_SettingVendorCert_Text";
    public static final String ADD_ROOT_CERTIFICATE_LOCAL_SEC = "SecurityModel.SettingParams_AddingRootCaCert_Text";
    public static final String REMOVE_ROOT_CERTIFICATE_LOCAL_SEC =
        "SecurityModel.SettingParams_RemovingRootCaCertLocal_Text";
    /**
     * Description keys used only inside this class, for certificate handler modify, regeneration
     * and vendor restore operations.
     */
    private static final String MODIFY_CERTIFICATE_MANAGER = "SecurityModel.SettingParams_CertificateManager_Text";
    private static final String REGENERATE_CERTIFICATE_TEXT =
        "SecurityModel.SettingParams_CertificateRegeneration_Text";
    private static final String RESTORE_VENDOR_CERTIFICATES_TEXT =
        "SecurityModel.SettingParams_RestoreVendorCertificates_Text";
    public static final String LOAD_CRL_LOCAL_SEC = "SecurityModel.SettingParams_LoadCrl_Text";

    /**
     * Dist name of the certificate handler object that every CERTH action here targets.
     */
    private static final String CERTIFICATE_MOID = "FTM-1/CERTH-1";
    /**
     * Serial numbers are sent as hexadecimal text, so base 16 is used when converting them.
     */
    private static final int SERIAL_NUMBER_RADIX = 16;
    /**
     * Tag and separator that parseCommonName uses to cut the common name out of an issuer string.
     */
    private static final String ISSUER_COMMON_NAME_TAG = "CN=";
    private static final String ISSUER_NAME_SEPARATOR = ",";

    /**
     * Logger bound to the runtime class, used for debug traces of the connected-mode actions.
     */
    private Logger myLogger;

    /**
     * Group set through setModelGroup; its model root, settings, data mapper and operation factory
     * are read throughout.
     */
    private SecurityModelGroupImpl mySecurityModelGroup;
    /**
     * Edited IPsec configuration seen during the current save; null until getModifyOperations
     * receives one.
     */
    private IpSecConfigurationImpl myModifiedIpSecConfiguration;
    /**
     * Policies created, modified or marked deleted during the current save; emptied at the start
     * of each save.
     */
    private List<IpSecPolicy> myModifiedIpSecPolicies =
        new ArrayList<IpSecPolicy>();

    public SecurityModelXohOperFactory() {
        myLogger = Logger.getLogger(this.getClass());
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelOperationFactory#setModelGroup(com.nokia.em.bts.trs.model.ModelGroupImpl)
     */
    public void setModelGroup(ModelGroupImpl modelGroup) {
        // Throws ClassCastException if the group given is not a SecurityModelGroupImpl.
        mySecurityModelGroup = (SecurityModelGroupImpl) modelGroup;
    }

    /**
     * Resets the recorded IPsec state so edits from an earlier save cannot be merged into this
     * one.
     */
    public void saveChangesBeginNotify(List<ModelOperationImpl> operations) {
        myModifiedIpSecConfiguration = null;
        myModifiedIpSecPolicies.clear();
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelOperationFactory#saveChangesEndNotify(java.util.List)
     */
    public void saveChangesEndNotify(List<ModelOperationImpl> saveChangesOperation) {
        // If ip sec configuration has been modified
        if (myModifiedIpSecConfiguration != null) {
            // The collected policies replace whatever policies the edited configuration held when
            // the configuration itself was edited.
            myModifiedIpSecConfiguration.clearAllIpSecPolicies();
            if (myModifiedIpSecPolicies.size() > 0) {
                myModifiedIpSecConfiguration.addAllIpSecPolicies(myModifiedIpSecPolicies);
            }
        } else if ((null != myModifiedIpSecPolicies) && (myModifiedIpSecPolicies.size() > 0)) {
            // When only policies were touched, a copy of the configuration that owns the first
            // collected policy is used, so the configuration held in the model is not altered
            // here; all collected policies are then placed in that copy.
            myModifiedIpSecConfiguration =
                (IpSecConfigurationImpl) ((IpSecConfigurationImpl) ((IpSecPolicyImpl) myModifiedIpSecPolicies
                    .get(0)).getParent()).getCopy();
            myModifiedIpSecConfiguration.clearAllIpSecPolicies();
            myModifiedIpSecConfiguration.addAllIpSecPolicies(myModifiedIpSecPolicies);
        }

        // push the IpSecConfiguration object into modified objects and let the mapper
        // decide if there was a modification on it or not
        if (null != myModifiedIpSecConfiguration) {
            Collection<RAMLManagedObject> ramlObjects = new ArrayList<RAMLManagedObject>();
            RamlOperation ramlOperation = null;
            IpSecConfigurationImpl originalIpSecConfiguration = null;

            try {
                // The stored configuration is fetched by the same object id so the mapper can
                // compare the stored state with the edited one.
                originalIpSecConfiguration =
                    (IpSecConfigurationImpl) mySecurityModelGroup.getModelRootImpl().getObject(
                        myModifiedIpSecConfiguration.getObjectId());

                // The mapper returns an untyped collection of differences; only RAMLManagedObject
                // entries are kept.
                Collection ramlObjs =
                    mySecurityModelGroup.getDataMapper().map(originalIpSecConfiguration,
                        myModifiedIpSecConfiguration);
                for (Object object : ramlObjs) {
                    if (object instanceof RAMLManagedObject) {
                        ramlObjects.add((RAMLManagedObject) object);
                    }
                }

            } catch (PException e) {
                // A mapping failure is logged and treated as no change, so no IPsec operation is
                // added.
                Logger.getLogger(this.getClass()).error(
                    "SecurityModelXohOperFactory.saveChangesEndNotify() failed", e);
                ramlObjects = Collections.emptyList();
            }

            // Only the first mapped object becomes an operation; for example, if the mapper yields
            // two objects, just the first is sent.
            if (!ramlObjects.isEmpty()) {

                // Create an operation out of the first mapped object
                RAMLManagedObject ramlObj =
                    ramlObjects.iterator().next();
                ramlOperation =
                    new RamlOperation(mySecurityModelGroup, ramlObj.getDistName(),
                        ModelOperationImpl.OPER_TYPE_MODIFY, ramlObj, MODIFY_IPSEC,
                        OperationExecutionOrder.IPSECC_MODIFY);
                // The operation is appended to the caller's list, so the caller sees it in the
                // same list it passed in.
                saveChangesOperation.add(ramlOperation);
            }
        }

    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelOperationFactory#getCreateOperations(com.nokia.em.bts.trs.model.ModelObjectImpl)
     */
    public Collection<ModelOperationImpl> getCreateOperations(ModelObjectImpl object) {
        // In the offline mode simply make a copy and post it for creation!
        if (!mySecurityModelGroup.getModelRootImpl().isOfflineState()) {
            // Outside the offline state only IPsec policy creation is handled, and it is merely
            // recorded; the real operation comes from saveChangesEndNotify.
            if (object instanceof IpSecPolicyImpl) {
                return (getCreateOperations((IpSecPolicyImpl) object));
            }
            // Other object types produce no create operation outside the offline state.
            return new ArrayList<ModelOperationImpl>(0);
        }

        // Deep copy for the object
        ModelObject objectCopy = object.getCopy();

        // In the offline state a copy of the object is posted, leaving the caller's object
        // untouched.
        List<ModelObject> objectList = new ArrayList<ModelObject>(1);
        objectList.add(objectCopy);
        return getOfflineOperations(objectList, ModelOperationImpl.OPER_TYPE_CREATE);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelOperationFactory#getDeleteOperations(com.nokia.em.bts.trs.model.ModelObjectImpl)
     */
    public Collection<ModelOperationImpl> getDeleteOperations(ModelObjectImpl object) {

        // In the offline mode simply make a copy and mark it for deletion!
        if (!mySecurityModelGroup.getModelRootImpl().isOfflineState()) {
            // Outside the offline state only IPsec policy deletion is handled, by recording a copy
            // marked as deleted.
            if (object instanceof IpSecPolicyImpl) {
                return (getDeleteOperations((IpSecPolicyImpl) object));
            }
            return new ArrayList<ModelOperationImpl>(0);
        }

        // Deep copy for the object
        List<ModelObject> objectList = new ArrayList<ModelObject>(1);
        // The copy, not the original, is marked deleted, so the model object stays intact until
        // the offline operation is processed.
        ModelObject objectCopy = object.getCopy();
        objectCopy.delete(); // Mark for deletion
        objectList.add(objectCopy);

        return getOfflineOperations(objectList, ModelOperationImpl.OPER_TYPE_DELETE);

    }

    /**
     * Builds a group refresh of certificate data, and unless only the certificate manager is asked
     * for, of local security and IPsec too.
     */
    @Override
    public ModelOperationImpl getRefreshOperation(Object objectType) {

        // An already running refresh of this kind is returned instead of starting a second one.
        ModelOperationImpl operation = getOngoingRefreshOperation();
        if (null != operation) {
            return operation;
        }

        List<RamlOperation> ramlOperationList = new ArrayList<RamlOperation>();

        // Certificate Manager

        RAMLManagedObject managedObject = new RAMLManagedObject("FTM-1", "FTM", "query", null);

        // The RAML version comes from the settings key RamlMoVersion, with an empty string when it
        // is not set.
        managedObject.setVersion(mySecurityModelGroup.getModelRootImpl().getSettings()
            .get("RamlMoVersion", ""));

        // The certificate scope is read on every refresh, whatever the requested type.
        managedObject.setAttribute("funcScope",
            RamlDefinitions.FuncScope.CERT.Value());

        ramlOperationList.add(new RamlOperation(mySecurityModelGroup, managedObject.getDistName(),
            ModelOperationImpl.OPER_TYPE_READ, managedObject, READ_SEC_DESCRIPTION_CERTH,
            OperationExecutionOrder.READ));

        // An identity check against the class object: only CertificateManager.class limits the
        // refresh to certificates, while any other value, null included, also reads local
        // security.
        if (objectType != CertificateManager.class) {

            // Security Description
            managedObject = new RAMLManagedObject("FTM-1", "FTM", "query", null);

            managedObject.setVersion(mySecurityModelGroup.getModelRootImpl().getSettings()
                .get("RamlMoVersion", ""));

            managedObject.setAttribute("funcScope",
                RamlDefinitions.FuncScope.LOCAL_SEC.Value());

            // Local security is read through RefreshSecurityRamlOperation rather than a plain
            // RamlOperation.
            RefreshSecurityRamlOperation refreshOperation =
                new RefreshSecurityRamlOperation(mySecurityModelGroup, managedObject.getDistName(),
                    ModelOperationImpl.OPER_TYPE_READ, managedObject, READ_SEC_DESCRIPTION_LOCAL_SEC);

            // Remove the operation factory from the response listeners
            refreshOperation
                .removeResponseListener((ModelOperationResponseHandler) mySecurityModelGroup
                    .getOperationFactory());

            ramlOperationList.add(refreshOperation);

            // Refresh ip sec configuration if supported
            if (FlagManager.isIpSecSupported()) {
                // Ip sec, ip sec policies
                managedObject = new RAMLManagedObject("FTM-1", "IPSECC", "query", null);

                managedObject.setVersion(mySecurityModelGroup.getModelRootImpl().getSettings()
                    .get("RamlMoVersion", ""));

                managedObject.setAttribute("funcScope",
                    RamlDefinitions.FuncScope.IP_SEC.Value());

                refreshOperation =
                    new RefreshSecurityRamlOperation(mySecurityModelGroup,
                        managedObject.getDistName(), ModelOperationImpl.OPER_TYPE_READ, managedObject,
                        READ_SEC_DESCRIPTION_IPSEC);

                refreshOperation
                    .removeResponseListener((ModelOperationResponseHandler) mySecurityModelGroup
                        .getOperationFactory());

                ramlOperationList.add(refreshOperation);
            }

        }

        // All reads are wrapped in one group, which is the type getOngoingRefreshOperation looks
        // up.
        RefreshSecurityRamlGroupOperation groupOperation =
            new RefreshSecurityRamlGroupOperation(mySecurityModelGroup, ramlOperationList);
        return groupOperation;

    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.security.SecurityModelOperFactory#getOngoingRefreshOperation()
     */
    @Override
    public ModelOperationImpl getOngoingRefreshOperation() {
        // Looks up a running operation by its group class; returns whatever the model root finds,
        // or its result when none runs.
        return mySecurityModelGroup.getModelRootImpl().findOngoingOperation(
            RefreshSecurityRamlGroupOperation.class);
    }

    /**
     * Builds a group read of IKE and IPsec associations, reusing a running one when present.
     */
    @Override
    public ModelOperationImpl getAssociationRefreshOperation() {

        // Stays null when IPsec is not supported, so callers then receive null.
        RefreshAssociationGroupOperation groupOperation = null;

        ModelOperationImpl operation = getOngoingSecAsscRefreshOperation();
        if (null != operation) {
            return operation;
        }

        if (FlagManager.isIpSecSupported()) {
            List<RamlOperation> ramlOperationList = new ArrayList<RamlOperation>();

            // The group is created with the list before the two reads are added to that list.
            groupOperation =
                new RefreshAssociationGroupOperation(mySecurityModelGroup, ramlOperationList);

            // IKE associations
            RAMLManagedObject mo = new RAMLManagedObject(createIkeSaDistName(), "IKESA", "query", null);

            mo.setVersion(mySecurityModelGroup.getModelRootImpl().getSettings()
                .get("RamlMoVersion", ""));

            // Uses the constructor without an execution order, unlike most operations here.
            ramlOperationList.add(new RamlOperation(mySecurityModelGroup, mo.getDistName(),
                ModelOperationImpl.OPER_TYPE_READ, mo, READ_IKE_ASSOCIATION_DESCRIPTION_IPSEC));

            // Reads the IPsec security associations under FTM-1/IPSECC-1/SADB-1.
            mo = new RAMLManagedObject(createSaDbDistName(), "SADB", "query", null);

            mo.setVersion(mySecurityModelGroup.getModelRootImpl().getSettings()
                .get("RamlMoVersion", ""));

            ramlOperationList.add(new RamlOperation(mySecurityModelGroup, mo.getDistName(),
                ModelOperationImpl.OPER_TYPE_READ, mo, READ_IPSEC_ASSOCIATION_DESCRIPTION_IPSEC));

        }

        return groupOperation;
    }

    /**
     * Same lookup as getOngoingRefreshOperation, but for the association group class.
     */
    public ModelOperationImpl getOngoingSecAsscRefreshOperation() {

        return mySecurityModelGroup.getModelRootImpl().findOngoingOperation(
            RefreshAssociationGroupOperation.class);

    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelOperationFactory#getModifyOperations(com.nokia.em.bts.trs.model.ModelObjectImpl, com.nokia.em.bts.trs.model.ModelObjectImpl)
     */
    public Collection<ModelOperationImpl> getModifyOperations(ModelObjectImpl object,
        ModelObjectImpl modifiedObject) {

        // In the offline mode simply make a copy and post it for modification!
        if (!mySecurityModelGroup.getModelRootImpl().isOfflineState()) {

            // Outside the offline state each supported type goes to its own private overload; the
            // old and new objects are cast to the same type.
            if (object instanceof UserAccountImpl) {
                return getModifyOperations((UserAccountImpl) object,
                    (UserAccountImpl) modifiedObject);
            }
            if (object instanceof AccountManagerImpl) {
                return getModifyOperations((AccountManagerImpl) object,
                    (AccountManagerImpl) modifiedObject);
            }
            if (object instanceof CertificateManagerImpl) {
                return getModifyOperations((CertificateManagerImpl) object,
                    (CertificateManagerImpl) modifiedObject);
            }
            // IPsec configuration and policy edits return empty lists here; their operation is
            // built later in saveChangesEndNotify.
            if (object instanceof IpSecConfigurationImpl) {
                return getModifyOperations((IpSecConfigurationImpl) object,
                    (IpSecConfigurationImpl) modifiedObject);
            }
            if (object instanceof IpSecPolicyImpl) {
                return getModifyOperations((IpSecPolicyImpl) object,
                    (IpSecPolicyImpl) modifiedObject);
            }

            // Unhandled types produce no modify operation.
            return new ArrayList<ModelOperationImpl>(0);
        }

        List<ModelObject> objectList = new ArrayList<ModelObject>(1);
        // In the offline state the modified object's copy is posted; the original object is not
        // used.
        objectList.add(modifiedObject.getCopy()); // Add copy to the list
        return getOfflineOperations(objectList, ModelOperationImpl.OPER_TYPE_MODIFY);
    }

    /**
     * Builds a group that loads a root CA certificate, an own certificate with its key, or both.
     */
    public ModelOperationImpl getLoadCertificationsOperations(byte[] privateKey,
        X509Certificate ownCertificate, X509Certificate rootCertificate) {

        // An Error, not a checked exception, signals use outside the connected state.
        if (!mySecurityModelGroup.getModelRootImpl().isConnectedState()) {
            throw new Error("Loading certifications are supported only in the connected mode.");
        }

        List<RamlOperation> ramlOperationList = new ArrayList<RamlOperation>(2);

        // The root certificate is added first, so it precedes the own certificate in the group.
        if (null != rootCertificate) {
            ramlOperationList
                .add((RamlOperation) getAddRootCaCertificateOperation(rootCertificate));
        }

        // The own certificate is loaded only when both the certificate and the private key are
        // given; with nothing usable the group holds an empty list.
        if ((null != ownCertificate) && (null != privateKey)) {
            ramlOperationList
                .add((RamlOperation) getSetNeCertificateOperation(ownCertificate, privateKey));
        }

        RamlGroupOperationImpl groupOperation =
            new RamlGroupOperationImpl(mySecurityModelGroup, ramlOperationList);

        return groupOperation;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.security.SecurityModelOperFactory#getRegenerateCertificateOperation()
     */
    @Override
    public ModelOperationImpl getRegenerateCertificateOperation() {

        // First operation, trigger regeneration
        List<ModelOperationImpl> ramlOperationList = new ArrayList<ModelOperationImpl>();

        // The CERTH action triggerCmpInitSequence starts certificate regeneration.
        RAMLManagedObject managedObject =
            new RAMLManagedObject(CERTIFICATE_MOID, "CERTH", "action", null);

        managedObject.setVersion(mySecurityModelGroup.getModelRootImpl().getSettings()
            .get("RamlMoVersion", ""));

        managedObject.setAttribute("actionName", "triggerCmpInitSequence");

        // The action runs with an undefined execution order.
        ramlOperationList.add(new RamlOperation(mySecurityModelGroup, managedObject.getDistName(),
            ModelOperationImpl.OPER_TYPE_MODIFY, managedObject, REGENERATE_CERTIFICATE_TEXT,
            OperationExecutionOrder.UNDEFINED));

        // Add also refresh operation

        ramlOperationList.add(createRefreshOperation());

        RegenerateCertAndRefreshOperation regenerateCertAndRefreshOperation =
            new RegenerateCertAndRefreshOperation(mySecurityModelGroup, ramlOperationList);
        return regenerateCertAndRefreshOperation;
    }

    /**
     * Builds a single CERTH action that asks for the vendor certificates to be restored.
     */
    public ModelOperationImpl getRestoreVendorCertificatesOperation() {
        RAMLManagedObject managedObject =
            new RAMLManagedObject(CERTIFICATE_MOID, "CERTH", "action", null);

        managedObject.setVersion(mySecurityModelGroup.getModelRootImpl().getSettings()
            .get("RamlMoVersion", ""));

        managedObject.setAttribute("actionName", "restoreVendorCertificate");

        return new RamlOperation(mySecurityModelGroup, managedObject.getDistName(),
            ModelOperationImpl.OPER_TYPE_MODIFY, managedObject, RESTORE_VENDOR_CERTIFICATES_TEXT,
            OperationExecutionOrder.UNDEFINED);
    }

    @Override
    public ModelOperationImpl getChangeLocalAccountOperation(String username, String password,
        PProgressListener listener) {

        // Changing the account only works when connected; otherwise an Error is thrown.
        if (!mySecurityModelGroup.getModelRootImpl().isConnectedState()) {
            throw new Error(
                "Changing local account password/username is supported only in the connected mode.");
        }

        // Only the user name is logged; the password is not written to the log.
        myLogger
            .debug("SecurityModelGroup method changeLocalAccountInformation called with username: "
                + username);

        // The local user account object is updated directly through an update operation carrying
        // both new values.
        RAMLManagedObject managedObject =
            new RAMLManagedObject("FTM-1/AMGR-1/LUAC-1", "LUAC", "update", null);

        managedObject.setVersion(mySecurityModelGroup.getModelRootImpl().getSettings()
            .get("RamlMoVersion", ""));

        managedObject.setParameter(new RAMLParameter("userName", username));
        managedObject.setParameter(new RAMLParameter("password", password));

        // The LogTrace attribute carries a fixed message rather than the account values.
        managedObject.setAttribute("LogTrace",
            "Sent local account update command");

        return new RamlOperation(mySecurityModelGroup, managedObject.getDistName(),
            ModelOperationImpl.OPER_TYPE_MODIFY, managedObject, READ_SEC_DESCRIPTION_LOCAL_SEC,
            OperationExecutionOrder.UNDEFINED);
    }

    @Override
    public ModelOperationImpl getSetNeCertificateOperation(X509Certificate certificate,
        byte[] coinPrivateKey) {

        // Own certificates can only be loaded when connected; otherwise an Error is thrown.
        if (!mySecurityModelGroup.getModelRootImpl().isConnectedState()) {
            throw new Error("Loading own certificate is supported only in the connected mode.");
        }

        myLogger.debug("SecurityModelGroup method loadOwnCertificate called.");

        String encodedCertificate;

        // Encode certificate
        try {
            // Any exception while encoding becomes an Error holding only a fixed message, without
            // the original exception.
            encodedCertificate = RamlUtilities.encodeCertificateToPemFormat(certificate);
        } catch (Exception e) {
            throw new Error("Certificate encoding to PEM format failed.");
        }

        RAMLManagedObject managedObject =
            new RAMLManagedObject(CERTIFICATE_MOID, "CERTH", "action", null);

        managedObject.setVersion(mySecurityModelGroup.getModelRootImpl().getSettings()
            .get("RamlMoVersion", ""));

        managedObject.setAttribute("actionName", "loadOwnCertificate");

        managedObject.setParameter(new RAMLParameter("certificate", encodedCertificate));
        // The key bytes are turned into text with the platform default charset; a null key array
        // throws NullPointerException.
        managedObject.setParameter(new RAMLParameter("privateKey", new String(coinPrivateKey)));

        managedObject.setAttribute("LogTrace",
            "CERTH.loadOwnCertificate");

        return new SetNeCertificateXohOperationImpl(mySecurityModelGroup,
            managedObject.getDistName(), ModelOperationImpl.OPER_TYPE_MODIFY, managedObject,
            LOAD_OWN_CERTIFICATE_LOCAL_SEC);
    }

    /**
     * Same steps as getSetNeCertificateOperation, but runs the loadVendorCertificate action and
     * returns a vendor certificate operation.
     */
    @Override
    public ModelOperationImpl getSetVendorCertificateOperation(X509Certificate certificate,
        byte[] privateKey) {

        if (!mySecurityModelGroup.getModelRootImpl().isConnectedState()) {
            throw new Error("Loading vendor certificate is supported only in the connected mode.");
        }

        myLogger.debug("SecurityModelGroup method loadVendorCertificate called.");

        String encodedCertificate;

        // Encode certificate
        try {
            encodedCertificate = RamlUtilities.encodeCertificateToPemFormat(certificate);
        } catch (Exception e) {
            throw new Error("Certificate encoding to PEM format failed.");
        }

        RAMLManagedObject managedObject =
            new RAMLManagedObject(CERTIFICATE_MOID, "CERTH", "action", null);

        managedObject.setVersion(mySecurityModelGroup.getModelRootImpl().getSettings()
            .get("RamlMoVersion", ""));

        managedObject.setAttribute("actionName", "loadVendorCertificate");

        managedObject.setParameter(new RAMLParameter("certificate", encodedCertificate));
        // The key bytes are turned into text with the platform default charset.
        managedObject.setParameter(new RAMLParameter("privateKey", new String(privateKey)));

        managedObject.setAttribute("LogTrace",
            "CERTH.loadVendorCertificate");

        return new SetVendorCertificateXohOperationImpl(mySecurityModelGroup,
            managedObject.getDistName(), ModelOperationImpl.OPER_TYPE_MODIFY, managedObject,
            LOAD_VENDOR_CERTIFICATE_LOCAL_SEC);
    }

    /**
     * Builds a group that runs the CERTH updateCRL action and then refreshes certificate data.
     */
    public ModelOperationImpl getFetchCrlOperation() {

        if (!mySecurityModelGroup.getModelRootImpl().isConnectedState()) {
            throw new Error("Fetching CRL data is supported only in the connected mode.");
        }
        List<ModelOperationImpl> ramlOperationList = new ArrayList<ModelOperationImpl>();

        RAMLManagedObject managedObject =
            new RAMLManagedObject(CERTIFICATE_MOID, "CERTH", "action", null);

        managedObject.setVersion(mySecurityModelGroup.getModelRootImpl().getSettings()
            .get("RamlMoVersion", ""));

        managedObject.setAttribute("actionName", "updateCRL");

        // The CRL action is built as a read operation and given a null dist name.
        ramlOperationList.add(new GetCrlDataFromRaServerXohOperationImpl(mySecurityModelGroup, null,
            ModelOperationImpl.OPER_TYPE_READ, managedObject, LOAD_CRL_LOCAL_SEC));

        // Add also refresh operation

        ramlOperationList.add(createRefreshOperation());

        // The order is CRL update first, then refresh, so the refreshed data reflects the fetched
        // CRL.
        ModelOperationImpl getCrlDataFromRaServer =
            new GetCrlDataFromRaServerModelOperation(mySecurityModelGroup, ramlOperationList);
        return getCrlDataFromRaServer;
    }

    @Override
    public ModelOperationImpl getAddRootCaCertificateOperation(X509Certificate certificate) {

        // Root certificates can only be added when connected; otherwise an Error is thrown.
        if (!mySecurityModelGroup.getModelRootImpl().isConnectedState()) {
            throw new Error("Adding root certificate is supported only in the connected mode.");
        }

        myLogger.debug("SecurityModelGroup method addRootCertificate called.");

        String encodedCertificate;

        // Encode certificate
        try {
            // Encoding failures become an Error with a fixed message.
            encodedCertificate = RamlUtilities.encodeCertificateToPemFormat(certificate);
        } catch (Exception e) {
            throw new Error("Certificate encoding to PEM format failed.");
        }

        RAMLManagedObject managedObject =
            new RAMLManagedObject(CERTIFICATE_MOID, "CERTH", "action", null);

        managedObject.setVersion(mySecurityModelGroup.getModelRootImpl().getSettings()
            .get("RamlMoVersion", ""));

        managedObject.setAttribute("actionName", "addRootCertificate");

        managedObject.setParameter(new RAMLParameter("certificate", encodedCertificate));

        // The certificate's serial number is passed where other operations pass a dist name.
        return new AddRootCaCertificateXohOperationImpl(mySecurityModelGroup, certificate
            .getSerialNumber(), ModelOperationImpl.OPER_TYPE_MODIFY, managedObject,
            ADD_ROOT_CERTIFICATE_LOCAL_SEC);
    }

    /**
     * Builds a CERTH removeRootCertificate action that names the certificate by hex serial number
     * and issuer.
     */
    @Override
    public ModelOperationImpl getRemoveRootCertificateOperation(X509Certificate certificate) {

        if (!mySecurityModelGroup.getModelRootImpl().isConnectedState()) {
            throw new Error("Removing root certificate is supported only in the connected mode.");
        }

        myLogger.debug("SecurityModelGroup method removeRootCertificate called.");

        // Encode serial number with an even number of hex digits, issuer is also required
        String serialNumber = certificate.getSerialNumber().toString(SERIAL_NUMBER_RADIX);
        // Pads the hex serial to an even number of digits, so it always fills whole bytes.
        // Example: serial 4095 gives "fff" (three digits), which becomes "0fff"; serial 255 gives
        // "ff" and is left as is.
        if (0 != (serialNumber.length() & 1)) {
            serialNumber = "0" + serialNumber;
        }

        // The issuer text comes from ModelHelper.getIssuerDN and is sent as the issuer parameter.
        String issuerName = ModelHelper.getIssuerDN(certificate);

        RAMLManagedObject managedObject =
            new RAMLManagedObject(CERTIFICATE_MOID, "CERTH", "action", null);

        managedObject.setVersion(mySecurityModelGroup.getModelRootImpl().getSettings()
            .get("RamlMoVersion", ""));

        managedObject.setAttribute("actionName", "removeRootCertificate");

        managedObject.setParameter(new RAMLParameter("serialNumber", serialNumber));
        managedObject.setParameter(new RAMLParameter("issuer", issuerName));

        // As when adding, the serial number is passed where other operations pass a dist name.
        return new RemoveRootCaCertificateXohOperationImpl(mySecurityModelGroup, certificate
            .getSerialNumber(), ModelOperationImpl.OPER_TYPE_MODIFY, managedObject,
            REMOVE_ROOT_CERTIFICATE_LOCAL_SEC);

    }

    @Override
    public void processOperationResponse(ModelOperationImpl operation) throws PException {

        ModelDataMapper dataMapper = mySecurityModelGroup.getDataMapper();
        // With no data mapper set, the response is silently ignored.
        if (null != dataMapper) {
            dataMapper.map(operation);
        }
    }

    // ========================================================================================================
    // Private

    private Collection<ModelOperationImpl> getModifyOperations(UserAccountImpl oldAccount,
        UserAccountImpl newAccount) {

        Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);

        // map the modifications

        Collection ramlObjectList = null;
        RAMLManagedObject managedObject = null;
        RamlOperation modifyOperation = null;

        try {
            // The mapper compares the old and new account and returns the RAML objects describing
            // the changes.
            ramlObjectList = mySecurityModelGroup.getDataMapper().map(oldAccount, newAccount);
        } catch (PException e) {
            // A mapping failure is logged and treated as no change, giving an empty result.
            Logger.getLogger(this.getClass()).error(
                this.getClass().getSimpleName() + ".getModifyOperations() failed", e);
            ramlObjectList = new ArrayList<RAMLManagedObject>(0);
        }

        if ((null != ramlObjectList) && (ramlObjectList.size() > 0)) {

            // Only the first mapped object is used
            managedObject = (RAMLManagedObject) ramlObjectList.iterator().next();

            // create an operation out of this object
            modifyOperation =
                new RamlOperation(mySecurityModelGroup, managedObject.getDistName(),
                    ModelOperationImpl.OPER_TYPE_MODIFY, managedObject, MODIFY_SEC_ACCOUNT,
                    OperationExecutionOrder.UNDEFINED);
        }

        // When nothing was mapped the returned collection is empty.
        if (modifyOperation != null) {
            operations.add(modifyOperation);
        }

        return operations;
    }

    /**
     * Maps the difference between two account managers into one modify operation with the AMGR
     * execution order.
     */
    private Collection<ModelOperationImpl> getModifyOperations(AccountManagerImpl oldAccountManager,
        AccountManagerImpl newAccountManager) {

        Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);

        // map the modifications

        Collection ramlObjectList = null;
        RAMLManagedObject managedObject = null;
        RamlOperation modifyOperation = null;

        try {
            // The mapper compares the old and new account manager.
            ramlObjectList =
                mySecurityModelGroup.getDataMapper().map(oldAccountManager, newAccountManager);
        } catch (PException e) {
            // On failure the error is logged and the mapped list becomes empty.
            Logger.getLogger(this.getClass()).error(
                this.getClass().getSimpleName() + ".getModifyOperations() failed", e);
            ramlObjectList = new ArrayList<RAMLManagedObject>(0);
        }

        if ((null != ramlObjectList) && (ramlObjectList.size() > 0)) {

            // Only the first mapped object is used
            managedObject = (RAMLManagedObject) ramlObjectList.iterator().next();

            // create an operation out of this object
            modifyOperation =
                new RamlOperation(mySecurityModelGroup, managedObject.getDistName(),
                    ModelOperationImpl.OPER_TYPE_MODIFY, managedObject, READ_SEC_DESCRIPTION_LOCAL_SEC,
                    OperationExecutionOrder.AMGR_MODIFY);
        }

        operations.add(modifyOperation);

        return operations;
    }

    /**
     * Maps certificate manager changes into one modify operation with the CERTH execution order.
     */
    private Collection<ModelOperationImpl> getModifyOperations(
        CertificateManagerImpl oldCertificateManager, CertificateManagerImpl newCertificateManager) {

        Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);

        // map the modifications

        Collection ramlObjectList;
        Collection<RAMLManagedObject> ramlObjects = new ArrayList<RAMLManagedObject>();

        RAMLManagedObject managedObject = null;
        RamlOperation modifyOperation = null;

        try {
            // Every RAML object from the mapper is kept; non-RAML entries are dropped.
            ramlObjectList =
                mySecurityModelGroup.getDataMapper().map(oldCertificateManager,
                    newCertificateManager);
            for (Object object : ramlObjectList) {
                if (object instanceof RAMLManagedObject) {
                    RAMLManagedObject ramlObject = (RAMLManagedObject) object;

                    // When the CMP reference number or pre-shared key attribute is present, a
                    // fixed LogTrace text is set on the object.
                    if ((null != ramlObject.getAttribute("cmpRefNum"))
                        || (null != ramlObject
                            .getAttribute("cmpPreSharedKey"))) {
                        ramlObject
                            .setAttribute("LogTrace", "CERTH update command");
                    }

                    ramlObjects.add(ramlObject);
                }
            }
        } catch (PException e) {
            Logger.getLogger(this.getClass()).error(
                this.getClass().getSimpleName() + ".getModifyOperations() failed", e);

            // On failure the list is replaced by an immutable empty list, so no operation is built
            // from it.
            ramlObjects = Collections.emptyList();
        }

        // Only the first kept object is turned into an operation.
        if (!ramlObjects.isEmpty()) {

            // Create an operation out of the first mapped object
            managedObject = ramlObjects.iterator().next();
            modifyOperation =
                new RamlOperation(mySecurityModelGroup, managedObject.getDistName(),
                    ModelOperationImpl.OPER_TYPE_MODIFY, managedObject, MODIFY_CERTIFICATE_MANAGER,
                    OperationExecutionOrder.CERTH_MODIFY);
        }

        operations.add(modifyOperation);

        return operations;
    }

    /**
     * Records the edited configuration; a later call in the same save replaces an earlier one.
     */
    private Collection<ModelOperationImpl> getModifyOperations(IpSecConfigurationImpl oldConfig,
        IpSecConfigurationImpl newConfig) {
        myModifiedIpSecConfiguration = newConfig;
        return new ArrayList<ModelOperationImpl>(0);
    }

    /**
     * Records the edited policy; each call appends, and nothing removes repeats.
     */
    private Collection<ModelOperationImpl> getModifyOperations(IpSecPolicyImpl oldPolicy,
        IpSecPolicyImpl newPolicy) {
        myModifiedIpSecPolicies.add(newPolicy);
        return new ArrayList<ModelOperationImpl>(0);
    }

    /**
     * Records a deleted policy as a copy marked for deletion; a null object records nothing.
     */
    private Collection<ModelOperationImpl> getDeleteOperations(IpSecPolicyImpl object) {

        if (null != object) {
            IpSecPolicyImpl objectCopy = (IpSecPolicyImpl) object.getCopy();
            objectCopy.delete(); // Mark for deletion
            myModifiedIpSecPolicies.add(objectCopy);
        }
        return new ArrayList<ModelOperationImpl>(0);
    }

    /**
     * Records the created policy itself, not a copy.
     */
    private Collection<ModelOperationImpl> getCreateOperations(IpSecPolicyImpl object) {

        myModifiedIpSecPolicies.add(object);
        return new ArrayList<ModelOperationImpl>(0);
    }

    /**
     * Wraps all given objects in a single synchronous offline operation of the given type.
     */
    private Collection<ModelOperationImpl> getOfflineOperations(Collection<ModelObject> objects,
        int operationType) {

        Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);
        SynchronousOfflineOperation op =
            new SynchronousOfflineOperation(mySecurityModelGroup, operationType, objects);
        operations.add(op);
        return operations;
    }

    /**
     * Builds a certificate read that covers the whole subtree, used after regeneration and CRL
     * fetches.
     */
    private RamlOperation createRefreshOperation() {

        RAMLManagedObject managedObject = new RAMLManagedObject("FTM-1", "FTM", "query", null);

        managedObject.setVersion(mySecurityModelGroup.getModelRootImpl().getSettings()
            .get("RamlMoVersion", ""));

        // Unlike the certificate read in getRefreshOperation, this one also sets the whole-subtree
        // level scope.
        managedObject.setAttribute("levelScope",
            RamlDefinitions.LevelScope.WHOLE_SUBTREE.Value());
        managedObject.setAttribute("funcScope",
            RamlDefinitions.FuncScope.CERT.Value());

        return new RefreshSecurityRamlOperation(mySecurityModelGroup, managedObject.getDistName(),
            ModelOperationImpl.OPER_TYPE_READ, managedObject, READ_SEC_DESCRIPTION_CERTH);
    }

    // Helper to parse common name out of the issuer name
    private String parseCommonName(String issuerName) {
        // A null issuer name throws NullPointerException here.
        int pos = issuerName.indexOf(ISSUER_COMMON_NAME_TAG);
        String commonName = null;
        if (pos >= 0) {
            int seppos = issuerName.indexOf(ISSUER_NAME_SEPARATOR, pos);
            commonName =
                issuerName.substring(pos + ISSUER_COMMON_NAME_TAG.length(),
                    (seppos >= 0 ? seppos : issuerName.length()));
        }
        return commonName;
    }

    /**
     * Builds the IKE association dist name, which comes out as FTM-1/IPSECC-1/IKESA-1.
     */
    private String createIkeSaDistName() {
        StringBuffer objectId = new StringBuffer();
        objectId.append("FTM");
        objectId.append("-1");
        objectId.append("/");
        objectId.append("IPSECC");
        objectId.append("-1");
        objectId.append("/");
        objectId.append("IKESA");
        objectId.append("-1");

        return objectId.toString();
    }

    /**
     * Builds the IPsec association database dist name, which comes out as FTM-1/IPSECC-1/SADB-1.
     */
    private String createSaDbDistName() {
        StringBuffer objectId = new StringBuffer();
        objectId.append("FTM");
        objectId.append("-1");
        objectId.append("/");
        objectId.append("IPSECC");
        objectId.append("-1");
        objectId.append("/");
        objectId.append("SADB");
        objectId.append("-1");

        return objectId.toString();
    }

}
