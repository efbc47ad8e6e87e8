package com.nokia.em.launcher.ui.tool;

/**
 * Tree node used as the main/root node for the tree
 *
 */
public class ToolViewRootTreeNode extends ToolViewTreeNode
{

    /**
     * Constructor
     *
     */
    public ToolViewRootTreeNode()
    {
        // The root has no text, icon or tool, so it uses id -1 like a branch.
        super(-1, null, true, null, null);
    }

}
