package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

/**
*
* Enables the address and mask fields when the mode has one of the
* numbered values 4279251199, 4279262207, 4279243007 or 4279262463,
* and disables them for all other values.
*
*/

public class UnnumberedPPPLinkDependancy extends Dependency {



	private final CfgItem mode;
	private final CfgItem address;
	private final CfgItem mask;

	private static final String numberedFB1Hoplan = "4279251199";
	private static final String numberedFB1Aux = "4279262207";
	private static final String numberedFB2Hoplan = "4279243007";
	private static final String numberedFB2Aux = "4279262463";
	
	public UnnumberedPPPLinkDependancy (CfgItem mode, CfgItem address, CfgItem mask) {
        // Only the mode is validated; address and mask are watched so their changes re-run the
        // enable logic.
        super(new CfgItem[]{mode, address, mask}, new CfgItem[]{mode});
        this.mode = mode;
        this.address = address;
        this.mask = mask;
    }
	
	@Override
	protected ValidationResult doValidate() {
		// Exact string comparison, so formatting such as leading zeros or spaces counts as a
		// non-numbered mode.
		if (    numberedFB1Hoplan.equals(mode.getValueAsString()) ||
				numberedFB1Aux.equals(mode.getValueAsString()) || 
				numberedFB2Hoplan.equals(mode.getValueAsString()) ||
				numberedFB2Aux.equals(mode.getValueAsString())
			) {
		    // When a numbered mode is selected, then address and mask must be enabled  
			if(!address.isEnabled()){
				address.setEnabled(true);
			}
			if(!mask.isEnabled()){
				mask.setEnabled(true);
			}
		} else {
		    // Otherwise address and mask must be disabled
			address.setEnabled(false);
			// Disabled unconditionally, unlike the enabling branch.
			mask.setEnabled(false);
		}
		return ValidationResult.OK;
	}
}
