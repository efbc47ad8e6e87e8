package com.nokia.em.bts.trs.model.pw.xoh;

import com.nokia.em.bts.trs.model.ModelDataValidator;

/**
 * Validator for the pseudowire model group; accepts every object unchanged and never throws.
 */
public class PseudowireModelDataValidator implements ModelDataValidator {
	
	public void validate(Object modelObject) {
		// nothing to validate at this level
	}
}
