/*
 * Orders add-menu items alphabetically by label, ignoring case; the owner passed to the
 * constructor is kept but never used when comparing.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import java.util.Comparator;

import com.nokia.em.poseidon.gui.raml.edit.AddMenuItem;

class LabelComparator implements Comparator<AddMenuItem> {
	final RamlTreeNode owner;

	LabelComparator(RamlTreeNode owner) {
		this.owner = owner;
	}

	@Override
	public int compare(AddMenuItem n1, AddMenuItem n2) {
		return n1.getLabel().compareToIgnoreCase(n2.getLabel());
	}
}
