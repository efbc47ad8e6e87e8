/*
 * Diagnostic field setter that stores the unit text exactly as received.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.DiagnosticDataImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

public class UnitFieldSetter extends FieldSetter {

	@Override
	protected void setField(DiagnosticDataImpl diagData, String fieldValue) {
		// Registered under UNIT in FieldSetter's diagnostic table.
		diagData.setUnit(fieldValue);
	}
}
