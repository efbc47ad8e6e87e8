package com.nokia.em.launcher.ui.tool;

/**
 * Tree node that "cannot" have any children.
 *
 */
public class ToolViewLeafTreeNode extends ToolViewTreeNode
{

    /**
     * Constructor
     *
     * @param id Tool id for this node
     * @param text Node name text
     * @param toolTip Node tooltip text
     */
    public ToolViewLeafTreeNode(int id, String text, String toolTip)
    {
        // Leaves carry only text and a tooltip; the icon is null.
        super(id, text, false, null, toolTip);
    }
}
