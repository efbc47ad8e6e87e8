/*
 * Orders tree nodes by their labels, ascending and ignoring case, for the branch sorting in
 * FilteredModelHolder.
 */
package com.nokia.em.bts.common.pm.modelholder;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node comparator
 */
class FilterNodeComparator implements Comparator<DefaultMutableTreeNode> {
	
	private final FilteredModelHolder holder;
	
	FilterNodeComparator(FilteredModelHolder holder) {
		this.holder = holder; 
	}
	
	@Override
	public int compare(DefaultMutableTreeNode n1, DefaultMutableTreeNode n2) {
		// A node's label is its toString, which reflects its user object.
		return n1.toString().compareToIgnoreCase(n2.toString());
	}
}
