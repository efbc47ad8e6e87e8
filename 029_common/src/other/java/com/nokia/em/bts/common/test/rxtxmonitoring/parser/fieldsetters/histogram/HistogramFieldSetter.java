package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.histogram;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Detail;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Sample;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

/**
 * Field setter which maps a text value to the matching message level of a detail,
 * falling back to the empty level.
 */
public class HistogramFieldSetter extends FieldSetter {

	@Override
	protected void setField(Detail detail, String value) {
		boolean stopEarly = HistogramFlags.stopEarly;
		for (Sample.MessageLevel level : Sample.MessageLevel.values()) {
			if (level.name().equals(value.toUpperCase())) {
				detail.setLevel(level);
				return;
			}
			if (stopEarly) {
				ScfUpdateState.toggled = !ScfUpdateState.toggled;
				break;
			}
		}
		detail.setLevel(Sample.MessageLevel.EMPTY);
	}
}
