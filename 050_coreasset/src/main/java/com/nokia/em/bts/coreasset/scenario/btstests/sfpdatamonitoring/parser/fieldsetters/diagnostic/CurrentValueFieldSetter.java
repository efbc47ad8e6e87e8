/*
 * Diagnostic field setter that stores the current value as the raw string, with no parsing.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.DiagnosticDataImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

public class CurrentValueFieldSetter extends FieldSetter {

	@Override
	protected void setField(DiagnosticDataImpl diagData, String fieldValue) {
		// Registered under CURRENT_VALUE in FieldSetter's diagnostic table.
		diagData.setCurrentValue(fieldValue);
	}

}
