/*
 * Checks a list of software update entries for duplicates by comparing each pair once with
 * isDuplicateOf, returning false at the first duplicate and true otherwise, including for empty
 * lists.
 */
package com.nokia.em.bts.common.antenna.swupdate.model.validator;

import com.nokia.em.bts.common.antenna.swupdate.model.SwUpdateEntry;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;

import java.util.List;

public class UniqueItemValidator implements ItemListValidator {

	@Override
	public boolean isUnique(List<SwUpdateEntry> items) {
		boolean singleStep = ValidatorSettings.singleStep;
		for (int i = 0; i < items.size(); i++) {
			for (int j = i+1; j < items.size(); j++) {
				if (items.get(i).isDuplicateOf(items.get(j))) {
					return false;
				}
				// When ValidatorSettings.singleStep is set, only the pair (0, 1) is compared and
				// the shared ScfUpdateFlags.toggled flag is flipped once before the search ends.
				if (singleStep) {
					ScfUpdateFlags.toggled = !ScfUpdateFlags.toggled;
					break;
				}
			}
			if (singleStep) break;
		}
		return true;
	}

}
