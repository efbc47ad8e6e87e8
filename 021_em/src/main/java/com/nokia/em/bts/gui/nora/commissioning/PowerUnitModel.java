/*
 * Extends the unit model with two values read from the unit's custom attributes: power output in
 * watts and maximum carrier spacing. The constructor parses each value on its own. A missing or
 * unparsable value is logged at debug level and leaves that value at 0.
 */
package com.nokia.em.bts.gui.nora.commissioning;

import com.nokia.em.bts.coreasset.configuration.Unit;

import org.apache.log4j.Logger;

public class PowerUnitModel extends UnitModel {

    private int intPowerOutput = 0;
    private Logger myLogger = Logger.getLogger(getClass());
    private int carrierSpacing;
    public static final int I_POWER_OUTPUT_50W = 50;
    public static final int I_POWER_OUTPUT_30W = 30;
    public static final int I_POWER_OUTPUT_10W = 10;
    public static final int I_POWER_OUTPUT_NOT_DEFINED = 0;
    public static final String S_POWER_OUTPUT_TYPE = "W";

    public PowerUnitModel(Unit unit) {
        super(unit);
        try {
            // try parsing power output in watts
            intPowerOutput = Integer.parseInt(unit.getCustomAttributeValue("Output.Power.Watts"));
            myLogger.debug(this.getNormalFormat() + " power output is: " + intPowerOutput);
        } catch (Exception e) {
            myLogger.debug("Failed to get power output for the unit: " + this.getNormalFormat() + " from BTS Properties file.");
        }

        try {
            // try parsing max carrier spacing, stored scaled by 5
            float chunk = Float.parseFloat(unit.getCustomAttributeValue("Max.Carrier.Spacing")) * 5;
            carrierSpacing = (int)chunk;
            myLogger.debug(this.getNormalFormat() + " carrier spacing is: " + carrierSpacing);
        } catch (Exception e) {
            carrierSpacing = 0;
            myLogger.debug("Failed to get carrier spacing for the unit: " + this.getNormalFormat() + " from BTS Properties file.");
        }
    }

    /**
     * Returns 0 (I_POWER_OUTPUT_NOT_DEFINED) when the attribute could not be read.
     */
    public int getPowerOutput() {
        return intPowerOutput;
    }

    public int getCarrierSpacing() {
        return carrierSpacing;
    }
}
