package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;

/**
 * Limits the 'Max TX power' range according to the range given as text
 * in the limits item.
 */
public class MaxTxPowerOldLimitsDependency extends Dependency {

    /** Prevent stack overflow caused by cyclic dependencies. */
    private boolean guard = false;
    
    private final CfgInt maxTxPowerItem;
    private final CfgString maxTxPowerLimitsItem;

    /**
     * Constructor.
     * @param maxTxPowerItem
     * @param maxTxPowerLimitsItem
     */
    public MaxTxPowerOldLimitsDependency(CfgInt maxTxPowerItem, CfgString maxTxPowerLimitsItem) {
        // The limits text is not an input, so changing it alone does not rerun this check.
        super(new CfgItem[] { maxTxPowerItem }, 
                new CfgItem[] { maxTxPowerItem });
        this.maxTxPowerItem = maxTxPowerItem;
        this.maxTxPowerLimitsItem = maxTxPowerLimitsItem;
    }

    @Override
    public ValidationResult doValidate() {
        
        // Set while the range setters run, so a re-entrant call returns OK instead of recursing.
        if (guard) {
            return ValidationResult.OK;
        }

        if (maxTxPowerItem == null || maxTxPowerLimitsItem == null) {
            // all items must be present
            return ValidationResult.OK; 
        }
        
        // This also holds for null, which is rejected just above.
        if (!(maxTxPowerLimitsItem instanceof CfgString)) {
            return ValidationResult.OK;
        }

        // '.', '?', '+' or white space separate the range values
        String[] numbers = 
            maxTxPowerLimitsItem.getValueAsString().split("[\\.\\.\\.]|[?]|[\\s+]");

        // must have at least two numbers
        if (numbers.length < 2) {
            return ValidationResult.OK;  
        }

        // The names are swapped relative to meaning: minUpperBound ends as the smallest number,
        // maxLowerBound as the largest.
        long minUpperBound = Long.MAX_VALUE;
        long maxLowerBound = Long.MIN_VALUE;

        // Empty pieces from adjacent separators are skipped; for example "-10...30" splits into
        // "-10", "", "", "30" giving min -10 and max 30.
        try {
            for (String number : numbers) {
                if (!number.equals("") && Long.parseLong(number) > maxLowerBound) {
                    maxLowerBound = Long.parseLong(number);
                }
            }
        } catch (NumberFormatException e) {
            // given ranges could not be parsed, use the existing values
            maxLowerBound = maxTxPowerItem.getMaximum();
        }

        // Parsed separately so a bad number falls back only for the bound whose loop hit it; both
        // loops fail alike on the same text.
        try {
            for (String number : numbers) {
                if (!number.equals("") && Long.parseLong(number) < minUpperBound) {
                    minUpperBound = Long.parseLong(number);
                }
            }
        } catch (NumberFormatException e) {
            // given ranges could not be parsed, use the existing values
            minUpperBound = maxTxPowerItem.getMinimum();
        }

        // set new range and try to validate
        guard = true;
        // The guard is up here because setting the range can trigger this dependency again.
        maxTxPowerItem.setMinimum(minUpperBound);
        maxTxPowerItem.setMaximum(maxLowerBound);
        guard = false;
        // Bounds are inclusive on both ends.
        if (maxTxPowerItem.compareValueTo(String.valueOf(minUpperBound)) >= 0
                && maxTxPowerItem.compareValueTo(String.valueOf(maxLowerBound)) <= 0) {
            return ValidationResult.OK;
        } else {
            String errormsg = "Maximum TX power must be between "
                + minUpperBound + " and " + maxLowerBound + " dBm";
            return new ValidationResult(false, errormsg);
        }
    }
}
