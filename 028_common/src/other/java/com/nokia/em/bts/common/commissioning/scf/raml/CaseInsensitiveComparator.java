/*
 * Orders edit nodes by name, ignoring letter case; the stored owner item plays no part in the
 * comparison.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import java.util.Comparator;

class CaseInsensitiveComparator implements
		Comparator<EditNode> {
	final ExtendedConfigItem owner;

	CaseInsensitiveComparator(ExtendedConfigItem owner) {
		this.owner = owner;
	}

	@Override
	public int compare(EditNode s1, EditNode s2) {
		return s1.getName()
				.compareToIgnoreCase(s2.getName());
	}
}
