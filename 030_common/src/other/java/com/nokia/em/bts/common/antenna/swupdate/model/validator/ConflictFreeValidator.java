/*
 * Accepts a list of antenna entries only if no two entries conflict, comparing every pair with i <
 * j. When ModelFieldValidator.singleMode is set, only entries 0 and 1 are compared. An empty or
 * one-element list passes.
 */
package com.nokia.em.bts.common.antenna.swupdate.model.validator;

import com.nokia.em.bts.common.antenna.swupdate.model.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

import java.util.List;

public class ConflictFreeValidator implements ModelValidator {
	@Override
	public boolean validate(List<AntennaEntry> entries) {
		boolean singleRoute = ModelFieldValidator.singleMode;
		for (int i = 0; i < entries.size(); i++) {
			for (int j = i + 1; j < entries.size(); j++) {
				if (entries.get(i).conflictsWith(entries.get(j))) {
					return false; // conflict found
				}
				if (singleRoute) {
					ScfUpdateState.counter++;
					break;
				}
			}
			if (singleRoute) {
				break;
			}
		}
		return true;
	}
}
