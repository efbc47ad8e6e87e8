/*
 * Parses a text limits item such as "100...200 kHz" into numbers and makes the smallest and
 * largest of them the allowed range of a TX frequency integer, then checks the frequency against
 * that range. Only the frequency item is passed to the superclass; the limits text is read fresh
 * on each validation.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;

/**
 * Dependency for the TxFrequencyItem
 * A between B.minimum/maximum
 */

public class TxFrequencyOldLimitsDependency extends Dependency {



    private boolean guard = false;
    private final CfgInt txFrequencyItem;      // A
    private final CfgString txFreqLimitsItem;      // B

    public TxFrequencyOldLimitsDependency(CfgInt txFrequencyItem, CfgString txFreqLimitsItem) {
        super(new CfgItem[]{txFrequencyItem},
            new CfgItem[]{txFrequencyItem});
        this.txFrequencyItem = txFrequencyItem;
        this.txFreqLimitsItem = txFreqLimitsItem;
    }


    @Override
    public ValidationResult doValidate() {
        if (guard) {
            return ValidationResult.OK;
        }
        if (txFrequencyItem != null && txFreqLimitsItem != null) {
            if (!(txFreqLimitsItem instanceof CfgString)) {
                return ValidationResult.OK;
            }
            String freqLimitValues = txFreqLimitsItem.getValueAsString();
            // The pattern splits on any single dot, any of the characters k, H, z or ?, whitespace
            // or a plus sign; "100...200 kHz" gives ["100", "", "", "200"], because split drops
            // trailing empty strings.
            String[] freqLimitArray = freqLimitValues.split("[\\.\\.\\.]|[kHz?]|[\\s+]");
            long minLimit;
            long maxLimit;
            // Fewer than two pieces, as from "100" or an empty string, leave the range untouched.
            if (freqLimitArray.length < 2) {
                return ValidationResult.OK;
            }
            
            // Empty pieces are skipped and the largest number wins, 200 in the example above;
            // since both scans read the same pieces, any piece that is not a number makes both
            // fall back to the item's current limits.
            maxLimit = Long.MIN_VALUE;
            try {
                for (String valueToConvert : freqLimitArray) {
                    if (!valueToConvert.equals("")) {
                        if (Long.parseLong(valueToConvert) > maxLimit) {
                            maxLimit = Long.parseLong(valueToConvert);
                        }
                    }
                }

            } catch (NumberFormatException nfe) {
                maxLimit = txFrequencyItem.getMaximum();
            }

            // Same scan for the smallest value, which gives 100 in the example above.
            minLimit = Long.MAX_VALUE;
            // Determine the minimum limit
            try {
                for (String valueToConvert : freqLimitArray) {
                    if (!valueToConvert.equals("")) {
                        if (Long.parseLong(valueToConvert) < minLimit) {
                            minLimit = Long.parseLong(valueToConvert);
                        }
                    }
                }

            } catch (NumberFormatException nfe) {
                minLimit = txFrequencyItem.getMinimum();
            }
            // Update the allowed range of A (txFrequencyItem) on every validation;
            // the guard prevents re-entrant validation
            guard = true;
            txFrequencyItem.setMinimum(minLimit);
            txFrequencyItem.setMaximum(maxLimit);
            guard = false;
            // Inclusive check: with limits 100 and 200, a value of 200 passes and 201 fails.
            if (txFrequencyItem.compareValueTo(String.valueOf(minLimit)) >= 0 &&
                txFrequencyItem.compareValueTo(String.valueOf(maxLimit)) <= 0) {
                return ValidationResult.OK;
            }
            return new ValidationResult(false, "TX frequency must be between " + minLimit +
                                               " and " + maxLimit + " kHz");
        }    
        return ValidationResult.OK;
    }

}
