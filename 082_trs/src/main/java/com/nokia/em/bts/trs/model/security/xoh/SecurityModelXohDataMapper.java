package com.nokia.em.bts.trs.model.security.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelDataValidator;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.OfflineOperation;
import com.nokia.em.bts.trs.model.SynchronousOfflineOperation;
import com.nokia.em.bts.trs.model.security.AccountManager;
import com.nokia.em.bts.trs.model.security.AccountManagerImpl;
import com.nokia.em.bts.trs.model.security.CertificateManagerImpl;
import com.nokia.em.bts.trs.model.security.IkeSecurityAssociationCollection;
import com.nokia.em.bts.trs.model.security.IkeSecurityAssociationCollectionImpl;
import com.nokia.em.bts.trs.model.security.IkeSecurityAssociationImpl;
import com.nokia.em.bts.trs.model.security.IpSecConfigurationImpl;
import com.nokia.em.bts.trs.model.security.IpSecPolicy;
import com.nokia.em.bts.trs.model.security.IpSecPolicyImpl;
import com.nokia.em.bts.trs.model.security.IpSecurityAssociationImpl;
import com.nokia.em.bts.trs.model.security.SecurityModelGroupImpl;
import com.nokia.em.bts.trs.model.security.UserAccount;
import com.nokia.em.bts.trs.model.security.UserAccountImpl;
import com.nokia.em.bts.trs.model.systemtime.SystemTime;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroup;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.bts.trs.xoh.RamlNotification;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Holds one security model group, a logger and the validator for RAML responses; apart from the
 * static lookup tables, all state belongs to the instance.
 */
public class SecurityModelXohDataMapper implements ModelDataMapper {

    /**
     * RAML-to-model table for the LDAP connection type. setAccountManagerFromRamlAttributes skips
     * a value that is not one of its two keys, so the manager keeps its current type, which is TLS
     * after setDefaultValues.
     */
    private static Map<String, AccountManager.LdapConnType> theLdapConnTypeRamlToModelMap = new HashMap<String, AccountManager.LdapConnType>(2);

    /**
     * RAML-to-model table for a policy's IpSec status; setIpSecPolicyFromRamlAttributes skips
     * strings that are not keys, leaving the policy's previous status in place.
     */
    private static Map<String, IpSecPolicy.IpSecStatus> theIpSecStatusRamlToModelMap;

    /**
     * Window-size table. Unlike the other tables, a missing key does not keep the old value:
     * setIpSecPolicyFromRamlAttributes then sets SIZE_128.
     */
    private static Map<String, IpSecPolicy.AntiReplayWindowSize> theAntiReplayWindowSizeRamlToModelMap;

    /**
     * ESP encryption method by RAML string; this is the only method table here that includes
     * ENC_NULL.
     */
    private static Map<String, IpSecPolicy.EncryptionMethod> theEncryptionMethodRamlToModelMap;

    /**
     * Reverse of the encryption table, used by setIpSecPolicyToRamlAttributes. Both tables hold
     * the same four pairs, so a method read from RAML is written back as the same string.
     */
    private static Map<IpSecPolicy.EncryptionMethod, String> theEncryptionMethodModelToRamlMap;

    /**
     * IKE version table; the outbound writer sends getIkeProtocol().toString() rather than using a
     * reverse lookup.
     */
    private static Map<String, IpSecPolicy.IkeProtocol> theIkeProtocolRamlToModelMap;

    /**
     * IKE encryption table, which has no ENC_NULL entry, so a RAML "ENC_NULL" in
     * ikeEncryptionMethod leaves the policy's IKE method unchanged.
     */
    private static Map<String, IpSecPolicy.IkeEncryptionMethod> theIkeEncryptionMethodRamlToModelMap;

    /**
     * Reverse IKE encryption table, consulted when a PROTECT policy is written to RAML.
     */
    private static HashMap<IpSecPolicy.IkeEncryptionMethod, String> theIkeEncryptionMethodModelToRamlMap;

    /**
     * IKE SA collection state table. Its keys are lowercase, so "ENABLED" does not match and the
     * collection state stays as it was.
     */
    private static Map<String, IkeSecurityAssociationCollection.IkeSasOperationalState> theIkeSaOperationalStateRamlToModelMap;

    static {
        // Filled once when the class loads; every later lookup is an exact, case-sensitive string
        // match against these keys.
        theLdapConnTypeRamlToModelMap.put("TLS", AccountManager.LdapConnType.TLS);
        theLdapConnTypeRamlToModelMap.put("TLS_OR_PLAIN_TEXT", AccountManager.LdapConnType.TLS_OR_PLAIN_TEXT);

        theIkeEncryptionMethodRamlToModelMap = new HashMap<String, IpSecPolicy.IkeEncryptionMethod>(4);
        theIkeEncryptionMethodRamlToModelMap.put("ENC_AES_128_CBC", IpSecPolicy.IkeEncryptionMethod.ENC_AES_128_CBC);
        theIkeEncryptionMethodRamlToModelMap.put("ENC_3DES_192_CBC", IpSecPolicy.IkeEncryptionMethod.ENC_3DES_192_CBC);
        theIkeEncryptionMethodRamlToModelMap.put("ENC_AES_128_CBC_OR_3DES_192_CBC",
                IpSecPolicy.IkeEncryptionMethod.ENC_AES_128_CBC_OR_3DES_192_CBC);

        theIkeEncryptionMethodModelToRamlMap = new HashMap<IpSecPolicy.IkeEncryptionMethod, String>(4);
        theIkeEncryptionMethodModelToRamlMap.put(IpSecPolicy.IkeEncryptionMethod.ENC_AES_128_CBC, "ENC_AES_128_CBC");
        theIkeEncryptionMethodModelToRamlMap
                .put(IpSecPolicy.IkeEncryptionMethod.ENC_3DES_192_CBC, "ENC_3DES_192_CBC");
        theIkeEncryptionMethodModelToRamlMap.put(IpSecPolicy.IkeEncryptionMethod.ENC_AES_128_CBC_OR_3DES_192_CBC,
                "ENC_AES_128_CBC_OR_3DES_192_CBC");

        theIkeEncryptionMethodRamlToModelMap = new HashMap<String, IpSecPolicy.IkeEncryptionMethod>(4);
        theIkeEncryptionMethodRamlToModelMap.put("ENC_AES_128_CBC", IpSecPolicy.IkeEncryptionMethod.ENC_AES_128_CBC);
        theIkeEncryptionMethodRamlToModelMap.put("ENC_3DES_192_CBC", IpSecPolicy.IkeEncryptionMethod.ENC_3DES_192_CBC);
        theIkeEncryptionMethodRamlToModelMap.put("ENC_AES_128_CBC_OR_3DES_192_CBC",
                IpSecPolicy.IkeEncryptionMethod.ENC_AES_128_CBC_OR_3DES_192_CBC);

        theIkeEncryptionMethodModelToRamlMap = new HashMap<IpSecPolicy.IkeEncryptionMethod, String>(4);
        theIkeEncryptionMethodModelToRamlMap.put(IpSecPolicy.IkeEncryptionMethod.ENC_AES_128_CBC, "ENC_AES_128_CBC");
        theIkeEncryptionMethodModelToRamlMap
                .put(IpSecPolicy.IkeEncryptionMethod.ENC_3DES_192_CBC, "ENC_3DES_192_CBC");
        theIkeEncryptionMethodModelToRamlMap.put(IpSecPolicy.IkeEncryptionMethod.ENC_AES_128_CBC_OR_3DES_192_CBC,
                "ENC_AES_128_CBC_OR_3DES_192_CBC");

        // Both IKE versions are accepted; any other string leaves the policy's protocol as it was.
        theIkeProtocolRamlToModelMap = new HashMap<String, IpSecPolicy.IkeProtocol>(2);
        theIkeProtocolRamlToModelMap.put("IKE_V1", IpSecPolicy.IkeProtocol.IKE_V1);
        theIkeProtocolRamlToModelMap.put("IKE_V2", IpSecPolicy.IkeProtocol.IKE_V2);

        theEncryptionMethodRamlToModelMap = new HashMap<String, IpSecPolicy.EncryptionMethod>(4);
        theEncryptionMethodRamlToModelMap.put("ENC_NULL", IpSecPolicy.EncryptionMethod.ENC_NULL);
        theEncryptionMethodRamlToModelMap.put("ENC_AES_128_CBC", IpSecPolicy.EncryptionMethod.ENC_AES_128_CBC);
        theEncryptionMethodRamlToModelMap.put("ENC_3DES_192_CBC", IpSecPolicy.EncryptionMethod.ENC_3DES_192_CBC);
        theEncryptionMethodRamlToModelMap.put("ENC_AES_128_CBC_OR_3DES_192_CBC",
                IpSecPolicy.EncryptionMethod.ENC_AES_128_CBC_OR_3DES_192_CBC);

        theEncryptionMethodModelToRamlMap = new HashMap<IpSecPolicy.EncryptionMethod, String>(4);
        theEncryptionMethodModelToRamlMap.put(IpSecPolicy.EncryptionMethod.ENC_NULL, "ENC_NULL");
        theEncryptionMethodModelToRamlMap.put(IpSecPolicy.EncryptionMethod.ENC_AES_128_CBC, "ENC_AES_128_CBC");
        theEncryptionMethodModelToRamlMap.put(IpSecPolicy.EncryptionMethod.ENC_3DES_192_CBC, "ENC_3DES_192_CBC");
        theEncryptionMethodModelToRamlMap.put(IpSecPolicy.EncryptionMethod.ENC_AES_128_CBC_OR_3DES_192_CBC,
                "ENC_AES_128_CBC_OR_3DES_192_CBC");

        // Four window sizes from 64 to 512. setDefaultValues gives a new policy SIZE_256, while an
        // unrecognised RAML value becomes SIZE_128.
        theAntiReplayWindowSizeRamlToModelMap = new HashMap<String, IpSecPolicy.AntiReplayWindowSize>();
        theAntiReplayWindowSizeRamlToModelMap.put("SIZE_64", IpSecPolicy.AntiReplayWindowSize.SIZE_64);
        theAntiReplayWindowSizeRamlToModelMap.put("SIZE_128", IpSecPolicy.AntiReplayWindowSize.SIZE_128);
        theAntiReplayWindowSizeRamlToModelMap.put("SIZE_256", IpSecPolicy.AntiReplayWindowSize.SIZE_256);
        theAntiReplayWindowSizeRamlToModelMap.put("SIZE_512", IpSecPolicy.AntiReplayWindowSize.SIZE_512);

        // Three statuses; only PROTECT makes setIpSecPolicyToRamlAttributes emit the tunnel and
        // encryption parameters.
        theIpSecStatusRamlToModelMap = new HashMap<String, IpSecPolicy.IpSecStatus>(3);
        theIpSecStatusRamlToModelMap.put("BYPASS", IpSecPolicy.IpSecStatus.BYPASS);
        theIpSecStatusRamlToModelMap.put("DISCARD", IpSecPolicy.IpSecStatus.DISCARD);
        theIpSecStatusRamlToModelMap.put("PROTECT", IpSecPolicy.IpSecStatus.PROTECT);

        theIkeSaOperationalStateRamlToModelMap = new HashMap<String, IkeSecurityAssociationCollection.IkeSasOperationalState>();
        theIkeSaOperationalStateRamlToModelMap.put("disabled",
                IkeSecurityAssociationCollection.IkeSasOperationalState.disabled);
        theIkeSaOperationalStateRamlToModelMap.put("enabled",
                IkeSecurityAssociationCollection.IkeSasOperationalState.enabled);
    }

    /**
     * The security group this mapper reads and writes. It is set by setModelGroup and dereferenced
     * by nearly every method here, so it must be set before any mapping starts.
     */
    private SecurityModelGroupImpl myModelGroup;

    /**
     * Logger for validation, notification and user-name failures; a few helpers fetch their own
     * logger instead.
     */
    private Logger myLogger;

    /**
     * Created in the constructor, returned by getDataValidator and run on each successful RAML
     * response in processRamlOperation, where a failure is only logged and the response is still
     * applied.
     */
    private SecurityModelXohDataValidator myValidator;

    /**
     * Builds a new policy bound to the given configuration, with the policy defaults applied. The
     * policy gets no id here; processOfflineCreateOperation assigns one when such a policy arrives
     * as an offline create.
     */
    public IpSecPolicy createIpSecPolicy(IpSecConfigurationImpl theconfiguration) {
        IpSecPolicyImpl ipSecPolicy = new IpSecPolicyImpl(null, myModelGroup);
        ipSecPolicy.setIpSecConfiguration(theconfiguration);
        setDefaultValues(ipSecPolicy);
        return ipSecPolicy;
    }

    /**
     * Creates the validator and logger; the model group is attached later through setModelGroup.
     */
    public SecurityModelXohDataMapper() {
        super();
        myValidator = new SecurityModelXohDataValidator();
        myLogger = Logger.getLogger(getClass());
    }

    /**
     * Dispatches on the runtime type to the private id builders. Each builder stores the id on the
     * object and returns the object itself, not the id string. Null gives null, and a type with no
     * branch raises Error. Calls through this overload are serialized on the mapper instance.
     */
    public synchronized Object createObjectId(ModelObjectImpl theModelObject) {

        Object newId = null;

        if (theModelObject == null) {

            newId = null;
        } else if (theModelObject instanceof AccountManagerImpl) {

            newId = createObjectId((AccountManagerImpl) theModelObject);

        } else if (theModelObject instanceof CertificateManagerImpl) {

            newId = createObjectId((CertificateManagerImpl) theModelObject);

        } else if (theModelObject instanceof UserAccountImpl) {

            // User accounts keep the ID taken from their distName.
            newId = theModelObject;
        } else if (theModelObject instanceof IpSecConfigurationImpl) {

            newId = createObjectId((IpSecConfigurationImpl) theModelObject);
        } else if (theModelObject instanceof IpSecPolicyImpl) {

            newId = createObjectId((IpSecPolicyImpl) theModelObject);
        } else if (theModelObject instanceof IkeSecurityAssociationImpl) {

            newId = createObjectId((IkeSecurityAssociationImpl) theModelObject);
        } else if (theModelObject instanceof IpSecurityAssociationImpl) {

            newId = createObjectId((IpSecurityAssociationImpl) theModelObject);
        } else {
            throw new Error("Model object " + theModelObject.getClass().getName() + " is unknown to the security data model");
        }

        return newId;

    }

    /**
     * Builds the offline skeleton: account and certificate managers with defaults, then the IPsec
     * configuration, the IKE SA collection and the IP SA. Each object gets its fixed id, has its
     * copy flag cleared, is added to the model root and is set on the group; no change events are
     * fired.
     */
    public void createOfflineModel() {

        AccountManagerImpl account = new AccountManagerImpl(null, myModelGroup);
        createObjectId(account);
        setDefaultValues(account);

        // Clearing the copy flag before addObject marks the object as a live model member.
        // setIpSecConfigurationFromRamlAttributes tests the same flag to decide whether an object
        // still needs registering.
        account.clearCopyFlag();
        myModelGroup.getModelRootImpl().addObject(account);
        myModelGroup.setAccountManager(account);

        CertificateManagerImpl certificates = new CertificateManagerImpl(null, myModelGroup);
        createObjectId(certificates);
        setDefaultValues(certificates);

        certificates.clearCopyFlag();
        myModelGroup.getModelRootImpl().addObject(certificates);
        myModelGroup.setCertificateManager(certificates);

        addIpSecurityConfigurationToModel();
        addIkeSecurityAssociationCollectionToModel();
        addIpSecurityAssociationToModel();
    }

    public ModelDataValidator getDataValidator() {
        return myValidator;
    }

    /**
     * Builds outbound RAML for an edit. The first argument is the object as currently known, and
     * the second is the edited version whose id names the target. Only account managers,
     * certificate managers and IPsec configurations produce an update, and user accounts produce
     * none. Policies and SAs raise Error, because policies travel inside the IPsec configuration's
     * list.
     */
    @SuppressWarnings("unchecked")
    public Collection<?> map(ModelObjectImpl theModelObject, ModelObjectImpl theOtherModelObject) throws PException {
        Collection<?> ops;

        if (theModelObject instanceof AccountManagerImpl) {
            ops = map((AccountManagerImpl) theModelObject, (AccountManagerImpl) theOtherModelObject);
        } else if (theModelObject instanceof CertificateManagerImpl) {

            ops = map((CertificateManagerImpl) theModelObject, (CertificateManagerImpl) theOtherModelObject);

        } else if (theModelObject instanceof UserAccountImpl) {

            // User accounts have no update mapping, so no operations are produced.
            ops = Collections.emptyList();
        } else if (theModelObject instanceof IpSecConfigurationImpl) {

            ops = map((IpSecConfigurationImpl) theModelObject, (IpSecConfigurationImpl) theOtherModelObject);
        } else {

            throw new Error("Objects of type " + theModelObject.getClass().getName() + " can not be compared by Security data model");
        }

        return ops;

    }

    /**
     * A single object maps to no operations.
     */
    @SuppressWarnings("unchecked")
    public Collection<?> map(ModelObjectImpl theModelObject) {

        return Collections.emptyList();
    }

    /**
     * Routes by runtime type in the order shown, so an object matching several checks takes the
     * first. The refresh check below runs independently of that routing. A successful
     * RefreshSecurityRamlGroupOperation marks the group complete and fires a group-wide change,
     * and processRamlNotificationEvent needs that completeness before it accepts created objects.
     * The result is always an empty list.
     */
    public Collection<? extends ModelObjectImpl> map(Object theOperation) {

        if (theOperation instanceof RamlOperation) {
            processRamlOperation((RamlOperation) theOperation);
        } else if (theOperation instanceof RamlNotification) {
            processRamlNotificationEvent((RamlNotification) theOperation);
        } else if (theOperation instanceof OfflineOperation) {

            processOfflineOperation((OfflineOperation) theOperation);
        } else if (theOperation instanceof SynchronousOfflineOperation) {

            processOfflineOperation((SynchronousOfflineOperation) theOperation);
        }

        if (theOperation instanceof RefreshSecurityRamlGroupOperation) {

            if (((RefreshSecurityRamlGroupOperation) theOperation).isSuccessful()) {

                myModelGroup.setComplete(true);
                myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup));
            }
        }

        return new ArrayList<ModelObjectImpl>(0);

    }

    /**
     * Applies type-specific defaults. Only the four listed types are accepted; null or any other
     * type, such as an IKE SA collection, raises Error, which is why the IKE and IP SA builders
     * never call it.
     */
    public void setDefaultValues(ModelObjectImpl theAccountManager) {

        if (theAccountManager == null) {
            throw new Error("Given model object was null");
        }

        else if (theAccountManager instanceof AccountManagerImpl) {
            setDefaultValues((AccountManagerImpl) theAccountManager);
        } else if (theAccountManager instanceof CertificateManagerImpl) {
            setDefaultValues((CertificateManagerImpl) theAccountManager);
        } else if (theAccountManager instanceof IpSecConfigurationImpl) {

            setDefaultValues((IpSecConfigurationImpl) theAccountManager);
        } else if (theAccountManager instanceof IpSecPolicyImpl) {

            setDefaultValues((IpSecPolicyImpl) theAccountManager);
        } else {

            throw new Error("Model object " + theAccountManager.getClass().getName() + " is unknown to the security data model");
        }
    }

    /**
     * Narrows to the security group; any other group type fails here with ClassCastException.
     */
    public void setModelGroup(ModelGroupImpl theModelGroup) {

        myModelGroup = (SecurityModelGroupImpl) theModelGroup;

    }

    /**
     * Registers a default IPsec configuration with the fixed id "DN:IPSECC-1"; policies created
     * later derive their ids from this object.
     */
    private void addIpSecurityConfigurationToModel() {
        IpSecConfigurationImpl obj = new IpSecConfigurationImpl(null, myModelGroup);
        createObjectId(obj);

        setDefaultValues(obj);

        obj.clearCopyFlag();
        myModelGroup.getModelRootImpl().addObject(obj);
        myModelGroup.setIpSecConfiguration(obj);
    }

    /**
     * Registers an empty IKE SA collection under "DN:IPSECC-1/IKESA-1" without defaults, since
     * setDefaultValues rejects this type.
     */
    private void addIkeSecurityAssociationCollectionToModel() {
        IkeSecurityAssociationCollectionImpl obj = new IkeSecurityAssociationCollectionImpl(null, myModelGroup);
        createObjectId(obj);

        obj.clearCopyFlag();
        myModelGroup.getModelRootImpl().addObject(obj);
        myModelGroup.setIkeSecurityAssociationCollection(obj);
    }

    /**
     * Registers an IP SA under "DN:IPSECC-1/SADB-1", also without defaults.
     */
    private void addIpSecurityAssociationToModel() {
        IpSecurityAssociationImpl obj = new IpSecurityAssociationImpl(null, myModelGroup);
        createObjectId(obj);

        obj.clearCopyFlag();
        myModelGroup.getModelRootImpl().addObject(obj);
        myModelGroup.setIpSecurityAssociation(obj);
    }

    /**
     * Hooks an object into its parent or group slot by type, then clears its copy flag and adds it
     * to the model root. User accounts need the group's account manager to be set first, policies
     * the IPsec configuration and IKE SAs the collection, because those getters are cast and
     * dereferenced directly. Notifications pass false, so no create event is fired for them.
     */
    private void addSecurityDataModelObject(ModelObjectImpl theModelObject, boolean theFireModelChangedEvent) {
        if (theModelObject instanceof AccountManagerImpl) {
            myModelGroup.setAccountManager((AccountManagerImpl) theModelObject);
        }
        if (theModelObject instanceof CertificateManagerImpl) {
            CertificateManagerImpl cert = (CertificateManagerImpl) theModelObject;
            // The CMP reference number and pre-shared key are reset to null before the certificate
            // manager enters the model, whatever the source object carried.
            cert.setCmpRefnumImpl(null);
            cert.setCmpPskImpl(null);
            myModelGroup.setCertificateManager(cert);
        }
        if (theModelObject instanceof UserAccountImpl) {

            myModelGroup.getAccountManager().addUserAccount((UserAccountImpl) theModelObject);

        }
        if (theModelObject instanceof IpSecConfigurationImpl) {
            myModelGroup.setIpSecConfiguration((IpSecConfigurationImpl) theModelObject);
        }
        if (theModelObject instanceof IpSecPolicyImpl) {
            ((IpSecConfigurationImpl) myModelGroup.getIpSecConfiguration()).addIpSecPolicy((IpSecPolicyImpl) theModelObject);
        }
        if (theModelObject instanceof IkeSecurityAssociationCollectionImpl) {
            myModelGroup.setIkeSecurityAssociationCollection((IkeSecurityAssociationCollectionImpl) theModelObject);
        }
        if (theModelObject instanceof IkeSecurityAssociationImpl) {
            ((IkeSecurityAssociationCollectionImpl) myModelGroup.getIkeSecurityAssociationCollection())
                    .addIkeSecurityAssociation((IkeSecurityAssociationImpl) theModelObject);
        }
        if (theModelObject instanceof IpSecurityAssociationImpl) {
            myModelGroup.setIpSecurityAssociation((IpSecurityAssociationImpl) theModelObject);
        }

        // Runs for every type after the type-specific linking above, so the object is already in
        // its parent when it appears in the root.
        theModelObject.clearCopyFlag();
        myModelGroup.getModelRootImpl().addObject(theModelObject);

        if (theFireModelChangedEvent) {
            myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup, theModelObject, ModelChangeEvent.TYPE_CREATE));
        }
    }

    /**
     * Starts from the account manager defaults, then overrides only the attributes present in the
     * RAML object; the id is the LMOID form of its distName.
     */
    private ModelObjectImpl createAccountManagerObject(RAMLManagedObject theRamlObject) {

        // create new account manager object
        String objectLmoid = RamlUtilities.convertDistNameToLMOID(theRamlObject.getDistName());
        AccountManagerImpl accountObject = new AccountManagerImpl(objectLmoid, myModelGroup);
        // set default values
        setDefaultValues(accountObject);

        // set RC from ram
        setAccountManagerFromRamlAttributes(accountObject, theRamlObject);

        return accountObject;
    }

    /**
     * Applies certificate manager defaults first, so any parameter missing from the RAML object
     * keeps them: ports Integer.MAX_VALUE, update times 30, an empty CA subject name and a CRL
     * period of 0. Certificate text is parsed by generateCertificateFromString, whose failure
     * raises Error out of this builder.
     */
    private ModelObjectImpl createCertificateManagerObject(RAMLManagedObject theRamlObject) {

        // create new Certificate manager object
        String objectLmoid = RamlUtilities.convertDistNameToLMOID(theRamlObject.getDistName());
        CertificateManagerImpl certificateObject = new CertificateManagerImpl(objectLmoid, myModelGroup);
        setDefaultValues(certificateObject);

        if (theRamlObject.getParameter("btsCertificateUpdateTime") != null) {
            certificateObject.setBtsCertificateUpdateTimeImpl(theRamlObject.getParameter("btsCertificateUpdateTime").getValueAsInt());
        }

        if (theRamlObject.getParameter("caCertificateUpdateTime") != null) {

            certificateObject.setCaCertificateUpdateTimeImpl(theRamlObject.getParameter("caCertificateUpdateTime").getValueAsInt());
        }

        if (theRamlObject.getParameter("cmpServerIpAddress") != null) {

            certificateObject.setCmpServerAddressImpl(getAddressFromString(theRamlObject.getParameter("cmpServerIpAddress").getValue()));
        }

        // Ports outside 1..65535 become Integer.MAX_VALUE, the value the defaults use for an unset
        // port: "0" or "70000" give Integer.MAX_VALUE, while "8080" stays 8080. Non-numeric text
        // makes parseInt throw NumberFormatException, which is not caught here.
        if (theRamlObject.getParameter("cmpServerPort") != null) {
            int port = Integer.parseInt(theRamlObject.getParameter("cmpServerPort").getValue());
            if ((port < 1) || (port > 65535)) {
                port = Integer.MAX_VALUE;
            }
            certificateObject.setCmpServerPortImpl(port);
        }

        // An empty crServerIpAddress is skipped so the default empty address stays.
        // cmpServerIpAddress needs no such check, because getAddressFromString already maps "" to
        // the empty address.
        if (theRamlObject.getParameter("crServerIpAddress") != null
                && !theRamlObject.getParameter("crServerIpAddress").getValue().equals("")) {

            certificateObject.setCertRepServerAddressImpl(getAddressFromString(theRamlObject.getParameter("crServerIpAddress").getValue()));
        }

        // Same port clamp as for the CMP server.
        if (theRamlObject.getParameter("crServerPort") != null) {
            int port = Integer.parseInt(theRamlObject.getParameter("crServerPort").getValue());
            if ((port < 1) || (port > 65535)) {
                port = Integer.MAX_VALUE;
            }
            certificateObject.setCertRepServerPortImpl(port);
        }

        // Only a non-empty certificate string is parsed; an absent or empty one leaves the
        // certificate unset.
        if (theRamlObject.getParameter("ownCertificate") != null) {
            String certificate = theRamlObject.getParameter("ownCertificate").getValue();
            if (null != certificate && !certificate.equals("")) {
                certificateObject.setNeCertificateImpl(generateCertificateFromString(certificate));
            }
        }
        if (theRamlObject.getParameter("vendorCertificate") != null) {
            String vendorCertText = theRamlObject.getParameter("vendorCertificate").getValue();
            if (null != vendorCertText && !vendorCertText.equals("")) {
                certificateObject.setVendorCertificateImpl(generateCertificateFromString(vendorCertText));
            }
        }
        // Root certificates from the list are passed to addRootCertificateImpl one by one.
        if (theRamlObject.getList("rootCertificates") != null) {
            processRootCertificatesRamlItemList(RamlUtilities.getRamlParameterList(theRamlObject, "rootCertificates"), certificateObject);
        }

        if (theRamlObject.getParameter("crlIssuer") != null) {

            certificateObject.setCrlIssuerImpl(theRamlObject.getParameter("crlIssuer").getValue());
        }
        // An unparsable CRL time is logged by convertClrTimeToCalendar and stored as null.
        if (theRamlObject.getParameter("crlNextUpdate") != null) {

            certificateObject.setCrlNextUpdateImpl(convertClrTimeToCalendar(theRamlObject.getParameter("crlNextUpdate").getValue()));
        }
        if (theRamlObject.getParameter("crlThisUpdate") != null) {

            certificateObject.setCrlThisUpdateImpl(convertClrTimeToCalendar(theRamlObject.getParameter("crlThisUpdate").getValue()));
        }
        if (theRamlObject.getParameter("caSubjectName") != null) {
            certificateObject.setCaSubjectNameImpl(theRamlObject.getParameter("caSubjectName").getValue());
        }
        if (theRamlObject.getParameter("crlUpdatePeriod") != null) {

            // Integer.valueOf throws NumberFormatException for non-numeric text, and that
            // exception propagates out of this builder.
            certificateObject.setCrlUpdatePeriodImpl(Integer.valueOf(theRamlObject.getParameter("crlUpdatePeriod").getValue()));
        }
        if (theRamlObject.getParameter("crlNumberOfRevokedCertificates") != null) {
            certificateObject.setCrlRevokedCertificatesImpl(Integer.valueOf(theRamlObject.getParameter("crlNumberOfRevokedCertificates").getValue()));
        }

        return certificateObject;
    }

    /**
     * Parses a CRL timestamp with a fixed layout: 23 characters of date, time and milliseconds,
     * followed by a zone offset written with a colon. The character at index 26 is cut out so the
     * offset fits the Z pattern; for example, an offset "+02:00" at indices 23 to 28 becomes
     * "+0200". Returns null for null or empty input.
     */
    private Calendar convertClrTimeToCalendar(String clrTime) {

        Calendar cal = null;
        if (clrTime != null && !clrTime.isEmpty()) {
            try {
                String timeWithoutColon = clrTime.substring(0, 26) + clrTime.substring(27);
                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(timeWithoutColon);
                // The original offset, colon included, names the initial zone, e.g. "GMT+02:00";
                // the instant itself comes from the parsed date.
                String zoneOffset = clrTime.substring(23);
                cal = Calendar.getInstance(TimeZone.getTimeZone("GMT" + zoneOffset));
                cal.setTime(date);
                // When the system time group supplies a time, the calendar moves to the network
                // element's current zone; this changes how fields read, not the instant. If this
                // lookup throws, the catch below still returns the calendar set just above, in the
                // offset's own zone.
                SystemTime sysTime = myModelGroup.getModelRootImpl().getModelGroup(SystemTimeModelGroup.class).getSystemTime();
                if (sysTime != null) {
                    cal.setTimeZone(sysTime.getCurrentNeTime().getTimeZone());
                }
            } catch (Throwable e) {
                Logger.getLogger(getClass()).error("Failed to parse CLR date: " + clrTime);
            }
        }
        return cal;
    }

    /**
     * Builds a user account whose id comes from the distName. Only when userName is present is it
     * filled in as an active local account; otherwise it carries just its id. The caller registers
     * it.
     */
    private ModelObjectImpl createLocalUserAccountObjects(RAMLManagedObject theRamlObject) {

        // create new local user account object
        String objectLmoid = RamlUtilities.convertDistNameToLMOID(theRamlObject.getDistName());
        UserAccountImpl luacObject = new UserAccountImpl(objectLmoid, myModelGroup);

        if (theRamlObject.getParameter("userName") != null) {

            luacObject.setUsername(theRamlObject.getParameter("userName").getValue());
            luacObject.setIsActive(true);
            luacObject.setAccountType(UserAccount.AccountType.LOCAL_ACCOUNT);
        }
        return luacObject;
    }

    /**
     * setIpSecConfigurationFromRamlAttributes registers this new configuration and builds its
     * policies, so processRamlQueryOperation ignores the returned object.
     */
    private ModelObjectImpl createIpSecConfigurationObjects(RAMLManagedObject theRamlObject) {
        String objectLmoid = RamlUtilities.convertDistNameToLMOID(theRamlObject.getDistName());

        IpSecConfigurationImpl config = new IpSecConfigurationImpl(objectLmoid, myModelGroup);
        setDefaultValues(config);

        setIpSecConfigurationFromRamlAttributes(config, theRamlObject);

        return config;
    }

    /**
     * The collection and its entries are registered inside setIkeSaCollectionFromRamlAttributes,
     * not by the caller.
     */
    private ModelObjectImpl createIkeAssociationCollectionObjects(RAMLManagedObject theRamlObject) {
        String objectLmoid = RamlUtilities.convertDistNameToLMOID(theRamlObject.getDistName());

        IkeSecurityAssociationCollectionImpl obj = new IkeSecurityAssociationCollectionImpl(objectLmoid, myModelGroup);
        setIkeSaCollectionFromRamlAttributes(obj, theRamlObject);

        return obj;
    }

    /**
     * The IP SA gets an id and is registered only if the RAML object has an associationList
     * parameter.
     */
    private ModelObjectImpl createIpAssociationCollectionObjects(RAMLManagedObject theRamlObject) {
        String objectLmoid = RamlUtilities.convertDistNameToLMOID(theRamlObject.getDistName());

        IpSecurityAssociationImpl obj = new IpSecurityAssociationImpl(objectLmoid, myModelGroup);
        setIpSaFromRamlAttributes(obj, theRamlObject);

        return obj;
    }

    /**
     * The id is always "DN:AMGR-1", so the model holds one account manager under a single key. The
     * return value is the manager itself, matching the public overload.
     */
    private Object createObjectId(AccountManagerImpl theAccountManager) {

        StringBuffer strBuf = new StringBuffer();

        strBuf.append("DN:");
        strBuf.append("AMGR");
        strBuf.append('-');
        strBuf.append(1);

        theAccountManager.setObjectId(strBuf.toString());

        return theAccountManager;
    }

    /**
     * Fixed id "DN:IPSECC-1"; policy ids are built by appending to it.
     */
    private Object createObjectId(IpSecConfigurationImpl theIpSecConfigurationImpl) {

        StringBuffer strBuf = new StringBuffer();

        strBuf.append("DN:");
        strBuf.append("IPSECC");
        strBuf.append('-');
        strBuf.append(1);

        theIpSecConfigurationImpl.setObjectId(strBuf.toString());

        return theIpSecConfigurationImpl;
    }

    /**
     * Nested under the IPsec configuration's fixed id, giving "DN:IPSECC-1/IKESA-1", which is the
     * prefix of every IKE entry id.
     */
    private Object createObjectId(IkeSecurityAssociationCollectionImpl obj) {
        StringBuffer strBuf = new StringBuffer();

        strBuf.append("DN:");
        strBuf.append("IPSECC");
        strBuf.append('-');
        strBuf.append(1);
        strBuf.append("/");
        strBuf.append("IKESA");
        strBuf.append('-');
        strBuf.append(1);

        obj.setObjectId(strBuf.toString());

        return obj;

    }

    /**
     * Gives "DN:IPSECC-1/SADB-1", also nested under the IPsec configuration id.
     */
    private Object createObjectId(IpSecurityAssociationImpl obj) {
        StringBuffer strBuf = new StringBuffer();

        strBuf.append("DN:");
        strBuf.append("IPSECC");
        strBuf.append('-');
        strBuf.append(1);
        strBuf.append("/");
        strBuf.append("SADB");
        strBuf.append('-');
        strBuf.append(1);

        obj.setObjectId(strBuf.toString());

        return obj;

    }

    /**
     * Appends "/POLICY-" and the next number from the group's IPsec configuration to that
     * configuration's id, e.g. "DN:IPSECC-1/POLICY-3" when getNewMaxIpSecPolicyId returns 3. The
     * group must already hold an IPsec configuration, which is why the configuration is registered
     * before its policies.
     */
    private Object createObjectId(IpSecPolicyImpl theIpSecPolicyImpl) {

        IpSecConfigurationImpl theIpsecConfig = (IpSecConfigurationImpl) myModelGroup.getIpSecConfiguration();

        StringBuffer strBuf = new StringBuffer();

        strBuf.append(theIpsecConfig.getObjectId());
        strBuf.append('/');
        strBuf.append("POLICY");
        strBuf.append('-');
        strBuf.append(theIpsecConfig.getNewMaxIpSecPolicyId());

        theIpSecPolicyImpl.setObjectId(strBuf.toString());

        return theIpSecPolicyImpl;

    }

    /**
     * Same scheme under the group's IKE collection: with collection id "DN:IPSECC-1/IKESA-1" and a
     * counter value of 2, the id is "DN:IPSECC-1/IKESA-1/IKE-2". The collection must be set on the
     * group first.
     */
    private Object createObjectId(IkeSecurityAssociationImpl obj) {

        IkeSecurityAssociationCollectionImpl theIkeSecAssocCollection = (IkeSecurityAssociationCollectionImpl) myModelGroup.getIkeSecurityAssociationCollection();

        StringBuffer strBuf = new StringBuffer();

        strBuf.append(theIkeSecAssocCollection.getObjectId());
        strBuf.append('/');
        strBuf.append("IKE");
        strBuf.append('-');
        strBuf.append(theIkeSecAssocCollection.getNewMaxIkeSecAssocioationId());

        obj.setObjectId(strBuf.toString());

        return obj;
    }

    /**
     * Fixed id "DN:CERTH-1" for the single certificate manager.
     */
    private Object createObjectId(CertificateManagerImpl theCertificateManager) {

        StringBuffer strBuf = new StringBuffer();

        strBuf.append("DN:");
        strBuf.append("CERTH");
        strBuf.append('-');
        strBuf.append(1);

        theCertificateManager.setObjectId(strBuf.toString());

        return theCertificateManager;

    }

    /**
     * Emits one AMGR "update" addressed by the edited object's distName, even when nothing
     * differs. Its parameters are only the LDAP server, port and connection type values that
     * changed. Any exception while building it is wrapped in a PException with code 2 and source
     * "MODEL".
     */
    @SuppressWarnings("unchecked")
    private Collection<?> map(AccountManagerImpl theAccountManagerImpl, AccountManagerImpl theOtherAccountManagerImpl) throws PException {

        List ops = new ArrayList();

        // Form distName for RAM
        String distName = RamlUtilities.convertLMOIDtoDistName((String)theOtherAccountManagerImpl.getObjectId());

        RAMLManagedObject ramObject = new RAMLManagedObject(distName, "AMGR", "update", null);
        // The MO version comes from the "RamlMoVersion" setting and defaults to an empty string.
        ramObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));

        try {

            if (!Helper.compareObjects(theAccountManagerImpl.getPrimaryLdapIpAddress(), theOtherAccountManagerImpl.getPrimaryLdapIpAddress())) {
                ramObject.setParameter(new RAMLParameter("primaryLdapServer", getAddressString(theOtherAccountManagerImpl.getPrimaryLdapIpAddress())));
            }

            if (theAccountManagerImpl.getPrimaryLdapIpPort() != theOtherAccountManagerImpl.getPrimaryLdapIpPort()) {

                ramObject.setParameter(new RAMLParameter("primaryLdapPort", theOtherAccountManagerImpl.getPrimaryLdapIpPort()));

            }
            if (theAccountManagerImpl.getLdapConnType() != theOtherAccountManagerImpl.getLdapConnType()) {

                ramObject.setParameter(new RAMLParameter("ldapConnectionType", theOtherAccountManagerImpl.getLdapConnType().toString()));

            }
            if (theAccountManagerImpl.getSecondaryLdapIpAddress() == null && theOtherAccountManagerImpl.getSecondaryLdapIpAddress() != null
                    || theOtherAccountManagerImpl.getSecondaryLdapIpAddress() != theAccountManagerImpl.getSecondaryLdapIpAddress()) {
            }
            if (theAccountManagerImpl.getSecondaryLdapIpPort() != theOtherAccountManagerImpl.getSecondaryLdapIpPort()) {
            }

        } catch (Throwable e) {
            List causes = null;
            throw new PException(e.getMessage(), 2, causes, "MODEL");
        }

        ops.add(ramObject);
        return ops;

    }

    /**
     * Same pattern for CERTH: one "update" object with the differing server addresses and ports,
     * CMP reference number and pre-shared key, update times, CA subject name and CRL period.
     */
    private List<?> map(CertificateManagerImpl theCertificateManagerImpl, CertificateManagerImpl theOtherCertificateManagerImpl) throws PException {
        List ops = new ArrayList();

        // Form distName for RAM, operation names and such
        String distName = RamlUtilities.convertLMOIDtoDistName((String)theOtherCertificateManagerImpl.getObjectId());

        RAMLManagedObject ramObject = new RAMLManagedObject(distName, "CERTH", "update", null);
        ramObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));

        try {
            if (!Helper.compareObjects(theCertificateManagerImpl.getCmpServerAddress(), theOtherCertificateManagerImpl.getCmpServerAddress())) {
                ramObject.setParameter(new RAMLParameter("cmpServerIpAddress", getAddressString(theOtherCertificateManagerImpl.getCmpServerAddress())));
            }
            // A port change is sent only when the edited CMP server address is not empty, so a
            // port without a server is not written.
            if (theCertificateManagerImpl.getCmpServerPort() != theOtherCertificateManagerImpl.getCmpServerPort() && !theOtherCertificateManagerImpl.getCmpServerAddress().isEmpty()) {

                ramObject.setParameter(new RAMLParameter("cmpServerPort", theOtherCertificateManagerImpl.getCmpServerPort()));

            }
            if (!Helper.compareObjects(theCertificateManagerImpl.getCertRepServerAddress(), theOtherCertificateManagerImpl.getCertRepServerAddress())) {
                ramObject.setParameter(new RAMLParameter("crServerIpAddress", getAddressString(theOtherCertificateManagerImpl.getCertRepServerAddress())));
            }
            // Same rule for the certificate repository server port.
            if (theCertificateManagerImpl.getCertRepServerPort() != theOtherCertificateManagerImpl.getCertRepServerPort()
                    && !theOtherCertificateManagerImpl.getCertRepServerAddress().isEmpty()) {

                ramObject.setParameter(new RAMLParameter("crServerPort", theOtherCertificateManagerImpl.getCertRepServerPort()));

            }
            if (theCertificateManagerImpl.getCmpServerRefnum() != theOtherCertificateManagerImpl.getCmpServerRefnum()) {

                ramObject.setParameter(new RAMLParameter("cmpRefNum", theOtherCertificateManagerImpl.getCmpServerRefnum()));
            }
            if (theCertificateManagerImpl.getCmpServerPsk() != theOtherCertificateManagerImpl.getCmpServerPsk()) {

                ramObject.setParameter(new RAMLParameter("cmpPreSharedKey", theOtherCertificateManagerImpl.getCmpServerPsk()));

            }

            if (theCertificateManagerImpl.getBtsCertificateUpdateTime() != theOtherCertificateManagerImpl.getBtsCertificateUpdateTime()) {

                ramObject.setParameter(new RAMLParameter("btsCertificateUpdateTime", theOtherCertificateManagerImpl.getBtsCertificateUpdateTime()));
            }
            if (theCertificateManagerImpl.getCaCertificateUpdateTime() != theOtherCertificateManagerImpl.getCaCertificateUpdateTime()) {

                ramObject.setParameter(new RAMLParameter("caCertificateUpdateTime", theOtherCertificateManagerImpl.getCaCertificateUpdateTime()));
            }
            // Relies on getCaSubjectName being non-null on the current object; setDefaultValues
            // starts it as an empty string.
            if (!theCertificateManagerImpl.getCaSubjectName().equals(theOtherCertificateManagerImpl.getCaSubjectName())) {

                ramObject.setParameter(new RAMLParameter("caSubjectName", theOtherCertificateManagerImpl.getCaSubjectName()));
            }

            if (theCertificateManagerImpl.getCrlUpdatePeriod() != theOtherCertificateManagerImpl.getCrlUpdatePeriod()) {

                ramObject.setParameter(new RAMLParameter("crlUpdatePeriod", theOtherCertificateManagerImpl.getCrlUpdatePeriod()));
            }

        } catch (Throwable e) {
            List causes = null;
            throw new PException(e.getMessage(), 2, causes, "MODEL");
        }

        ops.add(ramObject);

        return ops;

    }

    /**
     * Builds one IPSECC "update". ICMP flags are compared and sent as "true" or "false" only when
     * FlagManager reports ICMP settings as supported, while ipSecEnabled is compared in every
     * case. Policies are not sent as deltas: when the edited configuration has any, the whole
     * merged list is sent as "securityPolicies".
     */
    @SuppressWarnings("unchecked")
    private List<?> map(IpSecConfigurationImpl theIpSecConfigImpl, IpSecConfigurationImpl theOtherIpSecConfigImpl) throws PException {
        List ops = new ArrayList();

        // Form distName for RAM, operation names and such
        String distName = RamlUtilities.convertLMOIDtoDistName((String)theOtherIpSecConfigImpl.getObjectId());
        RAMLManagedObject ramObject = new RAMLManagedObject(distName, "IPSECC", "update", null);
        ramObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));

        try {

            if (FlagManager.isIcmpSettingsSupported()) {

                if (theIpSecConfigImpl.isIcmpDestUnreachEnabled() != theOtherIpSecConfigImpl.isIcmpDestUnreachEnabled()) {

                    ramObject.setParameter(new RAMLParameter("icmpDestUnreachEnabled", Boolean.toString((theOtherIpSecConfigImpl.isIcmpDestUnreachEnabled()))));

                }
                if (theIpSecConfigImpl.isIcmpEchoReplyEnabled() != theOtherIpSecConfigImpl.isIcmpEchoReplyEnabled()) {

                    ramObject.setParameter(new RAMLParameter("icmpEchoReplyEnabled", Boolean.toString((theOtherIpSecConfigImpl.isIcmpEchoReplyEnabled()))));

                }
                if (theIpSecConfigImpl.isIcmpEchoRequestEnabled() != theOtherIpSecConfigImpl.isIcmpEchoRequestEnabled()) {

                    ramObject.setParameter(new RAMLParameter("icmpEchoRequestEnabled", Boolean.toString((theOtherIpSecConfigImpl.isIcmpEchoRequestEnabled()))));

                }
                if (theIpSecConfigImpl.isIcmpEnabled() != theOtherIpSecConfigImpl.isIcmpEnabled()) {

                    ramObject.setParameter(new RAMLParameter("icmpEnabled", Boolean.toString((theOtherIpSecConfigImpl.isIcmpEnabled()))));

                }
                if (theIpSecConfigImpl.isIcmpParameterProblem() != theOtherIpSecConfigImpl.isIcmpParameterProblem()) {

                    ramObject.setParameter(new RAMLParameter("icmpParameterProblem", Boolean.toString((theOtherIpSecConfigImpl.isIcmpParameterProblem()))));

                }
                if (theIpSecConfigImpl.isIcmpTimeExceededEnabled() != theOtherIpSecConfigImpl.isIcmpTimeExceededEnabled()) {
                    ramObject.setParameter(new RAMLParameter("icmpTimeExceededEnabled", Boolean.toString((theOtherIpSecConfigImpl.isIcmpTimeExceededEnabled()))));
                }
            }

            if (theIpSecConfigImpl.isIpSecEnabled() != theOtherIpSecConfigImpl.isIpSecEnabled()) {
                ramObject.setParameter(new RAMLParameter("ipSecEnabled", Boolean.toString((theOtherIpSecConfigImpl.isIpSecEnabled()))));
            }

            List<IpSecPolicy> cltList = theOtherIpSecConfigImpl.getIpSecPolicies();
            // With no edited policies, no list is attached, and the element's policies stay as
            // they are.
            if (cltList != null && cltList.size() > 0) {

                // Merge changes made to RC with list on NE
                IpSecConfigurationImpl cpy = (IpSecConfigurationImpl) theIpSecConfigImpl.getDeepCopy();
                List<IpSecPolicy> neList = cpy.getIpSecPolicies();
                // The merged list holds every current policy with the edits applied, so it
                // replaces the element's whole policy list.
                neList = mergeIpSecPolicies(neList, theOtherIpSecConfigImpl.getIpSecPolicies());

                RAMLItemList list = new RAMLItemList();
                list.setName("securityPolicies");
                Iterator<IpSecPolicy> itr = neList.iterator();

                // Convert policy Mo´s to RAM structures
                while (itr.hasNext()) {
                    RAMLItem item = new RAMLItem();
                    // Each policy becomes one RAMLItem, in the order the merge produced.
                    setIpSecPolicyToRamlAttributes(itr.next(), item);
                    list.add(item);

                }
                ramObject.addList(list);

            }

        } catch (Throwable e) {
            List causes = null;
            throw new PException(e.getMessage(), 2, causes, "MODEL");
        }

        ops.add(ramObject);

        return ops;

    }

    /**
     * Returns a new list; neither input list is changed. Example: for source P1, P2, P3 and edits
     * that delete P2, change P3 and add N with a null id, the result is P1, P3', N. An edit whose
     * id matches no source entry is dropped. A null or empty second list gives an empty result
     * rather than the source, which is why the caller merges only when edits exist.
     */
    private List<IpSecPolicy> mergeIpSecPolicies(List<IpSecPolicy> theSourceList, List<IpSecPolicy> theSecondList) {

        List<IpSecPolicy> theResultList = new ArrayList<IpSecPolicy>();

        if (null != theSecondList && theSecondList.size() > 0) {

            theResultList.addAll(theSourceList);
            Iterator<IpSecPolicy> itr = theSecondList.iterator();

            /*
             * Merge PolicyLists - New PMO´s are simply appended to the list -
             * Deleted PMO´s are removed from the list - Modified PMO´s are
             * simply used to replace the old one by matching objectId´s
             */
            while (itr.hasNext()) {

                IpSecPolicyImpl policy = (IpSecPolicyImpl) itr.next();

                if (policy.isDeleted()) {
                    Iterator<IpSecPolicy> srcItr = theResultList.iterator();
                    while (srcItr.hasNext()) {
                        IpSecPolicyImpl srcPolicy = (IpSecPolicyImpl) srcItr.next();
                        // The loop stops after the first match, so only one source entry with that
                        // id is removed.
                        if (srcPolicy.getObjectId().equals(policy.getObjectId())) {
                            theResultList.remove(srcPolicy);
                            break;
                        }

                    }
                } else {
                    if (null == policy.getObjectId()) {

                        theResultList.add(policy);
                    } else {
                        Iterator<IpSecPolicy> srcItr = theResultList.iterator();

                        while (srcItr.hasNext()) {
                            IpSecPolicyImpl srcPolicy = (IpSecPolicyImpl) srcItr.next();
                            // The edited policy goes to the end of the list, not into the old
                            // entry's position.
                            if (srcPolicy.getObjectId().equals(policy.getObjectId())) {
                                theResultList.remove(srcPolicy);
                                theResultList.add(policy);
                                break;
                            }

                        }
                    }
                }
            }

        }
        return theResultList;
    }

    private void setIpSecPolicyToRamlAttributes(IpSecPolicy theIpSecPolicyImpl, RAMLItem theItem) {

        theItem.addParameter(new RAMLParameter("policyNumber", theIpSecPolicyImpl.getPolicyNumber()));
        theItem.addParameter(new RAMLParameter("ipSecStatus", theIpSecPolicyImpl.getIpSecStatus().toString()));

        theItem.addParameter(new RAMLParameter("localIpAddress", getAddressString(theIpSecPolicyImpl.getLocalIpAddress())));
        theItem.addParameter(new RAMLParameter("localNetmask", getNetmaskString(theIpSecPolicyImpl.getLocalNetmask())));
        theItem.addParameter(new RAMLParameter("localIpPort", theIpSecPolicyImpl.getLocalIpPort()));
        theItem.addParameter(new RAMLParameter("protocol", theIpSecPolicyImpl.getProtocol()));
        theItem.addParameter(new RAMLParameter("remoteIpAddress", getAddressString(theIpSecPolicyImpl.getRemoteIpAddress())));
        theItem.addParameter(new RAMLParameter("remoteNetmask", getNetmaskString(theIpSecPolicyImpl.getRemoteNetmask())));
        theItem.addParameter(new RAMLParameter("remoteIpPort", theIpSecPolicyImpl.getRemoteIpPort()));

        if (theIpSecPolicyImpl.getIpSecStatus() == IpSecPolicy.IpSecStatus.PROTECT) {

            theItem.addParameter(new RAMLParameter("localTunnelEndpoint", getAddressString(theIpSecPolicyImpl.getLocalTunnelEndpoint())));
            theItem.addParameter(new RAMLParameter("remoteTunnelEndpoint", getAddressString(theIpSecPolicyImpl.getRemoteTunnelEndpoint())));

            theItem.addParameter(new RAMLParameter("antiReplayEnabled", String.valueOf(theIpSecPolicyImpl.isAntiReplayEnabled())));
            // The window size is sent only when anti-replay is on.
            if (theIpSecPolicyImpl.isAntiReplayEnabled()) {

                theItem.addParameter(new RAMLParameter("antiReplayWindowSize", theIpSecPolicyImpl.getAntiReplayWindowSize().toString()));
            }
            // Authentication is hardcoded to certificate
            theItem.addParameter(new RAMLParameter("authentication", "certificate"));
            // Encryption methods go through the reverse tables, so the strings match the keys the
            // inbound tables accept.
            theItem.addParameter(new RAMLParameter("encryptionMethod", theEncryptionMethodModelToRamlMap.get(theIpSecPolicyImpl
                    .getEncryptionMethod())));
            theItem.addParameter(new RAMLParameter("ikeProtocol", theIpSecPolicyImpl.getIkeProtocol().toString()));
            theItem.addParameter(new RAMLParameter("ikeEncryptionMethod", theIkeEncryptionMethodModelToRamlMap.get(theIpSecPolicyImpl
                    .getIkeEncryptionMethod())));

            theItem.addParameter(new RAMLParameter("dpddelay", theIpSecPolicyImpl.getDpddelay()));
            theItem.addParameter(new RAMLParameter("dpdtimeout", theIpSecPolicyImpl.getDpdTimeout()));

            theItem.addParameter(new RAMLParameter("saMaxLifeTime", theIpSecPolicyImpl.getSaMaxLifeTime()));

        }

    }

    private String getAddressString(IpAddress theIpAddress) {

        return theIpAddress.isEmpty() ? "0.0.0.0" : theIpAddress.getAddress();
    }

    private String getNetmaskString(SubnetMask theNetmask) {

        return theNetmask.isEmpty() ? "0.0.0.0" : theNetmask.getNetmask();
    }

    /**
     * Fires a TYPE_MODIFY event for the object on the security group.
     */
    private void notifyModelObjectChanged(ModelObjectImpl theModelObjectImpl) {

        myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup, theModelObjectImpl, ModelChangeEvent.TYPE_MODIFY));
    }

    /**
     * Looks up the LMOID in the shared model root and returns the object only if it belongs to a
     * security group, so a delete that names another group's object is ignored.
     */
    private ModelObjectImpl processDeleteResult(Object objectId) {
        ModelObjectImpl obj = myModelGroup.getModelRootImpl().getObject(objectId);
        if (null != obj && obj.getModelGroup() instanceof SecurityModelGroupImpl) {
            return obj;
        }
        return null;
    }

    /**
     * Copies the received values onto the already registered object, then fires a modify event for
     * it.
     */
    private void processOfflineModifyOperation(ModelObjectImpl theReceivedObject, ModelObjectImpl theLocalObject) {

        theLocalObject.setValuesFrom(theReceivedObject);
        notifyModelObjectChanged(theLocalObject);
    }

    /**
     * An offline-created policy gets a fresh numbered id before registration, while every other
     * type keeps the id it arrived with. A create event is fired.
     */
    private void processOfflineCreateOperation(ModelObjectImpl theReceivedObject) {
        if (theReceivedObject instanceof IpSecPolicyImpl) {
            createObjectId(theReceivedObject);
        }
        addSecurityDataModelObject(theReceivedObject, true);
    }

    /**
     * Treats the response as a collection of model objects and reconciles each against the model
     * root by id. A deleted object is removed, one with no local match is created, and one that
     * differs is copied onto the local object. An object equal to the local one only produces a
     * debug log line, and a null response does nothing.
     */
    private void processOfflineOperation(ModelOperationImpl theOperation) {

        // In case of an null response, nothing is to do
        if (theOperation.getResponse() != null) {

            Collection<ModelObjectImpl> col = (Collection<ModelObjectImpl>) theOperation.getResponse();
            Iterator<ModelObjectImpl> itr = col.iterator();
            ModelObjectImpl localObject;
            ModelObjectImpl modelObject;

            while (itr.hasNext()) {

                modelObject = itr.next();
                localObject = myModelGroup.getModelRootImpl().getObject(modelObject.getObjectId());

                if (modelObject.isDeleted()) {

                    // If the deleted object has no local counterpart, localObject is null and
                    // removeSecurityDataModelObject does nothing, since null matches none of its
                    // instanceof checks.
                    removeSecurityDataModelObject(localObject);
                } else {

                    if (null == localObject) {
                        processOfflineCreateOperation(modelObject);
                    } else {
                        if (!localObject.compare(modelObject)) {

                            processOfflineModifyOperation(modelObject, localObject);
                        } else {
                            Logger.getLogger(getClass()).debug("Unsupported offline operation type in this modelGroup: " + theOperation.getOperationType());
                        }

                    }
                }

            }
        }

    }

    /**
     * Handles create and delete notifications from the element. Only AMGR and LUAC creates are
     * built; other classes and other operations are skipped. Created objects are added only once a
     * refresh has marked the group complete, while deletes are applied regardless of completeness.
     */
    private void processRamlNotificationEvent(RamlNotification theOperation) {

        Iterator<RAMLManagedObject> itr = theOperation.getRamlObjects().iterator();
        ModelObjectImpl modelObject;

        while (itr.hasNext()) {
            RAMLManagedObject nextObject = itr.next();
            modelObject = null;
            // Process the MO based on MOType and Operation!
            if (nextObject.getOperation().equals("create")) {

                if (nextObject.getMOClass().equals("AMGR")) {

                    // Create AccountManager Object!
                    modelObject = createAccountManagerObject(nextObject);

                } else if (nextObject.getMOClass().equals("LUAC")) {

                    // Create LocalAccount Object!
                    modelObject = createLocalUserAccountObjects(nextObject);
                }
                if (modelObject != null) {

                    // No model change event is fired for notifications
                    if (!myModelGroup.isComplete()) {
                        // Before completion the created object is dropped here, not queued.
                        myLogger.error("Notification event discarded; Security model group is not complete yet!");
                    } else {
                        addSecurityDataModelObject(modelObject, false);
                    }
                    modelObject = null;

                }
            } else if (nextObject.getOperation().equals("delete")) {
                // get the modelObject
                ModelObjectImpl rootObject = processDeleteResult(RamlUtilities.convertDistNameToLMOID(nextObject.getDistName()));
                // If the object is not found, nothing is to do
                if (null != rootObject) {
                    // The object found is removed with its parent links, and a delete event is
                    // fired that carries a copy of it.
                    removeSecurityDataModelObject(rootObject);
                }

            }

        }

    }

    /**
     * Applies only successful RAML operations. A refresh clears the group first, so the read it
     * carries rebuilds the group from scratch. Modifies re-read attributes from the response, or
     * from the request for actions. Creates and deletes change nothing here, and reads rebuild
     * objects from the response list.
     */
    private void processRamlOperation(RamlOperation theOperation) {

        if (theOperation.isSuccessful()) {

            if (theOperation instanceof RefreshSecurityRamlOperation) {
                myModelGroup.clearImpl();
            }

            try {
                // Validation runs before any change is applied, but a failure is only logged and
                // the response is still mapped.
                myValidator.validate(theOperation.getResponse());
            } catch (Exception e) {
                myLogger.error("processRamlOperation: validation failed! ");
            }

            if (theOperation.getOperationType() == ModelOperationImpl.OPER_TYPE_MODIFY) {
                // For actions the request object is used to retrieve the
                // information that should be made persistent in the model
                RAMLManagedObject requestObject = theOperation.getRamlManagedObject();

                if (requestObject.getOperation().equals("action")) {
                    processRamlUpdateOperation(requestObject);
                } else {
                    processRamlUpdateOperation((RAMLManagedObject) theOperation.getResponse());
                }

            } else if (theOperation.getOperationType() == ModelOperationImpl.OPER_TYPE_CREATE) {

                // nothing is to do
            }

            else if (theOperation.getOperationType() == ModelOperationImpl.OPER_TYPE_DELETE) {

                // nothing is to do

            } else if (theOperation.getOperationType() == ModelOperationImpl.OPER_TYPE_READ) {

                // A read response is treated as a list of RAML managed objects;
                // processRamlQueryOperation returns at once on null.
                processRamlQueryOperation((List<RAMLManagedObject>) theOperation.getResponse());

            }
        }

    }

    /**
     * Builds model objects from a read response in list order. AMGR, CERTH and LUAC objects are
     * registered here with a create event. The IPSECC, IKESA and SADB builders register
     * themselves, so those branches skip the registration step. LUAC accounts are attached to the
     * group's current account manager, so an AMGR must be registered before them.
     */
    private void processRamlQueryOperation(List<RAMLManagedObject> theObjectList) {

        if (theObjectList == null) {
            return;
        }

        Iterator<RAMLManagedObject> itr = theObjectList.iterator();
        RAMLManagedObject nextObject;
        ModelObjectImpl modelObject = null;

        // Process the MO based on MOType and Operation!
        while (itr.hasNext()) {

            nextObject = itr.next();

            if (nextObject.getMOClass().equals("AMGR")) {

                // Create AccountManager Object!
                modelObject = createAccountManagerObject(nextObject);

            } else if (nextObject.getMOClass().equals("CERTH")) {

                // Create Certificate manager Object!
                modelObject = createCertificateManagerObject(nextObject);

            } else if (nextObject.getMOClass().equals("LUAC")) {

                // Create LocalAccount Object!
                modelObject = createLocalUserAccountObjects(nextObject);
            } else if (nextObject.getMOClass().equals("IPSECC")) {

                // Create IPSec Object! (added to the model while being created)
                createIpSecConfigurationObjects(nextObject);
                continue;
            } else if (nextObject.getMOClass().equals("IKESA")) {

                // Create Ike SA Objects! (added to the model while being created)
                createIkeAssociationCollectionObjects(nextObject);
                continue;
            } else if (nextObject.getMOClass().equals("SADB")) {

                // Create IP SA Object! (added to the model while being created)
                createIpAssociationCollectionObjects(nextObject);
                continue;
            }

            if (null != modelObject) {
                addSecurityDataModelObject(modelObject, true);
            }
        }
    }

    /**
     * Applies an "update" or "action" to an object already in the model root; an unknown LMOID,
     * another operation or another MO class is ignored.
     */
    private void processRamlUpdateOperation(RAMLManagedObject theObject) {

        String objectLmoid = RamlUtilities.convertDistNameToLMOID(theObject.getDistName());

        // If the object is not found, nothing is to do
        if (null != myModelGroup.getModelRootImpl().getObject(objectLmoid)) {

            if (theObject.getOperation().equals("update") || theObject.getOperation().equals("action")) {

                if (theObject.getMOClass().equals("AMGR")) {

                    updateAccountManagerRamlAttributes(theObject);

                } else if (theObject.getMOClass().equals("CERTH")) {

                    updateCertificateManagerRamlAttributes(theObject);
                } else if (theObject.getMOClass().equals("LUAC")) {

                    updateLocalAccountRamlAttributes(theObject);
                } else if (theObject.getMOClass().equals("IPSECC")) {

                    updateIpSecConfigurationRamlAttributes(theObject);
                }

            }

        }

    }

    /**
     * Removes each handled type the same way: look up the live object by id, copy it, deep-destroy
     * the live object, fire TYPE_DELETE with the copy, then destroy the copy. Listeners therefore
     * receive a snapshot of an object already gone from the model. User accounts and policies are
     * detached from their parent first. Null and unhandled types, such as IKE or IP SAs, are
     * ignored.
     */
    private void removeSecurityDataModelObject(ModelObjectImpl theModelObject) {
        if (theModelObject instanceof AccountManagerImpl) {
            AccountManagerImpl account = (AccountManagerImpl) myModelGroup.getModelRootImpl().getObject(theModelObject.getObjectId());
            if (account != null) {
                AccountManagerImpl copiedAccount = (AccountManagerImpl) account.getCopy();
                account.deepDestroyImpl();
                myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup, copiedAccount, ModelChangeEvent.TYPE_DELETE));
                // destroy object
                copiedAccount.destroyImpl();

            }
        } else if (theModelObject instanceof UserAccountImpl) {

            // User accounts are used as passed in rather than looked up by id, and nothing happens
            // when the group has no account manager.
            UserAccountImpl theChildObject = (UserAccountImpl) theModelObject;
            AccountManagerImpl parent = (AccountManagerImpl) myModelGroup.getAccountManager();
            if (parent != null) {
                parent.removeUserAccount(theChildObject);

                UserAccountImpl theDeletedObject = (UserAccountImpl) theChildObject.getCopy();

                theChildObject.deepDestroyImpl();

                myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup, theDeletedObject, ModelChangeEvent.TYPE_DELETE));
                // destroy object
                theDeletedObject.destroyImpl();
            }

        } else if (theModelObject instanceof CertificateManagerImpl) {
            CertificateManagerImpl object = (CertificateManagerImpl) myModelGroup.getModelRootImpl().getObject(theModelObject.getObjectId());
            if (object != null) {
                CertificateManagerImpl copiedObject = (CertificateManagerImpl) object.getCopy();

                object.deepDestroyImpl();
                myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup, copiedObject, ModelChangeEvent.TYPE_DELETE));

                // destroy object
                copiedObject.destroyImpl();

            }
        } else if (theModelObject instanceof IpSecConfigurationImpl) {
            IpSecConfigurationImpl object = (IpSecConfigurationImpl) myModelGroup.getModelRootImpl().getObject(theModelObject.getObjectId());
            if (object != null) {
                IpSecConfigurationImpl copiedObject = (IpSecConfigurationImpl) object.getCopy();
                object.deepDestroyImpl();

                myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup, copiedObject, ModelChangeEvent.TYPE_DELETE));

                // destroy object
                copiedObject.destroyImpl();

            }
        } else if (theModelObject instanceof IpSecPolicyImpl) {
            IpSecConfigurationImpl parent = (IpSecConfigurationImpl) myModelGroup.getIpSecConfiguration();
            IpSecPolicyImpl object = (IpSecPolicyImpl) myModelGroup.getModelRootImpl().getObject(theModelObject.getObjectId());
            // A policy is removed only when both the IPsec configuration and the live policy
            // exist.
            if (null != parent && null != object) {
                parent.removeIpSecPolicy(object);
                IpSecPolicyImpl copiedObject = (IpSecPolicyImpl) object.getCopy();
                object.deepDestroyImpl();
                myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup, copiedObject, ModelChangeEvent.TYPE_DELETE));
                copiedObject.destroyImpl();
            }

        }
    }

    /*
     * Set the Attributes
     */

    private void setAccountManagerFromRamlAttributes(AccountManagerImpl theAccountManagerImpl, RAMLManagedObject theAccountObject) {

        // Only parameters present in the RAML object change the manager, and a connection type
        // that is not a table key is skipped. Serves both new and existing managers.
        if (theAccountObject.getParameter("ldapConnectionType") != null) {

            if (theLdapConnTypeRamlToModelMap.containsKey(theAccountObject.getParameter("ldapConnectionType").getValue())) {

                theAccountManagerImpl.setLdapConnTypeImpl(theLdapConnTypeRamlToModelMap.get(theAccountObject.getParameter("ldapConnectionType")
                        .getValue()));
            }

        }

        if (theAccountObject.getParameter("primaryLdapPort") != null) {

            theAccountManagerImpl.setPrimaryLdapIpPortImpl(theAccountObject.getParameter("primaryLdapPort").getValueAsInt());
        }

        if (theAccountObject.getParameter("primaryLdapServer") != null) {
            theAccountManagerImpl.setPrimaryLdapIpAddressImpl(getAddressFromString(theAccountObject.getParameter("primaryLdapServer").getValue()));

        }
    }

    /**
     * Reads the overall state, registers the collection with a create event, then rebuilds its
     * entries. The collection must be on the group before entries are made, because each entry's
     * id is derived from the group's collection.
     */
    private void setIkeSaCollectionFromRamlAttributes(IkeSecurityAssociationCollectionImpl theIkeSaCollection, RAMLManagedObject theIkeAssociationObject) {

        RAMLParameter param = theIkeAssociationObject.getParameter("operationalState");

        if (null != param) {
            if (theIkeSaOperationalStateRamlToModelMap.containsKey(param.getValue())) {
                theIkeSaCollection.setOverallIkeSasOperationalStateImpl(theIkeSaOperationalStateRamlToModelMap.get(param.getValue()));
            }
        }

        // Add ControllerObject to System
        addSecurityDataModelObject(theIkeSaCollection, true);

        // Add ChildObjects to System
        RAMLItemList itemList = (RAMLItemList) theIkeAssociationObject.getList("ikeAssociations");
        // clear List
        theIkeSaCollection.clearAllIkeSecurityAssociations();
        IkeSecurityAssociationImpl ikeAssoz;

        // After the clear above, the entries are exactly the items of this RAML list; without a
        // list the collection stays empty.
        if (null != itemList) {
            Vector<RAMLItem> v = (Vector<RAMLItem>) (Vector) itemList.getItems();
            for (RAMLItem i : v) {

                ikeAssoz = new IkeSecurityAssociationImpl(null, myModelGroup);
                ikeAssoz.setIkeSecurityAssociationCollection(theIkeSaCollection);
                setIkeSecurityAssociationFromRamlAttributes(ikeAssoz, i);
                // The id is built after the attributes and before registration, because
                // addSecurityDataModelObject adds the entry to the root under that id. The number
                // comes from the collection.
                createObjectId(ikeAssoz);
                addSecurityDataModelObject(ikeAssoz, true);

            }
        }

    }

    /**
     * Only the remote tunnel endpoint and peer state are read; other parameters of the item are
     * ignored.
     */
    private void setIkeSecurityAssociationFromRamlAttributes(IkeSecurityAssociationImpl theIkeSaImpl, RAMLItem theIkeAssociationItem) {

        RAMLParameter param;

        param = theIkeAssociationItem.getParameter("remoteTunnelEndpoint");
        if (null != param) {
            theIkeSaImpl.setRemoteTunnelEndpointImpl(Helper.getIpAddressFromString(param.getValue()));
        }

        param = theIkeAssociationItem.getParameter("peerState");
        if (null != param) {
            theIkeSaImpl.setPeerStateImpl(param.getValue());

        }

    }

    /**
     * The association list text is stored as the description; without that parameter the object
     * gets no id and is not registered.
     */
    private void setIpSaFromRamlAttributes(IpSecurityAssociationImpl theIkeSecurityAssociation, RAMLManagedObject theIpSecurityAssociationObject) {

        RAMLParameter param = theIpSecurityAssociationObject.getParameter("associationList");

        if (null != param) {
            theIkeSecurityAssociation.setDescriptionImpl(param.getValue());
            createObjectId(theIkeSecurityAssociation);

            // Add ControllerObject to System
            addSecurityDataModelObject(theIkeSecurityAssociation, true);
        }

    }

    /**
     * Serves both new and existing configurations. ICMP flags are read only when FlagManager
     * supports them, and Boolean.valueOf gives true only for "true" in any letter case, so any
     * other text sets false. The policy list is then rebuilt from "securityPolicies": it is
     * cleared, and each item becomes a new policy with a fresh numbered id, registered with a
     * create event.
     */
    private void setIpSecConfigurationFromRamlAttributes(IpSecConfigurationImpl theIpSecConfigImpl, RAMLManagedObject theIpSecObject) {

        if (FlagManager.isIcmpSettingsSupported()) {
            if (null != theIpSecObject.getParameter("icmpDestUnreachEnabled")) {

                theIpSecConfigImpl.setIcmpDestUnreachEnabledImpl(Boolean.valueOf(theIpSecObject.getParameter("icmpDestUnreachEnabled").getValue()));
            }
            if (null != theIpSecObject.getParameter("icmpEchoReplyEnabled")) {

                theIpSecConfigImpl.setIcmpEchoReplyEnabledImpl(Boolean.valueOf(theIpSecObject.getParameter("icmpEchoReplyEnabled").getValue()));
            }
            if (null != theIpSecObject.getParameter("icmpEchoRequestEnabled")) {

                theIpSecConfigImpl.setIcmpEchoRequestEnabledImpl(Boolean.valueOf(theIpSecObject.getParameter("icmpEchoRequestEnabled").getValue()));
            }
            if (null != theIpSecObject.getParameter("icmpEnabled")) {

                theIpSecConfigImpl.setIcmpEnabledImpl(Boolean.valueOf(theIpSecObject.getParameter("icmpEnabled").getValue()));
            }

            if (null != theIpSecObject.getParameter("icmpParameterProblem")) {

                theIpSecConfigImpl.setIcmpParameterProblemImpl(Boolean.valueOf(theIpSecObject.getParameter("icmpParameterProblem").getValue()));
            }

            if (null != theIpSecObject.getParameter("icmpTimeExceededEnabled")) {

                theIpSecConfigImpl.setIcmpTimeExceededEnabledImpl(Boolean.valueOf(theIpSecObject.getParameter("icmpTimeExceededEnabled").getValue()));
            }

        }

        if (null != theIpSecObject.getParameter("ipSecEnabled")) {

            theIpSecConfigImpl.setIpSecEnabledImpl(Boolean.valueOf(theIpSecObject.getParameter("ipSecEnabled").getValue()));
        }

        // Add ControllerObject to System
        if (theIpSecConfigImpl.isCopy()) {
            // Registration happens only for an object still flagged as a copy, so one already
            // cleared by addSecurityDataModelObject is not added again. It must come before the
            // policies, whose ids derive from the group's configuration.
            addSecurityDataModelObject(theIpSecConfigImpl, true);
        }

        // Add ChildObjects to System
        RAMLItemList itemList = (RAMLItemList) theIpSecObject.getList("securityPolicies");

        // clear List to prevent duplicates
        theIpSecConfigImpl.clearAllIpSecPolicies();
        IpSecPolicyImpl ipSecPolicy;

        // Without a securityPolicies list, the configuration is left with no policies after the
        // clear.
        if (null != itemList) {
            Vector<RAMLItem> v = (Vector<RAMLItem>) (Vector) itemList.getItems();
            for (RAMLItem i : v) {

                // Each policy is created through the configuration, filled from RAML, given an id
                // and registered, in that order.
                ipSecPolicy = (IpSecPolicyImpl) theIpSecConfigImpl.createIpSecPolicy();
                setIpSecPolicyFromRamlAttributes(ipSecPolicy, i);
                createObjectId(ipSecPolicy);
                addSecurityDataModelObject(ipSecPolicy, true);

            }
        }

    }

    /**
     * Each parameter present overrides the policy's current value. Enum strings that are not table
     * keys leave the value unchanged, except the anti-replay window size, which falls back to
     * SIZE_128. No authentication parameter is read.
     */
    private void setIpSecPolicyFromRamlAttributes(IpSecPolicyImpl theIpSecPolicyImpl, RAMLItem theIpSecPolicyItem) {

        RAMLParameter param;

        param = theIpSecPolicyItem.getParameter("policyNumber");
        if (null != param) {
            theIpSecPolicyImpl.setPolicyNumberImpl(param.getValueAsInt());

        }

        param = theIpSecPolicyItem.getParameter("ipSecStatus");
        if (null != param) {
            if (theIpSecStatusRamlToModelMap.containsKey(param.getValue())) {

                theIpSecPolicyImpl.setIpSecStatusImpl(theIpSecStatusRamlToModelMap.get(param.getValue()));
            }
        }

        param = theIpSecPolicyItem.getParameter("localIpAddress");
        if (null != param) {
            theIpSecPolicyImpl.setLocalIpAddressImpl(Helper.getIpAddressFromString(param.getValue()));
        }

        param = theIpSecPolicyItem.getParameter("localNetmask");
        if (null != param) {
            theIpSecPolicyImpl.setLocalNetmaskImpl(Helper.getSubnetMaskFromString(param.getValue()));
        }

        param = theIpSecPolicyItem.getParameter("remoteIpAddress");
        if (null != param) {
            theIpSecPolicyImpl.setRemoteIpAddressImpl(Helper.getIpAddressFromString(param.getValue()));
        }

        param = theIpSecPolicyItem.getParameter("remoteNetmask");
        if (null != param) {
            theIpSecPolicyImpl.setRemoteNetmaskImpl(Helper.getSubnetMaskFromString(param.getValue()));
        }

        param = theIpSecPolicyItem.getParameter("localIpPort");
        if (null != param) {
            theIpSecPolicyImpl.setLocalIpPortImpl(param.getValueAsInt());
        }

        param = theIpSecPolicyItem.getParameter("localTunnelEndpoint");
        if (null != param) {
            theIpSecPolicyImpl.setLocalTunnelEndpointImpl(Helper.getIpAddressFromString(param.getValue()));
        }

        param = theIpSecPolicyItem.getParameter("protocol");
        if (null != param) {
            theIpSecPolicyImpl.setProtocolImpl(param.getValueAsInt());
        }

        param = theIpSecPolicyItem.getParameter("remoteIpPort");
        if (null != param) {
            theIpSecPolicyImpl.setRemoteIpPortImpl(param.getValueAsInt());
        }

        param = theIpSecPolicyItem.getParameter("remoteTunnelEndpoint");
        if (null != param) {
            theIpSecPolicyImpl.setRemoteTunnelEndpointImpl(Helper.getIpAddressFromString(param.getValue()));
        }
        param = theIpSecPolicyItem.getParameter("antiReplayEnabled");
        if (null != param) {
            theIpSecPolicyImpl.setAntiReplayEnabledImpl(Boolean.valueOf(param.getValue()));
        }
        param = theIpSecPolicyItem.getParameter("antiReplayWindowSize");
        if (null != param) {
            if (theAntiReplayWindowSizeRamlToModelMap.containsKey(param.getValue())) {

                theIpSecPolicyImpl.setAntiReplayWindowSizeImpl(theAntiReplayWindowSizeRamlToModelMap.get(param.getValue()));
            } else {

                // Unrecognised sizes become SIZE_128, not the SIZE_256 that setDefaultValues uses.
                theIpSecPolicyImpl.setAntiReplayWindowSizeImpl(IpSecPolicy.AntiReplayWindowSize.SIZE_128);
            }
        }

        param = theIpSecPolicyItem.getParameter("encryptionMethod");

        if (null != param) {
            if (theEncryptionMethodRamlToModelMap.containsKey(param.getValue())) {

                theIpSecPolicyImpl.setEncryptionMethodImpl(theEncryptionMethodRamlToModelMap.get(param.getValue()));
            }
        }

        param = theIpSecPolicyItem.getParameter("ikeProtocol");
        if (null != param) {
            if (theIkeProtocolRamlToModelMap.containsKey(param.getValue())) {

                theIpSecPolicyImpl.setIkeProtocolImpl(theIkeProtocolRamlToModelMap.get(param.getValue()));
            }
        }

        param = theIpSecPolicyItem.getParameter("ikeEncryptionMethod");
        if (null != param) {
            if (theIkeEncryptionMethodRamlToModelMap.containsKey(param.getValue())) {

                theIpSecPolicyImpl.setIkeEncryptionMethodImpl(theIkeEncryptionMethodRamlToModelMap.get(param.getValue()));
            }
        }

        param = theIpSecPolicyItem.getParameter("dpddelay");
        if (null != param) {
            theIpSecPolicyImpl.setDpdDelayImpl(param.getValueAsInt());
        }

        param = theIpSecPolicyItem.getParameter("dpdtimeout");
        if (null != param) {
            theIpSecPolicyImpl.setDpdTimeoutImpl(param.getValueAsInt());
        }

        param = theIpSecPolicyItem.getParameter("saMaxLifeTime");
        if (null != param) {
            theIpSecPolicyImpl.setSaMaxLifeTimeImpl(param.getValueAsInt());
        }

    }

    /**
     * Defaults for a manager without LDAP data: empty primary and secondary addresses, port 389
     * for both, TLS connection type and NOT_CONNECTED status.
     */
    private void setDefaultValues(AccountManagerImpl theAccountManager) {

        // default values, do not harm if set twice
        theAccountManager.setPrimaryLdapIpAddressImpl(IpAddress.EMPTY_ADDRESS);
        theAccountManager.setSecondaryLdapIpAddressImpl(IpAddress.EMPTY_ADDRESS);

        theAccountManager.setPrimaryLdapIpPortImpl(389);
        theAccountManager.setSecondaryLdapIpPortImpl(389);

        theAccountManager.setLdapConnTypeImpl(AccountManager.LdapConnType.TLS);

        theAccountManager.setLdapConnStatusImpl(AccountManager.LdapConnStatus.NOT_CONNECTED);
    }

    /**
     * Integer.MAX_VALUE marks an unset server port, the same value the RAML readers substitute for
     * ports outside 1..65535. Update times start at 30, the CA subject name is empty and the CRL
     * period is 0.
     */
    private void setDefaultValues(CertificateManagerImpl theCertificateManager) {

        theCertificateManager.setCmpServerAddressImpl(IpAddress.EMPTY_ADDRESS);
        theCertificateManager.setCmpServerPort(Integer.MAX_VALUE);

        theCertificateManager.setCertRepServerAddressImpl(IpAddress.EMPTY_ADDRESS);
        theCertificateManager.setCertRepServerPort(Integer.MAX_VALUE);

        theCertificateManager.setBtsCertificateUpdateTimeImpl(30);
        theCertificateManager.setCaCertificateUpdateTimeImpl(30);
        theCertificateManager.setCaSubjectNameImpl("");
        theCertificateManager.setCrlUpdatePeriodImpl(0);

    }

    /**
     * Exists so the public setDefaultValues accepts IPsec configurations; it changes nothing.
     */
    private void setDefaultValues(IpSecConfigurationImpl theIpSecConfigImpl) {
        // nothing to do yet

    }

    /**
     * New policies default to PROTECT with IKEv2, with both encryption choices set to the
     * AES-or-3DES option. Anti-replay is on with a window of 256, the DPD delay is 10 and the
     * timeout 120, and the SA lifetime is 86400. Ports and protocol are -1, addresses and netmasks
     * are empty, and the policy number is Integer.MAX_VALUE.
     */
    private void setDefaultValues(IpSecPolicyImpl theIpSecPolicyImpl) {

        theIpSecPolicyImpl.setAntiReplayEnabledImpl(true);
        theIpSecPolicyImpl.setAntiReplayWindowSizeImpl(IpSecPolicy.AntiReplayWindowSize.SIZE_256);
        theIpSecPolicyImpl.setAuthenticationImpl(IpSecPolicy.Authentication.certificate);
        theIpSecPolicyImpl.setDpdDelayImpl(10);
        theIpSecPolicyImpl.setDpdTimeoutImpl(120);
        theIpSecPolicyImpl.setEncryptionMethodImpl(IpSecPolicy.EncryptionMethod.ENC_AES_128_CBC_OR_3DES_192_CBC);
        theIpSecPolicyImpl.setIkeEncryptionMethodImpl(IpSecPolicy.IkeEncryptionMethod.ENC_AES_128_CBC_OR_3DES_192_CBC);
        theIpSecPolicyImpl.setIkeProtocolImpl(IpSecPolicy.IkeProtocol.IKE_V2);
        theIpSecPolicyImpl.setIpSecStatusImpl(IpSecPolicy.IpSecStatus.PROTECT);
        theIpSecPolicyImpl.setLocalIpAddressImpl(IpAddress.EMPTY_ADDRESS);
        theIpSecPolicyImpl.setLocalNetmaskImpl(SubnetMask.EMPTY_NETMASK);
        theIpSecPolicyImpl.setRemoteIpAddressImpl(IpAddress.EMPTY_ADDRESS);
        theIpSecPolicyImpl.setRemoteNetmaskImpl(SubnetMask.EMPTY_NETMASK);
        theIpSecPolicyImpl.setLocalTunnelEndpointImpl(IpAddress.EMPTY_ADDRESS);
        theIpSecPolicyImpl.setLocalNetmaskImpl(SubnetMask.EMPTY_NETMASK);
        theIpSecPolicyImpl.setRemoteTunnelEndpointImpl(IpAddress.EMPTY_ADDRESS);
        theIpSecPolicyImpl.setRemoteNetmaskImpl(SubnetMask.EMPTY_NETMASK);
        theIpSecPolicyImpl.setLocalIpPortImpl(-1);
        theIpSecPolicyImpl.setRemoteIpPortImpl(-1);
        theIpSecPolicyImpl.setProtocolImpl(-1);
        theIpSecPolicyImpl.setSaMaxLifeTimeImpl(86400);
        theIpSecPolicyImpl.setPolicyNumberImpl(Integer.MAX_VALUE);
    }

    /**
     * Repeats the operation check made by processRamlUpdateOperation, re-reads the present
     * attributes onto the existing manager and fires a modify event.
     */
    private void updateAccountManagerRamlAttributes(RAMLManagedObject theAccountObject) {
        if (null != theAccountObject && (theAccountObject.getOperation().equals("update") || theAccountObject.getOperation().equals("action"))) {

            String objectLmoid = RamlUtilities.convertDistNameToLMOID(theAccountObject.getDistName());

            AccountManagerImpl theExistingAccountManagerImpl = (AccountManagerImpl) myModelGroup.getModelRootImpl().getObject(objectLmoid);

            setAccountManagerFromRamlAttributes(theExistingAccountManagerImpl, theAccountObject);

            notifyModelObjectChanged(theExistingAccountManagerImpl);

        }

    }

    /**
     * The existing configuration goes through the same reader as a new one, so its policy list is
     * cleared and rebuilt from this RAML object with freshly numbered ids.
     */
    private void updateIpSecConfigurationRamlAttributes(RAMLManagedObject theIpSecConfigObject) {
        if (null != theIpSecConfigObject
                && (theIpSecConfigObject.getOperation().equals("update") || theIpSecConfigObject.getOperation().equals("action"))) {

            String objectLmoid = RamlUtilities.convertDistNameToLMOID(theIpSecConfigObject.getDistName());

            IpSecConfigurationImpl theExistingConfigurationImpl = (IpSecConfigurationImpl) myModelGroup.getModelRootImpl().getObject(objectLmoid);
            setIpSecConfigurationFromRamlAttributes(theExistingConfigurationImpl, theIpSecConfigObject);
            notifyModelObjectChanged(theExistingConfigurationImpl);

        }
    }

    /**
     * Updates the existing certificate manager from the parameters present, handles the
     * addRootCertificate and removeRootCertificate actions by their actionName attribute, then
     * fires one modify event. Unlike the create path, an empty crServerIpAddress is accepted and
     * becomes the empty address, and the CRL issuer and update times are not read.
     */
    private void updateCertificateManagerRamlAttributes(RAMLManagedObject theCertManagerObject) {
        if (null != theCertManagerObject
                && (theCertManagerObject.getOperation().equals("update") || theCertManagerObject.getOperation().equals("action"))) {

            String objectLmoid = RamlUtilities.convertDistNameToLMOID(theCertManagerObject.getDistName());

            CertificateManagerImpl theExistingCertManagerImpl = (CertificateManagerImpl) myModelGroup.getModelRootImpl().getObject(objectLmoid);

            if (theCertManagerObject.getParameter("btsCertificateUpdateTime") != null) {
                theExistingCertManagerImpl.setBtsCertificateUpdateTimeImpl(theCertManagerObject.getParameter("btsCertificateUpdateTime")
                        .getValueAsInt());
            }

            if (theCertManagerObject.getParameter("caCertificateUpdateTime") != null) {

                theExistingCertManagerImpl.setCaCertificateUpdateTimeImpl(theCertManagerObject.getParameter("caCertificateUpdateTime")
                        .getValueAsInt());
            }

            if (theCertManagerObject.getParameter("cmpServerIpAddress") != null) {

                theExistingCertManagerImpl.setCmpServerAddressImpl(getAddressFromString(theCertManagerObject.getParameter("cmpServerIpAddress")
                        .getValue()));
            }

            // Same clamp as on creation: ports outside 1..65535 are stored as Integer.MAX_VALUE.
            if (theCertManagerObject.getParameter("cmpServerPort") != null) {
                int port = Integer.parseInt(theCertManagerObject.getParameter("cmpServerPort").getValue());
                if ((port < 1) || (port > 65535)) {
                    port = Integer.MAX_VALUE;
                }
                theExistingCertManagerImpl.setCmpServerPortImpl(port);
            }

            if (theCertManagerObject.getParameter("crServerIpAddress") != null) {

                theExistingCertManagerImpl.setCertRepServerAddressImpl(getAddressFromString(theCertManagerObject.getParameter("crServerIpAddress")
                        .getValue()));
            }

            if (theCertManagerObject.getParameter("crServerPort") != null) {
                int port = Integer.parseInt(theCertManagerObject.getParameter("crServerPort").getValue());
                if ((port < 1) || (port > 65535)) {
                    port = Integer.MAX_VALUE;
                }
                theExistingCertManagerImpl.setCertRepServerPortImpl(port);
            }

            if (theCertManagerObject.getParameter("ownCertificate") != null) {
                String certificate = theCertManagerObject.getParameter("ownCertificate").getValue();
                if (null != certificate && !certificate.equals("")) {
                    theExistingCertManagerImpl.setNeCertificateImpl((generateCertificateFromString(certificate)));
                }
            }
            if (theCertManagerObject.getParameter("vendorCertificate") != null) {
                String vendorCertText = theCertManagerObject.getParameter("vendorCertificate").getValue();
                if (null != vendorCertText && !vendorCertText.equals("")) {
                    theExistingCertManagerImpl.setVendorCertificateImpl(generateCertificateFromString(vendorCertText));
                }
            }
            // Listed root certificates are passed to addRootCertificateImpl one by one, without
            // clearing the existing set first.
            if (theCertManagerObject.getList("rootCertificates") != null) {

                processRootCertificatesRamlItemList(RamlUtilities.getRamlParameterList(theCertManagerObject, "rootCertificates"),
                        theExistingCertManagerImpl);

            }

            if (theCertManagerObject.getParameter("vendorCertificate") != null) {

                String vendorCertText = theCertManagerObject.getParameter("vendorCertificate").getValue();
                if (null != vendorCertText && !vendorCertText.equals("")) {
                    theExistingCertManagerImpl.setVendorCertificateImpl(generateCertificateFromString(vendorCertText));
                }
            }
            // For this action the certificate text is in the request's "certificate" parameter,
            // which is why processRamlOperation maps the request object for actions.
            if ("addRootCertificate".equals(theCertManagerObject.getAttribute("actionName"))) {
                if (theCertManagerObject.getParameter("certificate") != null) {
                    theExistingCertManagerImpl.addRootCertificateImpl(generateCertificateFromString(theCertManagerObject.getParameter("certificate")
                            .getValue()));
                }
            }
            if ("removeRootCertificate".equals(theCertManagerObject.getAttribute("actionName"))) {
                if (theCertManagerObject.getParameter("serialNumber") != null && theCertManagerObject.getParameter("issuer") != null) {
                    String serialNo = theCertManagerObject.getParameter("serialNumber").getValue();
                    String issuer = theCertManagerObject.getParameter("issuer").getValue();

                    // The serial number arrives as hexadecimal text, so "1A" becomes 26; non-hex
                    // text makes the BigInteger constructor throw NumberFormatException.
                    theExistingCertManagerImpl.removeRootCertificateImpl(new BigInteger(serialNo, 16), issuer);
                }
            }
            if (theCertManagerObject.getParameter("caSubjectName") != null) {

                theExistingCertManagerImpl.setCaSubjectNameImpl(theCertManagerObject.getParameter("caSubjectName").getValue());
            }

            if (theCertManagerObject.getParameter("crlUpdatePeriod") != null) {

                theExistingCertManagerImpl.setCrlUpdatePeriodImpl(Integer.valueOf(theCertManagerObject.getParameter("crlUpdatePeriod").getValue()));
            }
            
            notifyModelObjectChanged(theExistingCertManagerImpl);

        }
    }

    /**
     * Sets the user name on the existing account. A rejected name is logged, and the modify event
     * fires anyway.
     */
    private void updateLocalAccountRamlAttributes(RAMLManagedObject theLuacObject) {
        if (null != theLuacObject && (theLuacObject.getOperation().equals("update") || theLuacObject.getOperation().equals("action"))) {

            String objectLmoid = RamlUtilities.convertDistNameToLMOID(theLuacObject.getDistName());

            UserAccountImpl theUacImpl = (UserAccountImpl) myModelGroup.getModelRootImpl().getObject(objectLmoid);

            if (theLuacObject.getParameter("userName") != null) {
                try {
                    theUacImpl.setUsername(theLuacObject.getParameter("userName").getValue());
                } catch (Exception e) {
                    myLogger.error("ATTR_LUAC_USERNAME has invalid value! ");
                }

            }
            notifyModelObjectChanged(theUacImpl);

        }

    }

    /*
     * Helpers
     */

    private IpAddress getAddressFromString(String value) {

        IpAddress ipAddress;

        if (value == null || value.isEmpty() || value.equals("0.0.0.0")) {
            ipAddress = IpAddress.EMPTY_ADDRESS;
        } else {
            ipAddress = new IpAddress(value);

        }
        return ipAddress;

    }

    /**
     * Converts the text to bytes with the platform default charset and reads them with the JDK
     * X.509 CertificateFactory, which accepts DER or Base64 PEM input. Any failure becomes an
     * Error rather than a PException, so catch (Exception) blocks in callers do not stop it.
     */
    private X509Certificate generateCertificateFromString(String certificateString) {
        ByteArrayInputStream is = new ByteArrayInputStream(certificateString.getBytes());
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X.509");
            return (X509Certificate) cf.generateCertificate(is);
        } catch (Exception e) {
            throw new Error("Generating certificate from string failed");

        }

    }

    /**
     * A null list is skipped. Certificates are added in list order, so one that fails to parse
     * raises Error after the earlier ones were already added.
     */
    private void processRootCertificatesRamlItemList(List<RAMLParameter> theList, CertificateManagerImpl object) {

        RAMLParameter rootCert;

        if (null != theList) {

            Iterator<RAMLParameter> itr = theList.iterator();

            while (itr.hasNext()) {
                rootCert = itr.next();

                object.addRootCertificateImpl(generateCertificateFromString(rootCert.getValue()));
            }
        }

    }

}
