/*
 * Wraps a GNSSI managed object as a GNSSBean, adding one boolean accessor pair for the LNA
 * power-supply flag and marking the object as never deletable.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class GNSSIBean extends GNSSBean {

    /** Class name */
    public static final String GNSSI_CLASS_NAME = "GNSSI";

    /** Instance id */
    public static final String GNSSI_IDENTIFIER = "gnssiId";

    /** ActGpsOutputLnaPowerSupply */
    public static final String ACT_GPS_OUTPUT_LNA_POWERSUPPLY = "actGnssOutputLnaPowerSupply";

    public GNSSIBean(RAMLManagedObject managedObject, String id) {
        super(managedObject, id);
    }

    public GNSSIBean(SMODBean smodBean, ManagedObjectBean parent) {
        // Same as the three-argument form with onlySubTree set to false.
        this(smodBean, parent, false);
    }

    public GNSSIBean(SMODBean smodBean, ManagedObjectBean parent, boolean onlySubTree) {
        super(smodBean, parent, onlySubTree);
    }

    /**
     * @return actGpsOutputLnaPowerSupply
     */
    public boolean getActGpsOutputLnaPowerSupply() {
        return getBooleanParameterValue(ACT_GPS_OUTPUT_LNA_POWERSUPPLY);
    }

    /**
     * Sets actGpsOutputLnaPowerSupply
     *
     * @param actGpsOutputLnaPowerSupply
     */
    public void setActGpsOutputLnaPowerSupply(boolean actGpsOutputLnaPowerSupply) {
        setBooleanParameter(ACT_GPS_OUTPUT_LNA_POWERSUPPLY, actGpsOutputLnaPowerSupply);
    }

    @Override
    public boolean isDeletable() {
        // Returns false regardless of state, overriding whatever the superclass would allow.
        return false;
    }
}
