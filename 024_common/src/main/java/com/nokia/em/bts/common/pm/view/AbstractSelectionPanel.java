/*
 * Declares the selection hooks every subclass must supply (list events, tree events and restoring
 * current selections) and provides a shared breadth-first lookup of a tree node by its text.
 */
package com.nokia.em.bts.common.pm.view;

import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

public abstract class AbstractSelectionPanel extends JPanel {

	public static int guard;

	public abstract void setCurrentSelections();

	public abstract void onListSelection( ListSelectionEvent e );

	public abstract void onTreeSelection( TreeSelectionEvent e );

	/**
	 * Returns the first node, in breadth-first order starting at the model root, whose user
	 * object's text contains the text of selectTreeNode. Returns null when the argument is null or
	 * no node matches. Matching is by substring, so a search for "Cell 1" also matches "Cell 10"
	 * if that node is reached first.
	 */
	protected DefaultMutableTreeNode findNode( DefaultMutableTreeNode selectTreeNode, JTree tree ) 
	{
		
		if (selectTreeNode == null)
		{
			return null;
		}
		
		
		DefaultMutableTreeNode retval = null;

		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		Enumeration breadthFirstEnumeration = root.breadthFirstEnumeration();
		while ( breadthFirstEnumeration.hasMoreElements() ) 
		{
			DefaultMutableTreeNode next = (DefaultMutableTreeNode) breadthFirstEnumeration.nextElement();
			if ( next.getUserObject().toString().contains( selectTreeNode.toString() ) ) 
			{
				retval = next;
				break;
			}
		}
		return retval;
	}
}
