package com.nokia.em.bts.gui.common.pm;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This subclass of DefaultMutableTreeNode is used to present folder nodes of LeftTree.
 */

public class GroupNode extends DefaultMutableTreeNode {
    /**
     * Stays null when the one-argument constructor is used.
     */
    private String yAxisLabel = null;
    GroupNode(String aName, String aYAxisLabel){
        super(aName);
	    yAxisLabel = aYAxisLabel;
    }
    public GroupNode(String aName){
        super(aName);
    }
    /**
     * Returns the Y axis label, or null if none was given.
     */
    public String getLabel(){
        return yAxisLabel;
    }
}
