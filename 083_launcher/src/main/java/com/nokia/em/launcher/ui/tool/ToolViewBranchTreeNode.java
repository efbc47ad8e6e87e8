package com.nokia.em.launcher.ui.tool;

import javax.swing.Icon;

/**
 * Tree node that can have children but it is not a "selectable" item.
 *
 */
public class ToolViewBranchTreeNode extends ToolViewTreeNode
{

    /**
     * Constructor
     *
     * @param text Node text
     * @param icon Node icon
     */
    public ToolViewBranchTreeNode(String text, Icon icon)
    {
        // Id -1 marks a node that is not a tool; branches have no tooltip.
        super(-1, text, true, icon, null);
    }
}
