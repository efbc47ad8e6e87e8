package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.srvc.utils.ServiceAccessRAMLUtils;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;

/**
 * Bean for SECADM and SECADM_R managed object classes.
 */
public class SECADMBean extends ManagedObjectBean {

    /** parameter name. */
    public static final String ACT_SERVICE_PORT_STATE = "actServicePortState";
    /** parameter name. */
    public static final String ACT_SERVICE_ACCOUNT_SSH = "actServiceAccountSsh";
    /** parameter name. */
    public static final String PASSWORD_HISTORY_LENGTH = "passwdHistoryLength";
    /** SECADM class name. */
    public static final String SECADM_CLASS_NAME = "SECADM";

    /** SECADM_R class name. */
    public static final String SECADM_R_CLASS_NAME = "SECADM_R";
    /** parameter name. */
    public static final String SERVICE_ACCOUNT_SSH_STATUS = "serviceAccountSshStatus";
    /** parameter name. */
    public static final String SERVICE_PORT_STATUS = "servicePortStatus";
    /** parameter name. */
    public static final String SSH_CLIENT_ALIVE_TIMER = "sshClientAliveTimer";
    /** parameter name. */
    public static final String SSH_SESSION_LOGIN_DELAY_TIMER = "sshSessionLoginDelayTimer";
    /** list parameter name. */
    public static final String SERVICE_USER_PUBLIC_KEYS = "serviceUserPublicKeys";
    /** list item parameter name. */
    public static final String ROOT_USER_PUBLIC_KEYS = "rootUserPublicKeys";

    public static final String SYSTEM_ACCT_PERM_ENABLE = "systemAcctPermEnable";

    public static final String KEY_CONTINUATION = "keyContinuation";

    public static final String KEY_DESCRIPTION = "keyDescription";
    /** list item parameter name. */
    public static final String KEY_VALUE = "keyValue";

    /**
     * Filled only by initializeNewServicePublicKeys, which runs from
     * clearServiceUserPublicKeysFromBean; until that call it is null and both
     * addNewServiceUserPublicKeyItem and addNewServicePublicKeys would hit a null list.
     */
    private ListBean myNewServiceUserPublicKeys;

    private ListBean myNewRootUserPublicKeys;

    public SECADMBean() {
        // Wraps an empty managed object with blank class, name and id, so every parameter starts
        // empty and gets its metadata default where metadata exists.
        this(new RAMLManagedObject("", "", new RAMLCMData()), "");
    }

    /**
     * Creates bean for given managed object and identifier.
     * 
     * @param mo the managed object
     * @param id String
     */

    public SECADMBean(RAMLManagedObject mo, String id) {
        super(mo, id);
        // Runs after super so the managed object and its metadata are in place before defaults are
        // read.
        initializeEmptySimpleParameters();
    }

    /**
     * Copy constructor.
     * 
     * @param bean ManagedObjectBean
     */
    public SECADMBean(ManagedObjectBean bean) {
        this(bean.getManagedObject(), bean.getId());
    }

    /**
     * Fills only parameters that are still empty, so values already in the managed object are
     * kept. If metadata has no default, the setter is called with null.
     */
    private void initializeEmptySimpleParameters() {
        if (ServiceAccessRAMLUtils.isValueEmpty(getParameter(SERVICE_ACCOUNT_SSH_STATUS))) {
            setServiceAccountSshStatusValue(getDefaultValue(SERVICE_ACCOUNT_SSH_STATUS));
        }
        if (ServiceAccessRAMLUtils.isValueEmpty(getParameter(SERVICE_PORT_STATUS))) {
            setServicePortStatusValue(getDefaultValue(SERVICE_PORT_STATUS));
        }
        if (ServiceAccessRAMLUtils.isValueEmpty(getParameter(SSH_CLIENT_ALIVE_TIMER))) {
            setSshClientAliveTimerValue(getDefaultValue(SSH_CLIENT_ALIVE_TIMER));
        }
        if (ServiceAccessRAMLUtils.isValueEmpty(getParameter(SSH_SESSION_LOGIN_DELAY_TIMER))) {
            setSshSessionLoginDelayTimerValue(getDefaultValue(SSH_SESSION_LOGIN_DELAY_TIMER));
        }

        // These two go through setEnumParameterValue, while the four above use setParameterValue
        // with the enum text.
        if (ServiceAccessRAMLUtils.isValueEmpty(getParameter(ACT_SERVICE_ACCOUNT_SSH))) {
            setActServiceAccountSshValue(getDefaultValue(ACT_SERVICE_ACCOUNT_SSH));
        }
        if (ServiceAccessRAMLUtils.isValueEmpty(getParameter(ACT_SERVICE_PORT_STATE))) {
            setActServicePortStateValue(getDefaultValue(ACT_SERVICE_PORT_STATE));
        }

    }

    /**
     * Returns the metadata default as text, or null when the parameter has no metadata or no
     * default. Decimals become Double text, for example 30.0. Enums map the stored index to its
     * text. Other types use toString.
     */
    private String getDefaultValue(String paramName) {
        RAMLMetaParameter metaParameter = getMetaDataForParameter(paramName);
        if (metaParameter == null) {
            return null;
        }
        // Assumes every parameter used here has a simple value type; a list type would fail this
        // cast.
        RAMLSimpleType type = (RAMLSimpleType) metaParameter.getValueType();
        RAMLDefaultValue<?> defaultValue = (RAMLDefaultValue<?>) type.getDefaultValue();
        if (null == defaultValue || null == defaultValue.getValue()) {
            return null;
        }
        if (type instanceof RAMLDecimal) {
            return (((RAMLDecimal) type).getDefaultValue().getValue()).toString();
        } else if (type instanceof RAMLEnum) {
            // An enum default is held as an item index, so it is turned into the item text that
            // the setters expect.
            int index = (Integer) defaultValue.getValue();
            RAMLEnum enumData = (RAMLEnum) type;
            return enumData.getText(index);
        } else {
            return defaultValue.getValue().toString();
        }
    }

    /**
     * Gets class name of SECADM MO.
     * 
     * @return String
     */
    public static String getSecadmClassName() {
        return SECADM_CLASS_NAME;
    }

    /**
     * Gets "ethernetPortSecurityEnabled" value.
     * 
     * @return Boolean
     */
    public Boolean getEthernetPortSecurityEnabledValue() {
        return getBooleanParameterValue("ethernetPortSecurityEnabled");
    }

    /**
     * Gets "serviceAccountSshStatus" value.
     * 
     * @return String
     */
    public String getServiceAccountSshStatusValue() {
        return getEnumParameterValue(SERVICE_ACCOUNT_SSH_STATUS);
    }

    /**
     * Gets "servicePortStatus" value.
     * 
     * @return String
     */
    public String getServicePortStatusValue() {
        return getEnumParameterValue(SERVICE_PORT_STATUS);
    }

    /**
     * Gets "sshClientAliveTimer" value.
     * 
     * @return Integer
     */
    public Integer getSshClientAliveTimerValue() {
        return getIntParameterValue(SSH_CLIENT_ALIVE_TIMER);
    }

    /**
     * Gets "sshSessionLoginDelayTimer" value.
     * 
     * @return Integer
     */
    public Integer getSshSessionLoginDelayTimerValue() {
        return getIntParameterValue(SSH_SESSION_LOGIN_DELAY_TIMER);
    }

    /**
     * Gets "actServiceAccountSsh" value.
     * 
     * @return String
     */
    public String getActServiceAccountSshValue() {
        return getEnumParameterValue(ACT_SERVICE_ACCOUNT_SSH);
    }

    /**
     * Gets "actServicePortState" value.
     * 
     * @return String
     */
    public String getActServicePortStateValue() {
        return getEnumParameterValue(ACT_SERVICE_PORT_STATE);
    }

    /**
     * Gets "serviceUserPublicKeys" list of SECADM.
     * 
     * @return RAMLList
     */
    public RAMLList getServiceUserPublicKeys() {
        return getList(SERVICE_USER_PUBLIC_KEYS);
    }

    /**
     * Gets "serviceAccountSshStatus" parameter meta data.
     * 
     * @return RAMLMetaParameter
     */
    public RAMLMetaParameter getServiceAccountSshStatusMetaData() {
        return getMetaDataForParameter(SERVICE_ACCOUNT_SSH_STATUS);
    }

    /**
     * Gets "servicePortStatus" parameter meta data.
     * 
     * @return RAMLMetaParameter
     */
    public RAMLMetaParameter getServicePortStatusMetaData() {
        return getMetaDataForParameter(SERVICE_PORT_STATUS);
    }

    /**
     * Gets "sshClientAliveTimer" parameter meta data.
     * 
     * @return RAMLMetaParameter
     */
    public RAMLMetaParameter getSshClientAliveTimerMetaData() {
        return getMetaDataForParameter(SSH_CLIENT_ALIVE_TIMER);
    }

    /**
     * Gets "sshSessionLoginDelayTimer" parameter meta data.
     * 
     * @return RAMLMetaParameter
     */
    public RAMLMetaParameter getSshSessionLoginDelayTimerMetaData() {
        return getMetaDataForParameter(SSH_SESSION_LOGIN_DELAY_TIMER);
    }

    /**
     * Gets "serviceUserPublicKeys" parameter meta data.
     * 
     * @return RAMLMetaParameter
     */
    public RAMLMetaParameter getServiceUserPublicKeysMetaData() {
        return getMetaDataForParameter(SERVICE_USER_PUBLIC_KEYS);
    }

    /**
     * Gets "actServiceAccountSsh" parameter meta data.
     * 
     * @return RAMLMetaParameter
     */
    public RAMLMetaParameter getActServiceAccountSshMetaData() {
        return getMetaDataForParameter(ACT_SERVICE_ACCOUNT_SSH);
    }

    /**
     * Gets "actServicePortState" parameter meta data.
     * 
     * @return RAMLMetaParameter
     */
    public RAMLMetaParameter getActServicePortStateMetaData() {
        return getMetaDataForParameter(ACT_SERVICE_PORT_STATE);
    }

    /**
     * Sets "sshClientAliveTimer" value.
     * 
     * @param newTimer the new time
     */
    public void setSshClientAliveTimerValue(String newTimer) {
        setParameterValue(SSH_CLIENT_ALIVE_TIMER, newTimer);
    }

    /**
     * Sets "serviceAccountSshStatus" value.
     * 
     * @param newStatus the new status
     */
    public void setServiceAccountSshStatusValue(String newStatus) {
        setParameterValue(SERVICE_ACCOUNT_SSH_STATUS, newStatus);
    }

    /**
     * Sets "servicePortStatus" value.
     * 
     * @param newStatus the new status
     */
    public void setServicePortStatusValue(String newStatus) {
        setParameterValue(SERVICE_PORT_STATUS, newStatus);
    }

    /**
     * Sets "sshSessionLoginDelayTimer" value.
     * 
     * @param newTimer the new timer
     */
    public void setSshSessionLoginDelayTimerValue(String newTimer) {
        setParameterValue(SSH_SESSION_LOGIN_DELAY_TIMER, newTimer);
    }

    /**
     * Sets "EthernetPortSecurityEnabled" parameter.
     * 
     * @param ethernetPortSecurityEnabled String
     */
    public void setEthernetPortSecurityEnabledValue(String ethernetPortSecurityEnabled) {
        setParameterValue("ethernetPortSecurityEnabled", ethernetPortSecurityEnabled);
    }

    /**
     * Removes the public keys list from bean and prepares a new empty one.
     */
    public void clearServiceUserPublicKeysFromBean() {
        // Removes the existing list child so the keys added next replace it instead of being
        // appended.
        ListBean listBean = getListBean(SERVICE_USER_PUBLIC_KEYS);
        if (listBean != null) {
            removeChild(listBean);
        }
        // A fresh empty list is created but not yet attached. addNewServicePublicKeys attaches it.
        initializeNewServicePublicKeys();

    }

    /**
     * Add new public key to proper list wrapper.
     * 
     * @param keyDescription description of public key
     * @param keyValue value of public key
     * @param index of public key
     */
    public void addNewServiceUserPublicKeyItem(String keyDescription, String keyValue, int index) {
        // Item names are the list's full name plus the index, so callers need distinct indexes to
        // get distinct items.
        ListItemBean serviceUserPublicKey = myNewServiceUserPublicKeys.addListItemBean(
                getMetaDataForParameter(SERVICE_USER_PUBLIC_KEYS).getFullName() + index);
        myNewServiceUserPublicKeys.setParamValue(serviceUserPublicKey, KEY_DESCRIPTION, keyDescription);
        myNewServiceUserPublicKeys.setParamValue(serviceUserPublicKey, KEY_VALUE, keyValue);
    }

    private void initializeNewServicePublicKeys() {
        // Created with no parent; addNewServicePublicKeys links it under this bean.
        myNewServiceUserPublicKeys = createListBean(null,
                getMetaDataForParameter(SERVICE_USER_PUBLIC_KEYS));
    }

    /**
     * Adds new service user public keys to bean.
     * 
     */
    public void addNewServicePublicKeys() {
        // Calling this twice without clearing first would add the same list node twice.
        addChildNode(myNewServiceUserPublicKeys);
    }

    /**
     * Sets "actServiceAccountSsh" value.
     * 
     * @param newStatus the new actServiceAccountSsh
     */
    public void setActServiceAccountSshValue(String newStatus) {
        setEnumParameterValue(ACT_SERVICE_ACCOUNT_SSH, newStatus);
    }

    /**
     * Sets "actServicePortState" value.
     * 
     * @param newStatus the new actServicePortState
     */
    public void setActServicePortStateValue(String newStatus) {
        setEnumParameterValue(ACT_SERVICE_PORT_STATE, newStatus);
    }


    /**
     * Gets "rootUserPublicKeys" list of SECADM.
     * 
     * @return RAMLList
     */
    public RAMLList getRootUserPublicKeys() {
        return getList(ROOT_USER_PUBLIC_KEYS);
    }

    /**
     * Removes the root user public keys list from bean and prepares a new empty one.
     */
    public void clearRootUserPublicKeysFromBean() {
        ListBean listBean = getListBean(ROOT_USER_PUBLIC_KEYS);
        if (listBean != null) {
            removeChild(listBean);
        }
        myNewRootUserPublicKeys = createListBean(null,
                getMetaDataForParameter(ROOT_USER_PUBLIC_KEYS));
    }

    /**
     * Add new root user public key to the list prepared by clearRootUserPublicKeysFromBean.
     * 
     * @param keyDescription description of public key
     * @param keyValue value of public key
     * @param index of public key
     */
    public void addNewRootUserPublicKeyItem(String keyDescription, String keyValue, int index) {
        ListItemBean rootUserPublicKey = myNewRootUserPublicKeys.addListItemBean(
                getMetaDataForParameter(ROOT_USER_PUBLIC_KEYS).getFullName() + index);
        myNewRootUserPublicKeys.setParamValue(rootUserPublicKey, KEY_DESCRIPTION, keyDescription);
        myNewRootUserPublicKeys.setParamValue(rootUserPublicKey, KEY_VALUE, keyValue);
    }

    /**
     * Adds the new root user public keys to bean.
     */
    public void addNewRootPublicKeys() {
        addChildNode(myNewRootUserPublicKeys);
    }

    /**
     * Sets "systemAcctPermEnable" value.
     * 
     * @param newStatus the new systemAcctPermEnable
     */
    public void setSystemAcctPermEnableValue(String newStatus) {
        setEnumParameterValue(SYSTEM_ACCT_PERM_ENABLE, newStatus);
    }

    /**
     * Sets "keyContinuation" value.
     * 
     * @param newValue the new keyContinuation
     */
    public void setKeyContinuationValue(String newValue) {
        setEnumParameterValue(KEY_CONTINUATION, newValue);
    }
}
