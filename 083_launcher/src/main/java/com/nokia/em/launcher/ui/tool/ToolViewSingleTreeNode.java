package com.nokia.em.launcher.ui.tool;

import javax.swing.Icon;

/**
 * Tree node that "cannot" have any children but it is "selectable" item.
 *
 */
public class ToolViewSingleTreeNode extends ToolViewTreeNode
{

    /**
     * Constructor
     *
     * @param id
     *            Tool id for this node
     * @param text
     *            Node name text
     * @param icon
     *            Node icon
     * @param toolTip
     *            Node tooltip text
     */
    public ToolViewSingleTreeNode(int id, String text, Icon icon, String toolTip)
    {
        // A selectable tool entry with its own icon that takes no children, unlike a branch.
        super(id, text, false, icon, toolTip);
    }
}
