package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * Bean for SMOD_EXT class.
 */
public class SMODEXTBean extends ManagedObjectBean {

    /** managed object class name. */
    public static final String SMODEXT_CLASS_NAME = "SMOD_EXT";

    /** parameter name. */
    public static final String EUTRA_SUPPORT = "eutraSupport";
    /** parameter name. */
    public static final String GERAN_SUPPORT = "geranSupport";
    /** parameter name. */
    public static final String UTRAN_SUPPORT = "utranSupport";

    /** parameter name. */
    public static final String MODULE_LOCATION = "moduleLocation";

    /** parameter name. */
    public static final String PRODUCT_CODE = "productCode";

    /** parameter name. */
    public static final String SERIAL_NUMBER = "serialNumber";

    /** parameter name. */
    public static final String PRODUCT_NAME = "productName";

    /** parameter name. */
    public static final String SYNCHRONIZATION_MASTER = "syncMaster";

    /** managed object id. */
    public static final String SMODEXT_ID = "sModExtId";

    /**
     * Creates bean for given managed object and identifier.
     * 
     * @param mo the managedObject
     * @param id String
     */
    public SMODEXTBean(final RAMLManagedObject mo, final String id) {
        super(mo, id);

    }

    /**
     * Creates SMODEXTBean from given SMOD bean.
     * 
     * @param source SModule
     * @param parent Parent module
     */
    public SMODEXTBean(final SMODBean source, final ManagedObjectBean parent) {
        this(source, parent, false);
    }

    /**
     * Creates SMODEXTBean from given SMOD bean.
     * 
     * @param source SModule
     * @param parent Parent module
     * @param copyBeanOnlyWithoutParams whether to copy the bean only, without its parameters
     */
    public SMODEXTBean(final SMODBean source, final ManagedObjectBean parent,
            final boolean copyBeanOnlyWithoutParams) {
        super(source, parent, copyBeanOnlyWithoutParams);
    }

    /**
     * Sets "eutraSupport".
     * 
     * @param eutraSupport boolean
     */
    public void setEutraSupport(boolean eutraSupport) {
        setBooleanParameter(EUTRA_SUPPORT, eutraSupport);
    }

    /**
     * Returns "eutraSupport".
     * 
     * @return boolean
     */
    public boolean isEutraSupport() {
        return getBooleanParameterValue(EUTRA_SUPPORT);
    }

    /**
     * Sets "geranSupport".
     * 
     * @param geranSupport boolean
     */
    public void setGeranSupport(boolean geranSupport) {
        setBooleanParameter(GERAN_SUPPORT, geranSupport);
    }

    /**
     * Returns "geranSupport".
     * 
     * @return boolean
     */
    public boolean isGeranSupport() {
        return getBooleanParameterValue(GERAN_SUPPORT);
    }

    /**
     * Sets "utranSupport".
     * 
     * @param utranSupport boolean
     */
    public void setUtranSupport(boolean utranSupport) {
        setBooleanParameter(UTRAN_SUPPORT, utranSupport);
    }

    /**
     * Returns "utranSupport".
     * 
     * @return boolean
     */
    public boolean isUtranSupport() {
        return getBooleanParameterValue(UTRAN_SUPPORT);
    }

    /**
     * Sets technology support.
     * 
     * @param technologySupport String
     */
    public void setTechnologySupport(String technologySupport) {
        // All three flags are cleared first, so at most one is left set. An unknown or null name
        // leaves all three false.
        this.setEutraSupport(false);
        this.setGeranSupport(false);
        this.setUtranSupport(false);
        // The argument must be one of the parameter-name constants, such as "eutraSupport", not a
        // label like "EUTRA".
        if (EUTRA_SUPPORT.equals(technologySupport)) {
            this.setEutraSupport(true);
        } else if (GERAN_SUPPORT.equals(technologySupport)) {
            this.setGeranSupport(true);
        } else if (UTRAN_SUPPORT.equals(technologySupport)) {
            this.setUtranSupport(true);
        }
    }

    /**
     * Get technology for module.
     * 
     * @return technology String
     */
    public String getTechnology() {
        // Checked in a fixed order, so if several flags are set only the first is reported.
        // Returns an empty string when none are set.
        if (this.isEutraSupport()) {
            return "EUTRA";
        } else if (this.isGeranSupport()) {
            return "GERAN";
        } else if (this.isUtranSupport()) {
            return "UTRAN";
        }
        return "";
    }

    /**
     * Check whether technology is support or not.
     * 
     * @param technologySupport to check
     * @return boolean
     */
    public boolean isTechnologySupport(String technologySupport) {
        // Takes parameter-name constants only; any other value, including null, gives false.
        if (EUTRA_SUPPORT.equals(technologySupport)) {
            return this.isEutraSupport();
        } else if (GERAN_SUPPORT.equals(technologySupport)) {
            return this.isGeranSupport();
        } else if (UTRAN_SUPPORT.equals(technologySupport)) {
            return this.isUtranSupport();
        }
        return false;
    }

    /**
     * Returns "moduleLocation".
     * 
     * @return String - moduleLocation
     */
    public String getModuleLocation() {
        return getParameterValue(MODULE_LOCATION);
    }

    /**
     * Sets "moduleLocation".
     * 
     * @param moduleLocation String
     */
    public void setModuleLocation(String moduleLocation) {
        setParameterValue(MODULE_LOCATION, moduleLocation);
    }

    /**
     * Returns "productCode".
     * 
     * @return String - productCode
     */
    public String getProductCode() {
        return getParameterValue(PRODUCT_CODE);
    }

    /**
     * Sets "productCode".
     * 
     * @param productCode String
     */
    public void setProductCode(String productCode) {
        setParameterValue(PRODUCT_CODE, productCode);
    }

    /**
     * Returns "serialNumber".
     * 
     * @return String - serialNumber
     */
    public String getSerialNumber() {
        return getParameterValue(SERIAL_NUMBER);
    }

    /**
     * Sets "serialNumber".
     * 
     * @param serialNumber String
     */
    public void setSerialNumber(String serialNumber) {
        setParameterValue(SERIAL_NUMBER, serialNumber);
    }

    /**
     * Returns "productName".
     * 
     * @return String - productName
     */
    public String getProductName() {
        return getParameterValue(PRODUCT_NAME);
    }

    /**
     * Sets "productName".
     * 
     * @param productName String
     */
    public void setProductName(String productName) {
        setParameterValue(PRODUCT_NAME, productName);
    }

    /**
     * Returns "syncMaster".
     * 
     * @return boolean - syncMaster
     */
    public boolean getSyncMaster() {
        return getBooleanParameterValue(SYNCHRONIZATION_MASTER);
    }

    /**
     * Sets "syncMaster".
     * 
     * @param syncMaster boolean
     */
    public void setSyncMaster(boolean syncMaster) {
        setBooleanParameter(SYNCHRONIZATION_MASTER, syncMaster);
    }

    /**
     * <code>true</code> if SModuleExt is deletable otherwise <code>false</code>.
     * 
     * @return <code>false</code> isDeletable
     */
    @Override
    public boolean isDeletable() {
        // Modules of this class can never be deleted or copied through the bean.
        return false;
    }

    /**
     * <code>true</code> if SModuleExt is copyable otherwise <code>false</code>.
     * 
     * @return <code>false</code> isCopyable
     */
    @Override
    public boolean isCopyable() {
        return false;
    }

}
