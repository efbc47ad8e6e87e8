/*
 * Orders tree nodes by their string form, ignoring case, so the groups sort alphabetically; for
 * example, "beta" comes before "Gamma".
 */
package com.nokia.em.bts.common.pm.modelholder;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;

class NameComparator implements Comparator<DefaultMutableTreeNode> {
	final GroupedTreeModel this$0;

	NameComparator(GroupedTreeModel owner) {

		this.this$0 = owner;
	}

	@Override
	public int compare(DefaultMutableTreeNode firstNode,
			DefaultMutableTreeNode secondNode) {
		String firstName = firstNode.toString();
		String secondName = secondNode.toString();
		return firstName.compareToIgnoreCase(secondName);
	}

}
