package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * ANTMODBean class, acts as a bean class for ANTMOD object.
 */

public class ANTMODBean extends ManagedObjectBean {
    /**
     * Attribute names used as keys for getParameterValue and setParameterValue; they must match
     * the RAML parameter names of the ANTMOD class exactly.
     */
    public static final String ANTMOD_CLASS_NAME = "ANTMOD";
    public static final String PRODUCT_CODE_PLANNED = "prodCodePlanned";
    public static final String ANTMOD_ID = "antModId";
    public static final String AUTO_CONNECTION_HARDWARE_ID = "autoConHWId";
    public static final String AUTO_CONNECTION_SITE_ID = "autoConSiteId";
    public static final String MODULE_LOCATION = "moduleLocation";
    public static final String TOLERANCE = "tolerance";
    public static final String LONGITUDE_CONF = "longitudeConf";
    public static final String LATITUDE_CONF = "latitudeConf";
    public static final String ALTITUDE_CONF = "altitudeConf";

    /**
     * Creates a new ANTMOD bean.
     * 
     * @param mo the managed object to wrap inside the bean
     * @param name the name of the managed object
     */
    public ANTMODBean(RAMLManagedObject mo, String name) {
        // Wraps the given managed object; all attribute access goes through the parameter lookup
        // of the superclass.
        super(mo, name);
    }

    /**
     * Creates a new ANTMOD bean as deep copy of an existing ANTMOD bean.
     * 
     * @param orig the existing instance to deep copy
     * @param parent the owner of the new bean
     */
    public ANTMODBean(ANTMODBean orig, ManagedObjectBean parent) {
        // Copying is delegated to the superclass, which builds the deep copy under the given
        // parent.
        super(orig, parent);
    }

    /**
     * Gets the value of prodCodePlanned managed object attribute.
     * @return String.
     */
    public String getProdCodePlanned() {
        return getParameterValue(PRODUCT_CODE_PLANNED);
    }

    /**
     * Sets the value of prodCodePlanned managed object attribute.
     * @param productCodePlanned String to be set
     */
    public void setProdCodePlanned(String productCodePlanned) {
        setParameterValue(PRODUCT_CODE_PLANNED, productCodePlanned);
    }

    /**
     * Returns false all the time.
     * @return false
     */
    @Override
    public boolean isDeletable() {
        // ANTMOD objects cannot be deleted through this bean, whatever their state.
        return false;
    }

    /**
     * Returns false all the time.
     * @return false
     */
    @Override
    public boolean isCopyable() {
        // ANTMOD objects cannot be copied through this bean, even though a copy constructor
        // exists.
        return false;
    }
}
