/*
 * Writes the raw field text as the parameter entry's name. HistogramEnumSetter reads the static
 * flag declared here and increments a shared counter when it is nonzero.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.histogram;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.ParameterEntry;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

public class HistogramStringSetter extends FieldSetter{

	public static int flag;

	@Override
	protected void apply(ParameterEntry target, String content) 
	{
		target.setName(content);
	}

}
