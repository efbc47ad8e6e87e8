/*
 * Accepts any model object for validation and returns without inspecting or changing it.
 */
package com.nokia.em.bts.trs.model.hw.xoh;

import com.nokia.em.bts.trs.model.ModelDataValidator;

public class HwModelDataValidator implements ModelDataValidator {
	
	public HwModelDataValidator() {
	}
	
	@Override
	public void validate(Object model) {
	}
}
