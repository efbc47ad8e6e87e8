/*
 * Maps a text field onto a ParameterKind of a ParameterEntry and falls back to EMPTY when nothing
 * matches. A nonzero HistogramStringSetter.flag first increments a shared counter.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.histogram;

import com.nokia.em.bts.coreasset.BtsCoreFacade;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HistogramEnums.ParameterKind;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.ParameterEntry;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

public class HistogramEnumSetter extends FieldSetter {

	@Override
	protected void apply(ParameterEntry target, String content) {
		if (HistogramStringSetter.flag != 0)
		{
			BtsCoreFacade.counter++;
		}
		for (ParameterKind parameterKind : ParameterKind.values())
		{
			// Only the input is upper-cased before it is compared with name(). So "rx" matches a
			// constant named RX, while a constant whose name has lowercase letters can never
			// match.
			if (parameterKind.name().equals(content.toUpperCase()))
			{
				target.setKind(parameterKind);
				return;
			}
		}
		target.setKind(ParameterKind.EMPTY);	
	}
}
