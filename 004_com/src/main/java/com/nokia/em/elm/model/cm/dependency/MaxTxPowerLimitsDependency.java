package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgMinMaxTable;

/**
 * Limits the 'Max TX power' range according to the current capacity and
 * modulation, using a min/max table.
 */
public class MaxTxPowerLimitsDependency extends Dependency {

    /** Prevent stack overflow caused by cyclic dependencies. */
    private boolean guard = false;
    
    private final CfgItem capacityItem;
    private final CfgItem modulationItem;
    private final CfgInt maxTxPowerItem;
    private final CfgItem maxTxPowerLimitsItem;
    private String iuMoId;
    private String capaItemId;

    /**
     * Constructor with a fixed capacity item.
     * @param capacityItem
     * @param modulationItem
     * @param maxTxPowerItem
     * @param maxTxPowerLimitsItem
     */
    public MaxTxPowerLimitsDependency(CfgItem capacityItem, CfgItem modulationItem, CfgInt maxTxPowerItem,
            CfgItem maxTxPowerLimitsItem) {
        // Capacity and modulation are inputs, but only the max TX power item is validated and has
        // its range rewritten.
        super(new CfgItem[] { capacityItem, modulationItem, maxTxPowerItem }, 
                new CfgItem[] { maxTxPowerItem });
        this.capacityItem= capacityItem;
        this.modulationItem = modulationItem;
        this.maxTxPowerItem = maxTxPowerItem;
        this.maxTxPowerLimitsItem = maxTxPowerLimitsItem;
    }

    /**
     * Constructor where the capacity item is looked up from the given managed object at validation time.
     * @param modulationItem
     * @param maxTxPowerItem
     * @param maxTxPowerLimitsItem
     * @param iuMoId
     * @param capaItemId
     */
    public MaxTxPowerLimitsDependency(CfgItem modulationItem, CfgInt maxTxPowerItem,
            CfgItem maxTxPowerLimitsItem, String iuMoId, String capaItemId) {
        // Without a fixed capacity item, capacity is not an input here, so a capacity change alone
        // does not rerun this check.
        super(new CfgItem[] { modulationItem, maxTxPowerItem }, 
                new CfgItem[] { maxTxPowerItem });
        this.capacityItem = null;
        this.modulationItem = modulationItem;
        this.maxTxPowerItem = maxTxPowerItem;
        this.maxTxPowerLimitsItem = maxTxPowerLimitsItem;
        this.iuMoId = iuMoId;
        this.capaItemId = capaItemId;
    }

    @Override
    public ValidationResult doValidate() {
        // Set while the range setters run, which can trigger this dependency again; the nested
        // call returns OK at once instead of recursing.
        if (guard) {
            return ValidationResult.OK;
        }
        
        if (modulationItem == null || maxTxPowerItem == null || maxTxPowerLimitsItem == null) {
            // all items must be present
            return ValidationResult.OK; 
        }
        
        // Only a min/max table can supply limits; any other limits item leaves the range
        // untouched.
        if (!(maxTxPowerLimitsItem instanceof CfgMinMaxTable)) {
            return ValidationResult.OK;
        }
        
        CfgItem capacityItem;
        if(this.capacityItem != null) {
            capacityItem = this.capacityItem;
        } else {
            // Capacity is looked up through the managed object with id iuMoId in the modulation
            // item's model group; a missing item skips the check.
            capacityItem = getCapacityItem(getCMModelGroup(modulationItem));
            if (capacityItem == null) {
                return ValidationResult.OK;
            }
        }

        String modulationValue = modulationItem.getValueAsString();
        String capacityValue = capacityItem.getValueAsString();

        // table keys are the modulation value plus one
        String modulationKey = String.valueOf(Integer.parseInt(modulationValue) + 1);
        String min = ((CfgMinMaxTable)maxTxPowerLimitsItem).getMin(capacityValue, modulationKey);
        String max = ((CfgMinMaxTable)maxTxPowerLimitsItem).getMax(capacityValue, modulationKey);

        // No table entry for this capacity and modulation means no limit applies.
        if (min == null || max == null) {
            return ValidationResult.OK;
        }
        
        long minValue;
        long maxValue;
        // If either limit fails to parse, both fall back to the item's current range, so the range
        // is reset unchanged.
        try {
            minValue = Long.parseLong(min);
            maxValue = Long.parseLong(max);
        } catch(NumberFormatException e) {
            // given ranges could not be parsed, use the existing values
            minValue = maxTxPowerItem.getMinimum();
            maxValue = maxTxPowerItem.getMaximum();
        }
        
        // set new range and try to validate
        guard = true;
        maxTxPowerItem.setMinimum(minValue);
        maxTxPowerItem.setMaximum(maxValue);
        guard = false;
        // Bounds are inclusive: the value is accepted when min <= value <= max.
        if (maxTxPowerItem.compareValueTo(String.valueOf(minValue)) >= 0
                && maxTxPowerItem.compareValueTo(String.valueOf(maxValue)) <= 0) {
            return ValidationResult.OK;
        } else {
            String errormsg = "With the current Capacity and Modulation settings, maximum TX power must be between "
                + minValue + " and " + maxValue + " dBm";
            return new ValidationResult(false, errormsg);
        }
    }

    private CfgItem getCapacityItem(CMModelGroup group) {
        return group.getManagedObject(iuMoId).getCfgItem(capaItemId);
    }

    private static CMModelGroup getCMModelGroup(CfgItem item) {
        return ((CMModelGroup)((CfgItemImpl) item).getModelGroup());
    }
}
