/*
 * Diagnostic field setter that turns the field text into a MeasurementType constant.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.DiagnosticData;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.DiagnosticDataImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

public class MeasurementTypeFieldSetter extends FieldSetter {

	@Override
	protected void setField(DiagnosticDataImpl diagData, String fieldValue) {
		// Compares the text against each constant's toString exactly, case included; a value
		// matching none, or a null value, falls through to EMPTY, so the type is always set.
		for(DiagnosticData.MeasurementType type : DiagnosticData.MeasurementType.values()) {
			if(type.toString().equals(fieldValue)) {
				diagData.setMeasurementType(type);
				return;
			}
		}
		diagData.setMeasurementType(DiagnosticData.MeasurementType.EMPTY);
	}

}
