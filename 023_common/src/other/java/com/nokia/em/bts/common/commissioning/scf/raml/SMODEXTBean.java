package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * Bean for the SMOD_EXT managed object. Support for each technology is held as three boolean
 * flags, and there is no single technology value.
 */
public class SMODEXTBean extends ManagedObjectBean {

    public static final String SMODEXT_CLASS_NAME = "SMOD_EXT";

    public static final String EUTRA_SUPPORT = "eutraSupport";
    public static final String GERAN_SUPPORT = "geranSupport";
    public static final String UTRAN_SUPPORT = "utranSupport";
    
    public static final String MODULE_LOCATION = "moduleLocation";
    public static final String PRODUCT_CODE = "productCode";
    public static final String SERIAL_NUMBER = "serialNumber";
    public static final String PRODUCT_NAME = "productName";
    public static final String SYNCHRONIZATION_MASTER = "syncMaster";

    /**
     * SMOD_EXT bean constructor, using RAML MO and ID
     *
     * @param managedObject input SMOD_EXT RAML managed object
     * @param id input managed object ID
     */
    public SMODEXTBean(RAMLManagedObject managedObject, String id) {

        super(managedObject, id);
    }

    public SMODEXTBean(SMODBean smod, ManagedObjectBean parentBean) {

        this(smod, parentBean, false);
    }

    public SMODEXTBean(SMODBean smod, ManagedObjectBean parentBean,
            boolean copyBeanOnlyWithoutParams) {
        
        super(smod, parentBean, copyBeanOnlyWithoutParams);
    }

    /**
     * Sets EUTRA support to SMOD_EXT MO
     *
     * @param eutraSupport eutraSupport to set
     */
    public void setEutraSupport(boolean eutraSupport) {

        setBooleanParameter(EUTRA_SUPPORT, eutraSupport);
    }

    /**
     * Gets the EUTRA support in SMOD_EXT MO
     *
     * @return eutraSupport value
     */
    public boolean isEutraSupport() {

        return getBooleanParameterValue(EUTRA_SUPPORT);
    }

    /**
     * Sets GERAN support to SMOD_EXT MO
     *
     * @param geranSupport geranSupport to set
     */
    public void setGeranSupport(boolean geranSupport) {

        setBooleanParameter(GERAN_SUPPORT, geranSupport);
    }

    /**
     * Gets the GERAN support in SMOD_EXT MO
     *
     * @return geranSupport value
     */
    public boolean isGeranSupport() {

        return getBooleanParameterValue(GERAN_SUPPORT);
    }

    /**
     * Sets UTRAN support to SMOD_EXT MO
     *
     * @param utranSupport utranSupport to set
     */
    public void setUtranSupport(boolean utranSupport) {

        setBooleanParameter(UTRAN_SUPPORT, utranSupport);
    }

    /**
     * Gets the UTRAN support in SMOD_EXT MO
     *
     * @return utranSupport value
     */
    public boolean isUtranSupport() {

        return getBooleanParameterValue(UTRAN_SUPPORT);
    }

    /**
     * Sets technology support to SMOD_EXT MO
     *
     * @param technology technology to set
     */
    public void setTechnologySupport(String technology) {
        // All three flags are cleared first, so at most one remains set. An unknown name leaves
        // all three false.
        setEutraSupport(false);
        setGeranSupport(false);
        setUtranSupport(false);
        // The argument must be a parameter name such as "eutraSupport", not the technology text
        // "EUTRA" that getTechnology returns.
        if (EUTRA_SUPPORT.equals(technology)) {
            setEutraSupport(true);
        } else if (GERAN_SUPPORT.equals(technology)) {
            setGeranSupport(true);
        } else if (UTRAN_SUPPORT.equals(technology)) {
            setUtranSupport(true);
        }
    }

    /**
     * Gets the technology support in SMOD_EXT MO
     *
     * @return technology value
     */
    public String getTechnology() {
        // When several flags are set, EUTRA wins over GERAN, and GERAN wins over UTRAN. When none
        // is set, the result is an empty string.
        if (isEutraSupport()) {
            return "EUTRA";
        } else if (isGeranSupport()) {
            return "GERAN";
        } else if (isUtranSupport()) {
            return "UTRAN";
        }
        return "";
    }

    /**
     * Checks the technology support in SMOD_EXT MO
     *
     * @param technology technology to check
     * @return technology value
     */
    public boolean isTechnologySupport(String technology) {

        // Returns false for a name that is not one of the three support parameter names.
        boolean isTechSupp = false;

        if (EUTRA_SUPPORT.equals(technology)) {
            isTechSupp = isEutraSupport();
        } else if (GERAN_SUPPORT.equals(technology)) {
            isTechSupp = isGeranSupport();
        } else if (UTRAN_SUPPORT.equals(technology)) {
            isTechSupp = isUtranSupport();
        }

        return isTechSupp;
    }

    /**
     * Gets the module location in SMOD_EXT MO
     *
     * @return module location value
     */
    public String getModuleLocation() {

        return getParameterValue(MODULE_LOCATION);
    }

    /**
     * Sets module location parameter value
     *
     * @param moduleLocation moduleLocation to set
     */
    public void setModuleLocation(String moduleLocation) {

        setParameterValue(MODULE_LOCATION, moduleLocation);
    }

    /**
     * Gets the product code in SMOD_EXT MO
     *
     * @return the product code value
     */
    public String getProductCode() {

        return getParameterValue(PRODUCT_CODE);
    }

    /**
     * Sets product code parameter value
     *
     * @param productCode Product code to set
     */
    public void setProductCode(String productCode) {

        setParameterValue(PRODUCT_CODE, productCode);
    }

    /**
     * Gets the serial number in SMOD_EXT MO
     *
     * @return serial number value
     */
    public String getSerialNumber() {

        return getParameterValue(SERIAL_NUMBER);
    }

    /**
     * Sets serial number parameter value
     *
     * @param serialNumber Serial number to set
     */
    public void setSerialNumber(String serialNumber) {

        setParameterValue(SERIAL_NUMBER, serialNumber);
    }

    /**
     * Gets the product name in SMOD_EXT MO
     *
     * @return product name value
     */
    public String getProductName() {

        return getParameterValue(PRODUCT_NAME);
    }

    /**
     * Sets product name parameter value
     *
     * @param productName product name to set
     */
    public void setProductName(String productName) {

        setParameterValue(PRODUCT_NAME, productName);
    }

    /**
     * Gets the modules sync support in SMOD_EXT MO
     *
     * @return synMaster value
     */
    public boolean getSyncMaster() {

        return getBooleanParameterValue(SYNCHRONIZATION_MASTER);
    }

    /**
     * Set the synMaster value to SMOD_EXT MO
     *
     * @param synMaster syncMaster to set
     */
    public void setSyncMaster(boolean synMaster) {

        setBooleanParameter(SYNCHRONIZATION_MASTER, synMaster);
    }

    @Override
    public boolean isDeletable() {

        return false;
    }

    @Override
    public boolean isCopyable() {

        return false;
    }
}
