/*
 * Gives typed access to the iqCompression, linkSpeed, portId and portLabel parameters of a
 * CONNECTOR managed object. Reads and writes go through the inherited getParameterValue and
 * setParameterValue. The remove methods instead delete the parameter from the wrapped RAML object,
 * so it is left out rather than set to a value. Connectors cannot be deleted or copied, and the
 * parameter name helpers read the metadata definitions rather than values.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * Mo Class wrapper bean
 * 
 */
public class ConnectorBean extends ManagedObjectBean {
    public static final String CONNECTOR_CLASS_NAME = "CONNECTOR";
    public static final String CONNECTOR_ID = "connectorId";
    public static final String IQ_COMPRESSION = "iqCompression";
    public static final String LINKSPEED = "linkSpeed";
    public static final String PORTID = "portId";
    public static final String PORTLABEL = "portLabel";
    /**
     * Text value for portLabel, kept beside the parameter name for callers that fill in a default.
     */
    public static final String PORTLABEL_DEFAULT_VALUE = "OPT";

    public static final String UNITNAME_FBBC = "FBBC";
    public static final String PORT4 = "4";

    public ConnectorBean(RAMLManagedObject myObject, String distName) {
        super(myObject, distName);
    }

    @Override
    public boolean isDeletable() {
        return false;
    }

    @Override
    public boolean isCopyable() {
        return false;
    }

    /**
     * Returns an empty string rather than null when no managed object is wrapped.
     */
    public String getDistName() {
        return getManagedObject() == null ? "" : getManagedObject().getDistName();
    }

    /**
     * Looks the name up in the bean's metadata definition of the parameter, not in the MO's
     * current values.
     */
    public String getParameterName(String parameterName) {
        return this.getMetaData().getMetaParameter(parameterName).getName();
    }

    public String getParameterFullName(String parameterName) {
        return this.getMetaData().getMetaParameter(parameterName).getFullName();
    }

    public String getIQCompression() {
        return getParameterValue(IQ_COMPRESSION);
    }

    public void setIQCompression(String iqCompression) {
        setParameterValue(IQ_COMPRESSION, iqCompression);
    }
    
    /**
     * Calls the wrapped RAML object directly instead of setParameterValue, so iqCompression is
     * dropped from the MO instead of being given a new value.
     */
    public void removeIqCompression() {
        myObject.removeParameter(IQ_COMPRESSION);
    }

    public String getLinkspeed() {
        return getParameterValue(LINKSPEED);
    }

    public void setLinkspeed(String linkspeed) {
        setParameterValue(LINKSPEED, linkspeed);
    }
    
    /**
     * Drops linkSpeed from the MO the same way, bypassing setParameterValue.
     */
    public void removeLinkSpeed() {
        myObject.removeParameter(LINKSPEED);
    }

    public String getPortId() {
        return getParameterValue(PORTID);
    }

    public void setPortId(String portId) {
        setParameterValue(PORTID, portId);
    }

    public String getPortLabel() {
        return getParameterValue(PORTLABEL);
    }

    public void setPortLabel(String portLabel) {
        setParameterValue(PORTLABEL, portLabel);
    }
}
