package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfoImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

/**
 * Stores the low limit as the lower bit rate limit.
 */
public class LowLimitFieldSetter extends FieldSetter {

	@Override
	protected void setField(HardwareModuleInfoImpl hwInfo, String fieldValue) {
		// The low limit becomes the lower bit rate limit. The text is passed on unparsed.
		hwInfo.setLowerBitRateLimit(fieldValue);
	}

}
