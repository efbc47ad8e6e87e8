/*
 * An abstract base for panels, with four view hooks (set selections, refresh, reset, apply) and a
 * tree search helper. It also holds skipFlag, a static value shared across the view classes:
 * ApprovalActionListener, MeasurementConfigPanel and ModelComboCellEditor each branch on whether
 * it is 0.
 */
package com.nokia.em.bts.common.pm.view;

import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public abstract class PmPanelBase extends JPanel{
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

    /**
     * Static and mutable, so one change affects every panel at once; 0 is the starting value.
     */
    public static int skipFlag = 0;
	
	public PmPanelBase(){
		super();
	}
	
	public abstract void setCurrentSelections();
	public abstract void refreshView();
	public abstract void resetView();
	public abstract void applyView();
	
    /**
     * A breadth-first search from the tree's root that returns the first node whose user object's
     * toString contains dMutableNode's text, so shallower matches win; a null input, a null root
     * or no match gives null. Each visited node needs a non-null user object.
     */
    protected DefaultMutableTreeNode findNode( DefaultMutableTreeNode dMutableNode, JTree measurementTree)
    {
        if ( dMutableNode == null )
        {
            return null;
        }
        DefaultMutableTreeNode foundNode = null;
        DefaultMutableTreeNode root = ((DefaultMutableTreeNode)measurementTree.getModel()
                .getRoot());
        if (root == null)
        {
            return null;
        }
        Enumeration currentTreeNode = root.breadthFirstEnumeration();
        while (currentTreeNode.hasMoreElements())
        {
            DefaultMutableTreeNode testNode = (DefaultMutableTreeNode) currentTreeNode
                    .nextElement();

            if (testNode.getUserObject().toString().contains(dMutableNode.toString()))
            {
                foundNode = testNode;
                break;
            }
        }
        return foundNode;
    }
}
