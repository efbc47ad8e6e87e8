package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * The ASiAntennaLineBean contains all the data needed to describe asi antenna
 * line managed object from commissioning parameters. Additionally it implements
 * common methods for ASiAntennaLineBean access and manipulation. It also holds
 * reference to its parent managed object bean.
 */
public class ASiAntennaLineBean extends AntennaLineBean {
    
    /** A-SIM ASiAntennaLine class name */
    public static final String ASI_ANTENNA_LINE_CLASS_NAME = "ASIANTL";
    
    /** A-SIM AntlineId main attribute name */
    public static final String ASI_ANTLINEID = "asiAntlId";

    /**
     * Public bean constructor.
     * 
     * @param mo
     *            source managed object.
     * @param id
     *            Bean ID
     */
    public ASiAntennaLineBean(final RAMLManagedObject mo, final String id) {
        super(mo, id);
    }

    /**
     * Public bean constructor.
     * 
     * @param mo
     *            source managed object.
     * @param owner 
     *            ManagedObjectBean owner of this bean.
     * @param id
     *            Bean ID
     */
    public ASiAntennaLineBean(final RAMLManagedObject mo, final ManagedObjectBean owner, final String id) {
        super(mo, owner, id);
    }

    /**
     * Public bean constructor.
     * 
     * @param source
     *            Source bean
     * @param newOwner
     *            The owner of created bean
     */
    public ASiAntennaLineBean(final ASiAntennaLineBean source, final ManagedObjectBean newOwner) {
        this(source, newOwner, false);
    }
    
    /**
    * Public bean constructor.
    * 
    * @param source
    *            Source bean
    * @param newOwner
    *            The owner of created bean
    * @param copyBeanOnlyWithoutParams
    *            copyBeanOnlyWithoutParams            
    */
    public ASiAntennaLineBean(final ASiAntennaLineBean source, final ManagedObjectBean newOwner, boolean copyBeanOnlyWithoutParams) {
        super(source, newOwner, copyBeanOnlyWithoutParams);
    }
        
    /**
     * Get the Antenna ID
     * 
     * @return the Antenna ID
     */
    @Override
    public String getAntId() {
        // -1 means no port id. In that case the bean id is used instead, e.g. port 3 gives
        // "ASIANT3", while no port and bean id "2" gives "ASIANT2".
        int antPortId = getAntPortId();
        return "ASIANT" + (antPortId == -1 ? getId() : String.valueOf(getAntPortId()));
    }

    /**
     * No-op on purpose. The getter derives the value from the managed object id, so anything set
     * here would be ignored anyway.
     */
    @Override
    public void setCwaThreshold(int value) {
        // The value is generated from logical id so it should not be set.
    }
    
    @Override
    public int getCwaThreshold() {
        // Parses the managed object id, e.g. id "4" gives 4. A non-numeric id throws
        // NumberFormatException.
        return Integer.parseInt(getManagedObject().getId());
    }
    
    @Override
    public Double getAntennaPathDeltaGroupDelay() {
        // Same derivation as a double, e.g. id "4" gives 4.0.
        return Double.parseDouble(getManagedObject().getId());
    }
    
    @Override
    public void setAntennaPathDeltaGroupDelay(Double value) {
        // The value is generated from logical id so it should not be set.
    }
    
    @Override
    public Integer getCIBAdvance(boolean isExternalCIBSupport) {
        // The external CIB flag does not affect the result. The value is always the parsed id.
        return Integer.parseInt(getManagedObject().getId());
    }
    
    @Override
    public void setCIBAdvance(int value) {
        // The value is generated from logical id so it should not be set.
    }
    
    /**
     * Returns an empty string, not null, for this unsupported attribute. Callers can use the
     * result without a null check.
     */
    @Override
    public String getDCVoltage() {
        // Attribute not supported for ASI
        return "";
    }
    
    @Override
    public void setDCVoltage(String value) {
        // Attribute not supported for ASI
    }
    
    @Override
    public boolean getHDLCCommunicationAllowed() {
        // Attribute not supported for ASI
        return false;
    }
    
    @Override
    public void setHDLCCommunicationAllowed(boolean enabled) {
        // Attribute not supported for ASI
    }
    
    @Override
    public Integer getRepeaterDelay() {
        // The value is generated from logical id so it should not be set.
        return Integer.parseInt(getManagedObject().getId());
    }
    
    @Override
    public void setRepeaterDelay(Integer repeaterDelay) {
        // The value is generated from logical id so it should not be set.
    }
    
    @Override
    public Double getTotalLoss() {
        return Double.parseDouble(getManagedObject().getId());
    }
    
    @Override
    public void setTotalLoss(Double value) {
        // The value is generated from logical id so it should not be set.
    }
    
    @Override
    public Integer getUplinkDelay() {
        return Integer.parseInt(getManagedObject().getId());
    }
    
    @Override
    public void setUplinkDelay(int value) {
        // The value is generated from logical id so it should not be set.
    }
    
    @Override
    public Double getVSWRMajorAlarm() {
        // Same id-derived double, e.g. id "7" gives 7.0. setVSWRMajorThreshold does not change it.
        return Double.parseDouble(getManagedObject().getId());
    }
    
    @Override
    public void setVSWRMajorThreshold(double value) {
        // The value is generated from logical id so it should not be set.
    }
    
    @Override
    public Double getVSWRMinorThreshold() {
        return Double.parseDouble(getManagedObject().getId());
    }
    
    @Override
    public void setVSWRMinorThreshold(double value) {
        // The value is generated from logical id so it should not be set.
    }
   
}
