/*
 * Stores the raw field text as the MeasurementRecord's unit, without parsing or checking it.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementRecord;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class TextFieldSetter extends FieldSetter {

	/**
	 * This static flag is read by EnumFieldSetter while it matches cable types.
	 */
	public static boolean shortCircuit;

	@Override
	protected void setValue (MeasurementRecord mRecord, String str) {
		mRecord.setUnit(str);
	}
	
}
