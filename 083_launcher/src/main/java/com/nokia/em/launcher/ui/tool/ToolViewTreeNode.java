package com.nokia.em.launcher.ui.tool;

import com.nokia.widgets.icons.ScaledIcon;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node for ToolView tree
 *
 */
public class ToolViewTreeNode extends DefaultMutableTreeNode
{

    /**
     * Holds what ScaledIcon.create returned for the icon passed in, not the icon itself.
     */
    private Icon myIcon;

    private String myToolTip;

    /**
     * A tool index for tool nodes and -1 for root and branch nodes; ToolView treats any negative
     * id as "no tool".
     */
    private int myId;

    /**
     * Constructor
     *
     * @param id Tool id for this node
     * @param text Node name
     * @param allowsChildren Identification if this node is allowed to have any children
     * @param icon Node icon
     * @param toolTip Node tooltip
     */
    public ToolViewTreeNode(int id, String text, boolean allowsChildren, Icon icon, String toolTip)
    {
        // The node text is the user object, so the tree shows it as the label.
        super(text, allowsChildren);
        myId = id;
        myIcon = ScaledIcon.create(icon);
        myToolTip = toolTip;

    }

    /**
     * Get Id of this node
     *
     * @return Node's id
     */
    public int getId()
    {
        return myId;
    }

    /**
     * Get tooltip of this node
     *
     * @return Node's tooltip
     */
    public String getToolTip()
    {
        return myToolTip;
    }

    /**
     * Get icon of this node
     *
     * @return Node's icon
     */
    public Icon getIcon()
    {
        return myIcon;
    }

}//class
