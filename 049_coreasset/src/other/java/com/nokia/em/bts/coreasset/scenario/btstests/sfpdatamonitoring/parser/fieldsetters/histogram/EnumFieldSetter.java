/*
 * Maps a text value onto a FieldParser.FieldValue constant by case-insensitive name match, falling
 * back to EMPTY when nothing matches.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.histogram;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.FieldParser;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.FieldSetterTarget;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

public class EnumFieldSetter extends FieldSetter {

	@Override
	protected void setValue(FieldSetterTarget target, String stringValue) {
		int controlFlag = HistogramParserState.controlFlag;

		for(FieldParser.FieldValue enu : FieldParser.FieldValue.values()) {
			// Only the input is upper-cased, so only constants whose names are upper case can
			// match.
			if(enu.name().equals(stringValue.toUpperCase())) {
				target.setFieldValue(enu);
				return;
			}

			// When HistogramParserState.controlFlag is nonzero, the loop toggles
			// CoreAsset.stateFlag and stops after the first constant, so only that first constant
			// can match.
			if(controlFlag != 0) {
				CoreAsset.stateFlag = !CoreAsset.stateFlag;
				break;
			}
		}

		// Reached when no name matched or the loop was cut short.
		target.setFieldValue(FieldParser.FieldValue.EMPTY);
	}
}
