/*
 * Wraps a GNSSE managed object as a GNSSBean with typed access to three extra parameters: the LNA
 * power-supply flag and the receiver holdover mode as booleans, and the cable length as an
 * enumeration value carried as a String. Each accessor passes its key constant to the inherited
 * parameter helpers, so the key strings here must match the parameter names in the managed object.
 * Instances are never deletable.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class GNSSEBean extends GNSSBean {

    /** Class name */
    public static final String GNSSE_CLASS_NAME = "GNSSE";

    /** Instance id */
    public static final String GNSSE_IDENTIFIER = "gnsseId";

    /** ActGnssOutputLnaPowerSupply */
    public static final String ACT_GNSS_OUTPUT_LNA_POWER_SUPPLY = "actGnssOutputLnaPowerSupply";

    public static final String GNSS_CABLE_LENGTH = "gnssCableLength";

    public static final String GNSS_RECEIVER_HOLDOVER_MODE = "gnssReceiverHoldoverMode";

    public GNSSEBean(RAMLManagedObject managedObject, String id) {
        super(managedObject, id);
    }

    public GNSSEBean(SMODBean smodBean, ManagedObjectBean parent) {
        // Same as the three-argument constructor with onlySubTree set to false.
        this(smodBean, parent, false);
    }

    public GNSSEBean(SMODBean smodBean, ManagedObjectBean parent, boolean onlySubTree) {
        super(smodBean, parent, onlySubTree);
    }

    /**
     * @return actGnssOutputLnaPowerSupply
     */
    public boolean getActGnssOutputLnaPowerSupply() {
        return getBooleanParameterValue(ACT_GNSS_OUTPUT_LNA_POWER_SUPPLY);
    }

    /**
     * Sets actGnssOutputLnaPowerSupply
     *
     * @param actGnssOutputLnaPowerSupply
     */
    public void setActGnssOutputLnaPowerSupply(boolean actGnssOutputLnaPowerSupply) {
        setBooleanParameter(ACT_GNSS_OUTPUT_LNA_POWER_SUPPLY, actGnssOutputLnaPowerSupply);
    }

    /**
     * @return gnssCableLength
     */
    public String getGNSSCableLength() {
        // Read through the enumeration helper, while the setter below writes the same key through
        // the generic setParameterValue rather than a typed setter.
        return getEnumParameterValue(GNSS_CABLE_LENGTH);
    }

    /**
     * Sets gnssCableLength
     *
     * @param GNSSCableLength
     */
    public void setGNSSCableLength(String GNSSCableLength) {
        setParameterValue(GNSS_CABLE_LENGTH, GNSSCableLength);
    }

    /**
     * @return gnssReceiverHoldoverMode
     */
    public boolean getGNSSReceiverHoldoverMode() {
        return getBooleanParameterValue(GNSS_RECEIVER_HOLDOVER_MODE);
    }

    /**
     * Sets gnssReceiverHoldoverMode
     *
     * @param gnssReceiverHoldoverMode
     */
    public void setGNSSReceiverHoldoverMode(boolean gnssReceiverHoldoverMode) {
        setBooleanParameter(GNSS_RECEIVER_HOLDOVER_MODE, gnssReceiverHoldoverMode);
    }

    @Override
    public boolean isDeletable() {
        // Returns false unconditionally, so the superclass deletion rule never applies to GNSSE
        // objects.
        return false;
    }

}
