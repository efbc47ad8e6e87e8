package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfoImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

/**
 * Stores the link bit rate as given.
 */
public class LinkBitRateFieldSetter extends FieldSetter {

	@Override
	protected void setField(HardwareModuleInfoImpl hwInfo, String fieldValue) {
		// The bit rate stays text here; no unit or number check is done before it is stored.
		hwInfo.setLinkBitRate(fieldValue);
	}

}
