package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

/**
 * Requires Capacity and Interleaver are not modified at the same time.
 */
public class DiversityInterleaverCapacityDependency extends Dependency
{
	private CfgItem capacityItem;
	private CfgItem interleaverItem;

    public DiversityInterleaverCapacityDependency(CfgItem capacity, CfgItem interleaver)
    {
    	// Only the interleaver is responsible, so the error is shown on the interleaver and not on
    	// capacity.
    	super(new CfgItem[]{ capacity, interleaver }, new CfgItem[]{ interleaver });
    	this.capacityItem = capacity;
    	this.interleaverItem = interleaver;
    }

    @Override
    protected ValidationResult doValidate()
    {
    	boolean capChanged = capacityItem.isModified();
    	boolean intlvChanged = interleaverItem.isModified();

    	if(capChanged && intlvChanged){
    		// Capacity and interleaver can not be modified at the same time!
    		return new ValidationResult(false, "Capacity and Interleaver cannot be modified at the same " +
    				"time. Modify one and then repeat for the other.");
    	}else{
    		return ValidationResult.OK;
    	}
    }
}
