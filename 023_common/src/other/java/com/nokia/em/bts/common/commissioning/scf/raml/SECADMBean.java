/*
 * Wraps a SECADM managed object as a bean whose getters and setters pass its SSH and service-port
 * parameters to the inherited parameter accessors. On construction, each of six simple parameters
 * that is empty is filled from the default declared in its metadata, and enum defaults are turned
 * from their integer index into the enum's text. The service user public key list is rebuilt in a
 * fixed order. clearServiceUserPublicKeysFromBean removes the old list and creates a new one in
 * myNewServiceUserPublicKeys. addNewServiceUserPublicKeyItem then fills that list, and
 * addNewServicePublicKeys attaches it as a child.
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

public class SECADMBean extends ManagedObjectBean {

    /**
     * Parameter names used both to read values and to look up metadata for defaults.
     */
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
     * Key list under construction; it stays null until clearServiceUserPublicKeysFromBean runs, so
     * calling either add method first throws NullPointerException.
     */
    private ListBean myNewServiceUserPublicKeys;

    public SECADMBean() {

        // Delegates with a fresh RAMLCMData so that the default-filling step in the main
        // constructor still runs.
        this(new RAMLManagedObject("", "", new RAMLCMData()), "");
    }

    public SECADMBean(RAMLManagedObject mo, String id) {

        super(mo, id);
        // Runs after super so the parameters of mo can be read; only empty ones are overwritten,
        // so values already present in mo are kept.
        initializeEmptySimpleParameters();
    }

    public SECADMBean(ManagedObjectBean mob) {

        // Reuses the managed object and id of another bean and goes through the main constructor,
        // so empty parameters get their defaults here too.
        this(mob.getManagedObject(), mob.getId());
    }

    private void initializeEmptySimpleParameters() {

        // When a parameter has no metadata or no default, getDefaultValue returns null and that
        // null is passed to the setter.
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

            // The two act parameters go through setEnumParameterValue, while the four above go
            // through setParameterValue.
            setActServiceAccountSshValue(getDefaultValue(ACT_SERVICE_ACCOUNT_SSH));
        }
        if (ServiceAccessRAMLUtils.isValueEmpty(getParameter(ACT_SERVICE_PORT_STATE))) {

            setActServicePortStateValue(getDefaultValue(ACT_SERVICE_PORT_STATE));
        }
    }

    /**
     * Gets the default value of the parameter from meta data 
     * 
     * @param name the name of the parameter
     */
    private String getDefaultValue(String name) {

        // A parameter unknown to the metadata yields null instead of a default.
        RAMLMetaParameter mp = getMetaDataForParameter(name);
        if (mp == null) {
            return null;
        }
        // The value type is cast to RAMLSimpleType; a metadata parameter with any other value type
        // throws ClassCastException here.
        RAMLSimpleType rst = (RAMLSimpleType) mp.getValueType();
        RAMLDefaultValue<Object> rdv = (RAMLDefaultValue) rst.getDefaultValue();
        // Null is returned both when no default is declared and when the declared default holds
        // null.
        if ((null != rdv) && (null != rdv.getValue())) {
            if (rst instanceof RAMLDecimal) {
                RAMLDecimal rd = (RAMLDecimal) rst;
                return rd.getDefaultValue().getValue().toString();

            } else if (rst instanceof RAMLEnum) {
                // Enum defaults are stored as an Integer index and returned as display text; for
                // example, a stored default of 1 returns ramlEnum.getText(1).
                int iValue = ((Integer) rdv.getValue()).intValue();
                RAMLEnum ramlEnum = (RAMLEnum) rst;
                return ramlEnum.getText(iValue);
            } else {
                // Any other simple type uses the stored value's toString.
                return rdv.getValue().toString();
            }
        }
        return null;
    }

    public static String getSecadmClassName() {

        return SECADM_CLASS_NAME;
    }

    public String getServiceAccountSshStatusValue() {

        // Returns the enum text form of the value.
        return getEnumParameterValue(SERVICE_ACCOUNT_SSH_STATUS);
    }

    public String getServicePortStatusValue() {

        return getEnumParameterValue(SERVICE_PORT_STATUS);
    }

    public Integer getSshClientAliveTimerValue() {

        // Returns an Integer, which the inherited accessor may give as null when the value is
        // absent.
        return getIntParameterValue(SSH_CLIENT_ALIVE_TIMER);
    }

    public Integer getSshSessionLoginDelayTimerValue() {

        return getIntParameterValue(SSH_SESSION_LOGIN_DELAY_TIMER);
    }

    public String getActServiceAccountSshValue() {

        return getEnumParameterValue(ACT_SERVICE_ACCOUNT_SSH);
    }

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

    /**
     * Writes the status as a plain string, unlike the act setters further down, which go through
     * setEnumParameterValue.
     */
    public void setServiceAccountSshStatusValue(String newStatus) {

        setParameterValue(SERVICE_ACCOUNT_SSH_STATUS, newStatus);
    }

    public void setServicePortStatusValue(String newStatus) {

        setParameterValue(SERVICE_PORT_STATUS, newStatus);
    }

    public void setSshClientAliveTimerValue(String newTimer) {

        setParameterValue(SSH_CLIENT_ALIVE_TIMER, newTimer);
    }

    /**
     * Sets new SSH Session Login Delay Timer to the bean
     *
     * @param newTimer the new timer value
     */
    public void setSshSessionLoginDelayTimerValue(String newTimer) {

        setParameterValue(SSH_SESSION_LOGIN_DELAY_TIMER, newTimer);
    }

    /**
     * Clear existing service user public keys from this MO
     */
    public void clearServiceUserPublicKeysFromBean() {

        // An existing key list is removed as a child; a new empty list is always prepared after
        // that, so the add methods can be used even when no list existed.
        ListBean listBean = getListBean(SERVICE_USER_PUBLIC_KEYS);
        if (listBean != null) {
            removeChild(listBean);

        }
        initializeNewServicePublicKeys();
    }

    /**
     * Adds new service user public keys item
     *
     * @param keyDescription new keyDescription to be added
     * @param keyValue new keyValue to be added
     * @param counter index of the new user public item
     */
    public void addNewServiceUserPublicKeyItem(final String keyDescription, final String keyValue, int counter) {

        RAMLMetaParameter metaParameter = getMetaDataForParameter(SERVICE_USER_PUBLIC_KEYS);
        // Each item is named from the metadata full name with the counter appended, so counter 0
        // adds "0" to that name; the same counter passed twice gives two items with the same name.
        ListItemBean newListItem = myNewServiceUserPublicKeys.addListItemBean(metaParameter.getFullName() + counter);

        myNewServiceUserPublicKeys.setParamValue(newListItem, KEY_DESCRIPTION, keyDescription);
        myNewServiceUserPublicKeys.setParamValue(newListItem, KEY_VALUE, keyValue);
    }

    /**
     * Initialize new service public keys list
     */
    private void initializeNewServicePublicKeys() {

        myNewServiceUserPublicKeys = (ListBean) createListBean(null, getMetaDataForParameter(SERVICE_USER_PUBLIC_KEYS));
    }

    /**
     * Adds new service public keys to this MO
     */
    public void addNewServicePublicKeys() {

        // Attaches the list built since the last clearServiceUserPublicKeysFromBean, so that call
        // must come first.
        addChildNode(myNewServiceUserPublicKeys);
    }

    public void setActServiceAccountSshValue(String newStatus) {

        setEnumParameterValue(ACT_SERVICE_ACCOUNT_SSH, newStatus);
    }

    public void setActServicePortStateValue(String newStatus) {

        setEnumParameterValue(ACT_SERVICE_PORT_STATE, newStatus);
    }
}
