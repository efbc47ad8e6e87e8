package com.nokia.widgets.tree;

import java.awt.Component;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A text edit field supporting the search pattern search.
 */
public abstract class AbstractTreeSearchTextField extends com.nokia.widgets.text.AbstractSearchTextField {

    /**
     * Constructor for the <code>AbstractTreeSearchTextField</code>.
     */
    public AbstractTreeSearchTextField(Component comp) {
        super(comp);
    }

    /**
     * Resolver used by getParentNode; without a custom one, only TreeNode objects have parents.
     */
    private ParentNodeResolver myParentNodeResolver = new TreeNodeParentResolver();

    public void setParentNodeResolver(ParentNodeResolver parentNodeResolver) {
        Object oldValue = myParentNodeResolver;
        myParentNodeResolver = parentNodeResolver;
        firePropertyChange("parentNodeResolver", oldValue, myParentNodeResolver);
    }

    protected Object getParentNode(Object node) {
        return myParentNodeResolver.getParentNode(node);
    }

    /**
     * Returns the path from <code>node</code>'s root to the node itself.
     * <p>
     * All parent relation resolutions are delegated to
     * <code>getParentNode</code>.
     */
    protected TreePath getPathToRoot(Object node) {
        return new TreePath(getPathToRoot(node, 0));
    }

    /**
     * Recursively constructs an array containing the path from <code>node</code>
     * 's root to the node.
     * 
     * @return an array of objects giving the path, where the first
     *         element in the path is the root and the last element is the node
     *         passed in
     */
    private Object[] getPathToRoot(Object node, int depth) {
        // The array length equals the node count, e.g. root→a→b gives length 3 with b written at
        // index 2 first. A cyclic parent chain never terminates.
        int tempDepth = depth;
        Object[] result;
        if (node == null) {
            if (tempDepth == 0) {
                return null;
            }
            result = new Object[tempDepth];
        } else {
            tempDepth++;
            result = getPathToRoot(getParentNode(node), tempDepth);
            result[result.length - tempDepth] = node;
        }
        return result;
    }

    /**
     * Any object that is not a TreeNode ends the path as its root.
     */
    protected class TreeNodeParentResolver implements ParentNodeResolver {
        @Override
        public TreeNode getParentNode(Object node) {
            return node instanceof TreeNode ? ((TreeNode) node).getParent() : null;
        }
    };
}
