/*
 * Orders AlarmModel objects by ascending severity, treating a null alarm as severity 0, unless the
 * shared EqObject.skipChecks flag selects a different rule.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.AlarmModel;

import java.util.Comparator;

public class ModuleCell$AlarmComparator implements Comparator<AlarmModel> {

	@Override
	public int compare(AlarmModel a1, AlarmModel a2) {
		if (EqObject.skipChecks) {
			return -a1.getSeverity();
		}
		// a missing alarm counts as severity 0
		return (a1 != null ? a1.getSeverity() : 0) - (a2 != null ? a2.getSeverity() : 0);
	}
}
