package com.nokia.em.bts.common.hwmodel;

class NoAlarmCheck extends HWValidator.UnitCheck {

	NoAlarmCheck(HWValidator oInstance) {
		// the superclass is an inner class of the validator
		oInstance.super();
	}
	
	@Override
	public boolean isValid() {
		return getFaultCount() == 0;
	}

}
