package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.histogram;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HistogramDataItem;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HistogramDataItemImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

/**
 * Matches the value, in any case, against the name of each range flag; an unknown value sets EMPTY.
 */
public class RangeFlagFieldSetter extends FieldSetter {

	@Override
	protected void setField(HistogramDataItemImpl histogram, String fieldValue) {
		for(HistogramDataItem.RangeFlag value : HistogramDataItem.RangeFlag.values()) {
			// Only the input is upper-cased, so a constant whose name has lower case never
			// matches. A null value throws.
			if(value.name().equals(fieldValue.toUpperCase())) {
				histogram.setRangeFlag(value);
				return;
			}
		}
		// Any value that matches no flag name ends as EMPTY rather than an error.
		histogram.setRangeFlag(HistogramDataItem.RangeFlag.EMPTY);
	}

}
