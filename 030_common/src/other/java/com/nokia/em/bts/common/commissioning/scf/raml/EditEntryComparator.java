/*
 * Orders edit items by their labels in case-sensitive String order; the comparison reads only the
 * two labels, never the stored owner node.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import java.util.Comparator;

import com.nokia.em.poseidon.gui.raml.edit.EditItem;

class EditEntryComparator implements Comparator<EditItem> {

	final RamlNode owner;

	EditEntryComparator(RamlNode owner) {
		this.owner = owner;
	}

	@Override
	public int compare(EditItem e1, EditItem e2) {
		return e1.getLabel().compareTo(e2.getLabel());
	}

}
