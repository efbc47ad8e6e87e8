package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfoImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

/**
 * Stores the nominal speed as the nominal bit rate.
 */
public class NominalSpeedFieldSetter extends FieldSetter {

	@Override
	protected void setField(HardwareModuleInfoImpl hwInfo, String fieldValue) {
		// The nominal speed is stored as the nominal bit rate, as text and unparsed.
		hwInfo.setNominalBitRate(fieldValue);
	}

}
