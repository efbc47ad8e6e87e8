/*
 * Does the same range-narrowing check as the capacity and modulation variant, keyed on a single
 * radio mode value. doValidate looks up the row for the current radio mode and copies its limits
 * onto the maximum TX power item while the guard is set. It fails when the item's value lies
 * outside those limits. The limits table is held as a field but is not among the items given to
 * the superclass.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;

import java.util.List;

public class XCTxPowerLimitsDependency_12 extends Dependency {
    private CfgItem radioModeItem;
    private CfgInt maxTxPowerItem;
    private CfgTable txPowerLimitsItem;
    /**
     * True only around the two setter calls, which makes any reentrant doValidate during them
     * return OK.
     */
    private boolean guard = false;

    public XCTxPowerLimitsDependency_12(CfgItem radioModeItem, CfgInt maxTxPowerItem,
            CfgTable txPowerLimitsItem) {
        super(new CfgItem[]{ radioModeItem, maxTxPowerItem }, new CfgItem[] { maxTxPowerItem });
        this.radioModeItem = radioModeItem;
        this.maxTxPowerItem = maxTxPowerItem;
        this.txPowerLimitsItem = txPowerLimitsItem;
    }

    @Override
    protected ValidationResult doValidate() {
        if (guard) { // anti circular guard
            return ValidationResult.OK;
        }

        if (radioModeItem == null || maxTxPowerItem == null || txPowerLimitsItem == null) {
            return ValidationResult.OK;
        }

        String radioMode = radioModeItem.getValueAsString();

        String minTxPowerString = findMin(radioMode);
        String maxTxPowerString = findMax(radioMode);

        if (minTxPowerString == null || maxTxPowerString == null) {
            return ValidationResult.OK;
        }

        long minTxPower, maxTxPower;

        // A non-numeric cell makes both bounds keep the item's present minimum and maximum.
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

        if (maxTxPowerItem.compareValueTo(String.valueOf(minTxPower)) >= 0 &&
                maxTxPowerItem.compareValueTo(String.valueOf(maxTxPower)) <= 0) {
            return ValidationResult.OK;
        }

        return new ValidationResult(false, "With the current Radio Mode settings, "
                + "maximum TX power must be between " + minTxPower + " and " + maxTxPower
                + " dBm");
    }

    /**
     * Returns column 3 of the first row whose column 1 equals the radio mode, ignoring case, or
     * "0" when none matches. When both lookups miss, the range becomes 0 to 0 and only a value of
     * 0 passes.
     */
    private String findMax(String radioMode) {
        for (List row : txPowerLimitsItem.getData()) {
            CfgItemImpl radioModeCell = (CfgItemImpl) row.get(1);

            if (radioModeCell.getValueAsString().equalsIgnoreCase(radioMode)) {
                return ((CfgItemImpl) row.get(3)).getValueAsString();
            }
        }
        return "0";
    }

    /**
     * Like findMax but reads column 2, which doValidate uses as the lower limit.
     */
    private String findMin(String radioMode) {
        for (List row : txPowerLimitsItem.getData()) {
            CfgItemImpl radioModeCell = (CfgItemImpl) row.get(1);

            if (radioModeCell.getValueAsString().equalsIgnoreCase(radioMode)) {
                return ((CfgItemImpl) row.get(2)).getValueAsString();
            }
        }
        return "0";
    }
}
