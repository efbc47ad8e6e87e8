package com.nokia.em.elm.model.hw;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Plain holder for unit data, with no validation on any setter.
 */
public class GenericUnit {
// Attributes

    // the name of network element unit
    private String  sdn;

    /** the type of the unit */
    private String  unitType;

    /** the number of the unit */
    private int     unitNumber;

    /** the version of the SW which runs on NE */
    private String  swVersion;

    /** the interface version of the unit */
    private String  ifVersion;

    /** the version of the HW of the unit */
    private String  hwVersion;

    /** the serial number of this unit */
    private String  serialNum;
    
    /** flag to determine is this unit known as present */
    private boolean present;

    /** flag to determine is this unit known as installed */
    private boolean installed;

    /** flag to determine this is a far-end unit or not. */
    private boolean farEndUnit = false;

    /** the far-end flexbus of this unit; -1 if not set */
    private int     farEndFlexbus = -1;
    
    /** Number of the hop, base of this unit */
    private int     hopNumber = -1;

// Public interface
    
    /**
     * @return returns the hopNumber of this unit; -1 if not set
     * @uml.property name="hopNumber"
     */
    public final int getHopNumber() {
        return hopNumber;
    }
    
    /**
     * @param hopNum the hopNumber to set
     * @uml.property name="hopNumber"
     */
    public final void setHopNumber(int hopNum) {
        hopNumber = hopNum;
    }
    
    /**
     * @return returns the farEndUnit; true if unit is in far-end
     * @uml.property name="farEndUnit"
     */
    public final boolean isFarEndUnit() {
        return farEndUnit;
    }

    /**
     * @param farEndUnit the farEndUnit to set
     * @uml.property name="farEndUnit"
     */
    public final void setFarEndUnit(boolean farEndUnit) {
        this.farEndUnit = farEndUnit;
    }

    /**
     * @return returns the hwVersion
     * @uml.property name="hwVersion"
     */
    public final String getHwVersion() {
        return hwVersion;
    }

    /**
     * @param hwVersion
     *        the version to set
     * @uml.property name="hwVersion"
     */
    public final void setHwVersion(String hwVersion) {
        this.hwVersion = hwVersion;
    }

    /**
     * @return returns the ifVersion
     * @uml.property name="ifVersion"
     */
    public final String getIfVersion() {
        return ifVersion;
    }

    /**
     * @param ifVersion
     *        the version to set
     * @uml.property name="ifVersion"
     */
    public final void setIfVersion(String ifVersion) {
        this.ifVersion = ifVersion;
    }

    /**
     * @return returns the sdn
     * @uml.property name="sdn"
     */
    public final String getSdn() {
        return sdn;
    }

    /**
     * @param sdn
     *        the sdn to set
     * @uml.property name="sdn"
     */
    public final void setSdn(String sdn) {
        this.sdn = sdn;
    }

    /**
     * @return returns the serialNum
     * @uml.property name="serialNum"
     */
    public final String getSerialNum() {
        return serialNum;
    }

    /**
     * @param serialNum
     *        the serialNum to set
     * @uml.property name="serialNum"
     */
    public final void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    /**
     * @return returns the swVersion
     * @uml.property name="swVersion"
     */
    public final String getSwVersion() {
        return swVersion;
    }

    /**
     * @param swVersion
     *        the swVersion to set
     * @uml.property name="swVersion"
     */
    public final void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    /**
     * @return returns the unitNumber
     * @uml.property name="unitNumber"
     */
    public final int getUnitNumber() {
        return unitNumber;
    }

    /**
     * @param unitNumber
     *        the unitNumber to set
     * @uml.property name="unitNumber"
     */
    public final void setUnitNumber(int unitNumber) {
        this.unitNumber = unitNumber;
    }

    /**
     * @return returns the unitType
     * @uml.property name="unitType"
     */
    public final String getUnitType() {
        return unitType;
    }

    /**
     * @param unitType
     *        the unitType to set
     * @uml.property name="unitType"
     */
    public final void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    /** Tells if the unit is installed. */
    public boolean isInstalled() {
        return installed;
    }

    /** Sets the installed property of this unit */
    public void setInstalled(boolean installed) {
        this.installed = installed;
    }
    
    /**
     * Tells if the unit is present.
     */
    public boolean isPresent() {
        return present;
    }

    /**
     * Sets the present property of this unit.
     */
    public void setPresent(boolean present) {
        this.present = present;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The output lists every field by reflection, so any newly added field shows up here.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }

    /**
     * @return the farEndFlexbus
     * @uml.property name="farEndFlexbus"
     */
    public final int getFarEndFlexbus() {
        return farEndFlexbus;
    }

    /**
     * @param farEndFlexbus the farEndFlexbus to set
     * @uml.property name="farEndFlexbus"
     */
    public final void setFarEndFlexbus(int farEndFlexbus) {
        this.farEndFlexbus = farEndFlexbus;
    }
}
