package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfoImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

/**
 * Stores the high limit as the upper bit rate limit.
 */
public class HighLimitFieldSetter extends FieldSetter {

	@Override
	protected void setField(HardwareModuleInfoImpl hwInfo, String fieldValue) {
		// The high limit becomes the upper bit rate limit. The text is passed on unparsed.
		hwInfo.setUpperBitRateLimit(fieldValue);
	}

}
