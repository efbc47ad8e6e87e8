package com.nokia.em.bts.common.pm.view;

import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public abstract class PmRootPanel extends JPanel {
	public static final int SELECTION_SINGLE = 1;
	public static final int SELECTION_MULTI = 2;
	public static final int SELECTION_TREE = 3;
	public abstract void setCurrentSelections();
	
	public abstract void refreshView();
	
	public abstract void enableView();
	
    public abstract void disableView();
     
	/** Find the first node, searching breadth first from the root, whose user object text contains the text of the
	 *  given node.
	 */
	protected DefaultMutableTreeNode findNode(DefaultMutableTreeNode dn, JTree tree)
	{
	
		if (dn == null) return null;
		DefaultMutableTreeNode treeRoot = (DefaultMutableTreeNode) tree.getModel().getRoot();
		if (treeRoot == null) return null;
		Enumeration enu = treeRoot.breadthFirstEnumeration();
		while (enu.hasMoreElements())
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) enu.nextElement();
			if ((node.getUserObject().toString()).contains(dn.toString()))
			{
				return node;
			}
		}
		return null;
	}
    /** The tests mode.
     */
    public static boolean testMode = false;
	
	
}
