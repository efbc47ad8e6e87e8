package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.link;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.OpticalInterfaceImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

/**
 * Stores distName on an optical interface.
 */
public class DistNameFieldSetter extends FieldSetter {

	@Override
	protected void setField(OpticalInterfaceImpl optInterface, String fieldValue) {
		// Same field name as the hardware setter, but written to an optical interface instead of a
		// module.
		optInterface.setDistName(fieldValue);
	}

}
