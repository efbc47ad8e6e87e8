/*
 * Orders metadata entries by name, ignoring case, for FilteredTree.sortByName so search hits are
 * listed alphabetically.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataEntry;

import java.util.Comparator;

class NameComparator implements Comparator<MetadataEntry> {
	final FilteredTree owner;

	NameComparator(FilteredTree filteredTree) {
		owner = filteredTree;
	}

	@Override
	public int compare(MetadataEntry o1, MetadataEntry o2) {
		return o1.getName().compareToIgnoreCase(o2.getName());
	}
}
