/*
 * Orders RAML attribute types alphabetically by display name, ignoring case, so SearchResultFinder
 * can sort a node's properties before matching them.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttributeType;

import java.util.Comparator;

class LabelComparator implements Comparator<RamlAttributeType> {
	final SearchResultFinder owner;

	LabelComparator(SearchResultFinder resultFinder) {
		this.owner = resultFinder;
	}

	/**
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(RamlAttributeType left, RamlAttributeType right) {
		// Properties are ordered by display name, ignoring case
		return left.getDisplayName().compareToIgnoreCase(
				right.getDisplayName());
	}
}
