/*
 * Orders commissioning field nodes by name, ignoring case; the stored owner is never used when
 * comparing.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import java.util.Comparator;

class KeyComparator implements Comparator<CommissioningNode> {
	final RamlTreeNode owner;

	KeyComparator(RamlTreeNode owner) {
		this.owner = owner;
	}

	@Override
	public int compare(CommissioningNode n1, CommissioningNode n2) {
		return n1.getName().compareToIgnoreCase(n2.getName());
	}
}
