/*
 * Orders addable items by label using case-sensitive natural string order; the stored owner item
 * is kept but never consulted.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.gui.raml.edit.AddableItem;

import java.util.Comparator;

class NameComparator implements
		Comparator<AddableItem> {
	final ExtendedConfigItem owner;

	NameComparator(ExtendedConfigItem owner) {
		this.owner = owner;
	}

	@Override
	public int compare(AddableItem o1, AddableItem o2) {
		return o1.getLabel()
				.compareTo(o2.getLabel());
	}
}
