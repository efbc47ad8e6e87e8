/*
 * Narrows the allowed range of a maximum TX power item to the limits that a lookup table gives for
 * the current capacity and modulation, then checks the power value against that range. doValidate
 * reads both keys and asks findMin and findMax for the matching cells. It writes the bounds onto
 * the power item under the guard flag and reports an error when the value falls outside them.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;

import java.util.List;

public class XCTxPowerLimitsDependency extends Dependency {
    private CfgItem capacityItem;
    private CfgItem modulationItem;
    private CfgInt maxTxPowerItem;
    private CfgTable maxTxPowerLimitsItem;
    /**
     * Set only while the bounds are being written, so that any call to doValidate made during
     * setMinimum or setMaximum returns OK at once.
     */
    private boolean guard = false;

    public XCTxPowerLimitsDependency(CfgItem capacityItem, CfgItem modulationItem, 
            CfgInt maxTxPowerItem, CfgTable maxTxPowerLimitsItem) {
        super(new CfgItem[] {capacityItem, modulationItem, maxTxPowerItem},
                new CfgItem[] {maxTxPowerItem});
        this.capacityItem = capacityItem;
        this.modulationItem = modulationItem;
        this.maxTxPowerItem = maxTxPowerItem;
        this.maxTxPowerLimitsItem = maxTxPowerLimitsItem;
    }

    @Override
    public ValidationResult doValidate() {
        if (guard) { // anti circular guard
            return ValidationResult.OK;
        }
        
        if (capacityItem == null || modulationItem == null || maxTxPowerItem == null || 
                maxTxPowerLimitsItem == null) {
            return ValidationResult.OK;
        }

        String modulation = modulationItem.getValueAsString();
        String capacity = capacityItem.getValueAsString();
        
        String minTxPowerString = findMin(capacity, modulation);
        String maxTxPowerString = findMax(capacity, modulation);
        
        if (minTxPowerString == null || maxTxPowerString == null) {
            return ValidationResult.OK;
        }
        
        long minTxPower, maxTxPower;
        
        // If either cell is not a whole number, both bounds fall back to the item's current ones,
        // even when the other cell parsed; for cells "10" and "x" the range stays as it was.
        try {
            minTxPower = Long.parseLong(minTxPowerString);
            maxTxPower = Long.parseLong(maxTxPowerString);
        } catch (NumberFormatException e) {
            minTxPower = maxTxPowerItem.getMinimum();
            maxTxPower = maxTxPowerItem.getMaximum();
        }

        guard = true;
        maxTxPowerItem.setMinimum(minTxPower);
        maxTxPowerItem.setMaximum(maxTxPower);
        guard = false;

        // Passes when the value compares at or above the minimum and at or below the maximum, so
        // both ends are allowed.
        if (maxTxPowerItem.compareValueTo(String.valueOf(minTxPower)) >= 0 && 
                maxTxPowerItem.compareValueTo(String.valueOf(maxTxPower)) <= 0) {
            return ValidationResult.OK;
        }
        
        return new ValidationResult(false, "With the current Capacity and Modulation settings, " +
                "maximum TX power must be between " + minTxPower + " and " + maxTxPower + " dBm");
    }

    /**
     * Scans rows in order and returns column 4 of the first row whose columns 1 and 2 match
     * capacity and modulation, ignoring case. With no match it returns "0", so the bounds become 0
     * to 0 when findMin also misses.
     */
    private String findMax(String capacity, String modulation) {
        for (List row : maxTxPowerLimitsItem.getData()) {
            CfgItemImpl capacityItem = (CfgItemImpl) row.get(1);
            CfgItemImpl modulationItem = (CfgItemImpl) row.get(2);
            
            if (capacityItem.getValueAsString().equalsIgnoreCase(capacity) && 
                    modulationItem.getValueAsString().equalsIgnoreCase(modulation)) {
                return ((CfgItemImpl) row.get(4)).getValueAsString();
            }
        }
        return "0";
    }

    /**
     * Same row match as findMax, but returns column 3, which doValidate uses as the lower limit.
     */
    private String findMin(String capacity, String modulation) {
        for (List row : maxTxPowerLimitsItem.getData()) {
            CfgItemImpl capacityItem = (CfgItemImpl) row.get(1);
            CfgItemImpl modulationItem = (CfgItemImpl) row.get(2);
            
            if (capacityItem.getValueAsString().equalsIgnoreCase(capacity) && 
                    modulationItem.getValueAsString().equalsIgnoreCase(modulation)) {
                return ((CfgItemImpl) row.get(3)).getValueAsString();
            }
        }
        return "0";
    }
}
