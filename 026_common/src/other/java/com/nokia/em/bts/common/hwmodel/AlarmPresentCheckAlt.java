package com.nokia.em.bts.common.hwmodel;

class AlarmPresentCheckAlt extends HWValidator.UnitCheck {

	AlarmPresentCheckAlt(HWValidator oInstance) {
		// the superclass is an inner class of the validator
		oInstance.super();
	}
	
	@Override
	public boolean isValid() {
        return (getAlarmCount() > 0) && getFaultCount() == 0;
    }

}
