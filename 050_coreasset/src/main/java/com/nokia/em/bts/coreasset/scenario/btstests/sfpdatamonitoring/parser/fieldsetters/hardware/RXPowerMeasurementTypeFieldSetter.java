package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfo;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfoImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

/**
 * Matches the value against the wire label of each measurement type (AOP, OMA); an unknown value sets EMPTY.
 */
public class RXPowerMeasurementTypeFieldSetter extends FieldSetter {

	@Override
	protected void setField(HardwareModuleInfoImpl hwInfo, String fieldValue) {
		// toString() is compared, not name(), so matching follows each constant's wire label and
		// is case-sensitive.
		for(HardwareModuleInfo.RXPowerMeasurementType value : HardwareModuleInfo.RXPowerMeasurementType.values()) {
			if(value.toString().equals(fieldValue)) {
				hwInfo.setRxPowerMeasurement(value);
				return;
			}
		}
		// An unknown, empty or differently cased value, and a null one, ends as EMPTY rather than
		// failing.
		hwInfo.setRxPowerMeasurement(HardwareModuleInfo.RXPowerMeasurementType.EMPTY);
	}

}
