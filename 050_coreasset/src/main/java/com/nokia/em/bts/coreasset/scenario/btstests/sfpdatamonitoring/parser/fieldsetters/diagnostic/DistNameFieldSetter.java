/*
 * Diagnostic field setter that stores the distinguished name string on the diagnostic data.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.DiagnosticDataImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

public class DistNameFieldSetter extends FieldSetter {

	@Override
	protected void setField(DiagnosticDataImpl diagData, String fieldValue) {
		// Registered under DIST_NAME only in the diagnostic table; hardware data uses a different
		// class.
		diagData.setDistName(fieldValue);
	}

}
