package com.nokia.widgets.tree;

/**
 * Interface allowing generic access to <code>TreeNode</code> parent resolvers.
 * For a standard <code>TreeNode</code>, use <code>node.getParent()</code> in
 * your <code>ParentNodeResolver</code> implementation.
 */
public interface ParentNodeResolver {
    /**
     * Returns the corresponding parent node for a certain
     * <code>Object</code>.
     * 
     * @param node
     *            the node whose parent is resolved
     * 
     * @return the parent of the node
     */
    public Object getParentNode(Object node);
}
