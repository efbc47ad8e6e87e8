/*
 * Stores the raw field text unchanged as the measurement group's target, with no parsing or
 * checks.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.MeasurementGroup;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

public class HardwareStringSetter extends FieldSetter {

	@Override
	protected void apply(MeasurementGroup target, String content) 
	{
		target.setTarget(content);
	}

}
