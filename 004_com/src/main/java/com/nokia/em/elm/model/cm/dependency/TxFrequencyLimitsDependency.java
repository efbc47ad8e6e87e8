/*
 * Narrows the allowed range of a TX frequency integer to the minimum and maximum that a min/max
 * table gives for the current capacity and modulation, then checks the frequency's value against
 * that range. The capacity comes either from an item passed in, or from a named item of another
 * managed object found through the modulation item's model group. Missing items, a limits item
 * that is not a CfgMinMaxTable, an unresolved capacity or a missing table entry all yield OK
 * without touching the range.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgMinMaxTable;

/****
 * The dependency if modulationItem and capacityItem have <code>MinMaxTable</code>s defined
 * 
 *  Dependency for the TxFrequencyItem
 */

public class TxFrequencyLimitsDependency extends Dependency {




    private boolean guard = false;
    private final CfgItem capacityItem;
    private final CfgItem modulationItem;
    private final CfgInt txFrequencyItem;
    private final CfgItem txFreqLimitsItem;
    /**
     * Used only by the second constructor: the managed object id and the item id from which the
     * capacity item is looked up on each validation.
     */
    private String iuMoId;
    private String capaItemId;
    
    public TxFrequencyLimitsDependency(CfgItem capacityItem, CfgItem modulationItem,
                                       CfgInt txFrequencyItem, CfgItem txFreqLimitsItem) {
        super(new CfgItem[]{capacityItem, modulationItem,
            txFrequencyItem},
            new CfgItem[]{txFrequencyItem});
        this.capacityItem = capacityItem;
        this.modulationItem = modulationItem;
        this.txFrequencyItem = txFrequencyItem;
        this.txFreqLimitsItem = txFreqLimitsItem;
    }
    
    
    // The capacity item is looked up in another managed object
    // instead of being passed directly
    public TxFrequencyLimitsDependency(CfgItem modulationItem,
            CfgInt txFrequencyItem, CfgItem txFreqLimitsItem, String iuMoId, String capaItemId) {
        // capacityItem stays null here, which makes doValidate resolve the capacity through
        // getCapacityItem instead.
        super(new CfgItem[]{modulationItem, txFrequencyItem},
            new CfgItem[]{txFrequencyItem});
        this.capacityItem = null;
        this.modulationItem = modulationItem;
        this.txFrequencyItem = txFrequencyItem;
        this.txFreqLimitsItem = txFreqLimitsItem;
        this.iuMoId = iuMoId;
        this.capaItemId = capaItemId;
    }

    @Override
    public ValidationResult doValidate() {
        if (guard) {
            return ValidationResult.OK;
        }
        if (modulationItem != null && txFrequencyItem != null && txFreqLimitsItem != null) {
            if (!(txFreqLimitsItem instanceof CfgMinMaxTable)) {
                return ValidationResult.OK;
            }
            CfgItem capa;
			if (capacityItem != null) {
            	capa = capacityItem;
            } else {
            	// get value from capaItem which this item depends
            	capa = getCapacityItem(getCMModelGroup(modulationItem));
            	if (capa == null) {
            		return ValidationResult.OK;
            	}
            }
            String mod = modulationItem.getValueAsString();
            String capaVal = capa.getValueAsString();
            // The table key for the modulation is its value plus one
            String modKey = String.valueOf(Integer.parseInt(mod) + 1);
            // Both limits are looked up with the capacity's string value and modKey, so a
            // modulation of "2" reads the entry under key "3"; the modulation must parse as an
            // integer, and a null from either lookup ends validation as OK.
            String minimum = ((CfgMinMaxTable) txFreqLimitsItem).getMin(capaVal, modKey);
            String maximum = ((CfgMinMaxTable) txFreqLimitsItem).getMax(capaVal, modKey);
            if (minimum == null || maximum == null) {
                return ValidationResult.OK;
            }
            long minLimit;
            long maxLimit;
            // If either table entry is not a whole number, both limits fall back to the item's
            // current minimum and maximum, so the range stays as it was.
            try {
                minLimit = Long.parseLong(minimum);
                maxLimit = Long.parseLong(maximum);
            } catch (NumberFormatException nfe) {
                minLimit = txFrequencyItem.getMinimum();
                maxLimit = txFrequencyItem.getMaximum();
            }
            // Update the allowed range of txFrequencyItem on every validation;
            // the guard prevents re-entrant validation
            guard = true;
            txFrequencyItem.setMinimum(minLimit);
            txFrequencyItem.setMaximum(maxLimit);
            guard = false;
            // Inclusive range test: with limits 100 and 200, the values 100, 150 and 200 pass
            // while 250 produces the error below.
            if (txFrequencyItem.compareValueTo(String.valueOf(minLimit)) >= 0 &&
                txFrequencyItem.compareValueTo(String.valueOf(maxLimit)) <= 0) {
                return ValidationResult.OK;
            }
            return new ValidationResult(false, "With the current Capacity and Modulation settings,"
                                               + " TX frequency must be between " + minLimit
                                               + " and " + maxLimit + " kHz");
        }    
        return ValidationResult.OK;
    }
    
	/**
	 * Finds the capacity item by iuMoId and capaItemId within the given model group, repeating the
	 * lookup on every validation.
	 */
	private CfgItem getCapacityItem(CMModelGroup hwdModelGroup) {
		return hwdModelGroup.getManagedObject(iuMoId).getCfgItem(capaItemId);
	}
	
	/**
	 * Requires the item to be a CfgItemImpl whose model group is a CMModelGroup; either cast
	 * throws otherwise.
	 */
	private static CMModelGroup getCMModelGroup(CfgItem item) {
	    CfgItemImpl itemImpl = (CfgItemImpl)item;
	    CMModelGroup hwdModelGroup = (CMModelGroup)itemImpl.getModelGroup();
	    return hwdModelGroup;
	}
    
}
