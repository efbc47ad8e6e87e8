/*
 * Maps a text field onto a MeasurementKind of a MeasurementRecord by exact match against each
 * constant's toString form, and uses EMPTY when nothing matches. A nonzero static flag in
 * DiagnosticStringSetter first increments a shared counter.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.Measurement.MeasurementKind;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

public class DiagnosticEnumSetter extends FieldSetter{

	@Override
	protected void apply(com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.MeasurementRecord target, String content) 
	{
		if (DiagnosticStringSetter.flag != 0)
		{
			BtsCoreFacade.counter++;
		}
		for (MeasurementKind measurementType : MeasurementKind.values())	
		{
			if (measurementType.toString().equals(content))
			{
				target.setKind(measurementType);
				return;
			}
		}
		target.setKind(MeasurementKind.EMPTY);
	}

}
