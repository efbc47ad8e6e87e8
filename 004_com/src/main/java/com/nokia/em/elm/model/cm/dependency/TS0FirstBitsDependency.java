package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;

/**
 * Checks that the first dummy bit does not use the reserved bits 1 to 3
 * when timeslot 0 is in use.
 */

public class TS0FirstBitsDependency extends Dependency{



    private CfgItem timeslot;
    private CfgItem firstbit;

    /**
     * Create a new TS0FirstBitsDependency for specific CfgItems.
     * For this case, the firstbit is an "Index of first dummy bit in timeslot 0"
     */
    public TS0FirstBitsDependency(CfgItemImpl timeslot, CfgItemImpl firstbit){
        // Both items are watched and validated, so the error appears on whichever one the user
        // changes.
        super(new CfgItem[]{timeslot, firstbit}, new CfgItem[]{timeslot, firstbit});
        this.timeslot = timeslot;
        this.firstbit = firstbit;
    }
    
    /**
     * Fails when timeslot is one and the first bit is below four.
     */
    @Override
    protected ValidationResult doValidate() {
    	// A non-numeric or missing first bit, or a null value, falls into the catch and is
    	// reported as unset.
    	try{
            // Only a timeslot value of "1" is checked; any other value is accepted without looking
            // at the first bit.
            if (!"1".equals(timeslot.getValueAsString()))
                return ValidationResult.OK;

            // Example: a first bit of 3 fails, 4 passes.
            if (Integer.parseInt(firstbit.getValueAsString()) < 4) {
                return new ValidationResult(false, "Bits 1 to 3 are always reserved in Timeslot 0.");
            }
    	} catch (Exception e){
            return new ValidationResult(false, "Position bit is not set.");
    	}
        return ValidationResult.OK;
    }

}
