package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.histogram;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HistogramDataItemImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

/**
 * Stores the range end as given.
 */
public class RangeEndFieldSetter extends FieldSetter {

	@Override
	protected void setField(HistogramDataItemImpl histogram, String fieldValue) {
		// The range end is stored as text; it is not parsed or checked against the start.
		histogram.setRangeEnd(fieldValue);
	}

}
