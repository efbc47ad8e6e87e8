/*
 * Wraps the SECADM managed object, giving typed access to the service port, the SSH service
 * account, the SSH timers and the serviceUserPublicKeys list, plus each parameter's metadata. Each
 * constructor fills any of six empty simple parameters with the default read from its metadata.
 * Public keys are replaced in order: clearServiceUserPublicKeysFromBean removes the current list
 * and builds a new list bean from metadata, addNewServiceUserPublicKeyItem fills it, and
 * addNewServicePublicKeys adds it as a child node. The myNewServiceUserPublicKeys field carries
 * that list between those calls.
 */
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
 * Represents "SECADM"-MO
 *
 */
public class SECADMBean extends ManagedObjectBean {

    public static final String ACT_SERVICE_PORT_STATE = "actServicePortState";
    public static final String ACT_SERVICE_ACCOUNT_SSH = "actServiceAccountSsh";
    public static final String PASSWORD_HISTORY_LENGTH = "passwdHistoryLength";
    public static final String SECADM_CLASS_NAME = "SECADM";
    public static final String SERVICE_ACCOUNT_SSH_STATUS = "serviceAccountSshStatus";
    public static final String SERVICE_PORT_STATUS = "servicePortStatus";
    public static final String SSH_CLIENT_ALIVE_TIMER = "sshClientAliveTimer";
    public static final String SSH_SESSION_LOGIN_DELAY_TIMER = "sshSessionLoginDelayTimer";
    public static final String SERVICE_USER_PUBLIC_KEYS = "serviceUserPublicKeys";
    public static final String KEY_DESCRIPTION = "keyDescription";
    public static final String KEY_VALUE = "keyValue";
    /**
     * Null until clearServiceUserPublicKeysFromBean runs; adding a key item before that throws
     * NullPointerException.
     */
    private ListBean myNewServiceUserPublicKeys;

    public SECADMBean() {
        // Builds on an empty-named managed object with new CM data, so every simple parameter
        // starts empty and gets its metadata default.
        this(new RAMLManagedObject("", "", new RAMLCMData()), "");
    }

    public SECADMBean(RAMLManagedObject object, String id) {
        super(object, id);
        // Defaults are filled on every construction, so getters right after construction return
        // the metadata defaults for parameters that were empty.
        initializeEmptySimpleParameters();
    }
    
    /**
     * Built from the given bean's managed object and id, and the default filling runs again.
     */
    public SECADMBean(ManagedObjectBean bean) {
        this(bean.getManagedObject(), bean.getId());
    }

    /** Sets empty simple parameters to their metadata default values */
    private void initializeEmptySimpleParameters() {
        // Each parameter is checked on its own, so only empty ones are overwritten and values
        // already set are kept.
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
        if (ServiceAccessRAMLUtils.isValueEmpty(getParameter(ACT_SERVICE_ACCOUNT_SSH))) {
            setActServiceAccountSshValue(getDefaultValue(ACT_SERVICE_ACCOUNT_SSH));
        }
        if (ServiceAccessRAMLUtils.isValueEmpty(getParameter(ACT_SERVICE_PORT_STATE))) {
            setActServicePortStateValue(getDefaultValue(ACT_SERVICE_PORT_STATE));
        }
    }
    
    /**
     * Turns a parameter's metadata default into the string form the setters take, or null when
     * there is no default, in which case the setter is given null.
     */
    private String getDefaultValue(String paramName) {
        RAMLMetaParameter metaParameter = getMetaDataForParameter(paramName);
        // Assumes the parameter's value type is a simple type; any other type fails the cast.
        RAMLSimpleType type = (RAMLSimpleType) metaParameter.getValueType();
        RAMLDefaultValue<Object> defaultValue = (RAMLDefaultValue<Object>) type.getDefaultValue();
        if (null != defaultValue && null != defaultValue.getValue()) {
            if (type instanceof RAMLDecimal) {
                // Decimal defaults are held as Double, so a default of 30 comes back as "30.0".
                return ((Double) ((RAMLDecimal) type).getDefaultValue().getValue()).toString();
            } else if (type instanceof RAMLEnum) {
                // Enum defaults are stored as an index, which getText turns into the enum's text.
                int index = (Integer) defaultValue.getValue();
                RAMLEnum ramlEnum = (RAMLEnum) type;
                return ramlEnum.getText(index);
            } else {
                return defaultValue.getValue().toString();
            }
        }
        return null;
    }


    public static String getSecadmClassName() {
        return SECADM_CLASS_NAME;
    }

    /**
     * Returns the serviceAccountSshStatus value
     */
    public String getServiceAccountSshStatusValue() {
        return getEnumParameterValue(SERVICE_ACCOUNT_SSH_STATUS);
    }

    /**
     * Returns the servicePortStatus value
     */
    public String getServicePortStatusValue() {
        return getEnumParameterValue(SERVICE_PORT_STATUS);
    }

    /**
     * The Integer is null when the timer has no value; the timer setters take the value as a
     * string.
     */
    public Integer getSshClientAliveTimerValue() {
        return getIntParameterValue(SSH_CLIENT_ALIVE_TIMER);
    }

    public Integer getSshSessionLoginDelayTimerValue() {
        return getIntParameterValue(SSH_SESSION_LOGIN_DELAY_TIMER);
    }

    /**
     * Returns the actServiceAccountSsh value
     */
    public String getActServiceAccountSshValue() {
        return getEnumParameterValue(ACT_SERVICE_ACCOUNT_SSH);
    }

    /**
     * Returns the actServicePortState value
     */
    public String getActServicePortStateValue() {
        return getEnumParameterValue(ACT_SERVICE_PORT_STATE);
    }

    public RAMLList getServiceUserPublicKeys() {
        return getList(SERVICE_USER_PUBLIC_KEYS);
    }

    public RAMLMetaParameter getServiceAccountSshStatusMetaData() {
        return getMetaDataForParameter(SERVICE_ACCOUNT_SSH_STATUS);
    }

    public RAMLMetaParameter getServicePortStatusMetaData() {
        return getMetaDataForParameter(SERVICE_PORT_STATUS);
    }

    public RAMLMetaParameter getSshClientAliveTimerMetaData() {
        return getMetaDataForParameter(SSH_CLIENT_ALIVE_TIMER);
    }

    public RAMLMetaParameter getSshSessionLoginDelayTimerMetaData() {
        return getMetaDataForParameter(SSH_SESSION_LOGIN_DELAY_TIMER);
    }

    public RAMLMetaParameter getServiceUserPublicKeysMetaData() {
        return getMetaDataForParameter(SERVICE_USER_PUBLIC_KEYS);
    }

    public RAMLMetaParameter getActServiceAccountSshMetaData() {
        return getMetaDataForParameter(ACT_SERVICE_ACCOUNT_SSH);
    }

    public RAMLMetaParameter getActServicePortStateMetaData() {
        return getMetaDataForParameter(ACT_SERVICE_PORT_STATE);
    }

    public void setServiceAccountSshStatusValue(String newStatus) {
        setParameterValue(SERVICE_ACCOUNT_SSH_STATUS, newStatus);
    }

    public void setServicePortStatusValue(String newStatus) {
        setParameterValue(SERVICE_PORT_STATUS, newStatus);
    }

    public void setSshClientAliveTimerValue(String newTimer) {
        setParameterValue(SSH_CLIENT_ALIVE_TIMER, newTimer);
    }

    public void setSshSessionLoginDelayTimerValue(String newTimer) {
        setParameterValue(SSH_SESSION_LOGIN_DELAY_TIMER, newTimer);
    }

    /**
     * Removes the current key list, if any, and starts a new one that is not a child until
     * addNewServicePublicKeys runs.
     */
    public void clearServiceUserPublicKeysFromBean() {
        ListBean listBean = getListBean(SERVICE_USER_PUBLIC_KEYS);
        if (listBean != null) {
            removeChild(listBean);
        }
        initializeNewServicePublicKeys();
    }

    /**
     * The item name is the list's metadata full name with the index appended, e.g. index 3 adds
     * "3"; the caller chooses the indexes, and nothing here checks for repeats.
     */
    public void addNewServiceUserPublicKeyItem(String keyDescription, String keyValue, int index) {
        ListItemBean itemBean = myNewServiceUserPublicKeys.addListItemBean(getMetaDataForParameter(SERVICE_USER_PUBLIC_KEYS)
                .getFullName() + index);
        myNewServiceUserPublicKeys.setParamValue(itemBean, KEY_DESCRIPTION, keyDescription);
        myNewServiceUserPublicKeys.setParamValue(itemBean, KEY_VALUE, keyValue);
    }

    private void initializeNewServicePublicKeys() {
        // Built from the list metadata with no list object behind it.
        myNewServiceUserPublicKeys = createListBean(null, getMetaDataForParameter(SERVICE_USER_PUBLIC_KEYS));
    }

    public void addNewServicePublicKeys() {
        // Adds the key list built since the last clearServiceUserPublicKeysFromBean; calling it
        // twice adds the same list bean twice.
        addChildNode(myNewServiceUserPublicKeys);
    }

    /**
     * The two act* values are written through the enum setter, while the status and timer setters
     * write plain strings.
     */
    public void setActServiceAccountSshValue(String newStatus) {
        setEnumParameterValue(ACT_SERVICE_ACCOUNT_SSH, newStatus);
    }

    public void setActServicePortStateValue(String newStatus) {
        setEnumParameterValue(ACT_SERVICE_PORT_STATE, newStatus);
    }
}
