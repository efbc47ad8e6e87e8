package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.BBModel;

/**
 * Static power management setting of one system module on the Module Settings page: the module,
 * its unit name and the amount of FSP cards to be powered off (the SMOD parameter
 * amountOfFspToBePoweredOff, kept as text).
 */
public class StaticPowerManagementData {

    private BBModel myBBModel;

    private String myUnitName;

    /**
     * Kept as the text given, with no parsing or range check here. Every field starts null until
     * set.
     */
    private String myAmountOfFspToBePoweredOff;

    public BBModel getBBModel() {
        return myBBModel;
    }

    public void setBBModel(BBModel bbModel) {
        myBBModel = bbModel;
    }

    public String getUnitName() {
        return myUnitName;
    }

    public void setUnitName(String unitName) {
        myUnitName = unitName;
    }

    public String getAmountOfFspToBePoweredOff() {
        return myAmountOfFspToBePoweredOff;
    }

    public void setAmountOfFspToBePoweredOff(String amountOfFspToBePoweredOff) {
        myAmountOfFspToBePoweredOff = amountOfFspToBePoweredOff;
    }
}
