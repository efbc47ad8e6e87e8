/*
 * Orders parameter metadata so instance parameters come first, then the others by the first name
 * in their related-function list, with those that have no related functions last. For example,
 * ["b"] compared with ["a"] is positive, so "a" sorts first.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.Comparator;
import java.util.List;

public class RelatedFunctionComparator implements Comparator {
	@Override
	public int compare(final Object o1, final Object o2) {
		final RAMLMetaParameter compared1 = (RAMLMetaParameter) o1;
		final RAMLMetaParameter compared2 = (RAMLMetaParameter) o2;
		// Two instance parameters compare as equal.
		if (compared1.isInstanceParameter() && compared2.isInstanceParameter()) {
			return 0;
		} else if (compared2.isInstanceParameter()) {
			return 1;
		} else if (compared1.isInstanceParameter()) {
			return -1;
		} else {
			final List<String> params1 = compared1.getRelatedFunctions().getFunctions();
			final List<String> params2 = compared2.getRelatedFunctions().getFunctions();
			// Two non-instance parameters without related functions tie.
			if (params1.isEmpty() && params2.isEmpty()) {
				return 0;
			} else if (params2.isEmpty()) {
				return -1;
			} else if (params1.isEmpty()) {
				return 1;
			} else {
				return params1.get(0).compareTo(params2.get(0));
			}
		}
	}
}
