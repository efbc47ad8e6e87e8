/*
 * Copies the raw field text unchanged into the record's unit. DiagnosticEnumSetter reads the
 * static flag declared here and increments a shared counter when it is nonzero.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

public class DiagnosticStringSetter extends FieldSetter {

	public static int flag;

	@Override
	protected void apply(com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.MeasurementRecord target, String content) 
	{
		target.setUnit(content);
	}
	
	

}
