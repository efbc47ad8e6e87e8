package com.nokia.widgets.tree;

import com.nokia.widgets.text.SearchTextField;

import java.awt.Component;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public abstract class AbstractTreeComponent extends SearchTextField {
    /**
     * Default implementation of ParentNodeResolver, which will work if each
     * object in the TreeNode models implements TreeNode
     */
    protected class DefaultParentResolver implements ParentNodeResolver {
        @Override
        public TreeNode getParentNode(Object node) {
            return (node instanceof TreeNode) ? ((TreeNode)node).getParent()
                    : null;
        }
    }

    public AbstractTreeComponent(Component appBase) {
        super(appBase);
    }

    /**
     * Set a new parent resolver. This method will notify the component that a
     * custom way of determining the parent path has been applied.
     * 
     * @param resolver A custom implementation of ParentNodeResolver
     */
    public void setParentNodeResolver(ParentNodeResolver resolver) {
        ParentNodeResolver oldResolver = parentResolver;
        parentResolver = resolver;
        this.firePropertyChange(propertyName, oldResolver,
                parentResolver);
    }

    /**
     * Resolve the parent of a given selected node. This method tries to resolve
     * the parent node of a given node, using the ParentNodeResolver.
     * 
     * @param obj The object selected in the tree
     * @return The parent object of the one that was passed in, or null if the
     *         root node was reached
     */
    protected Object resolveParent(Object obj) {
        return this.parentResolver.getParentNode(obj);
    }

    /**
     * Build a TreePath to the given node.
     * 
     * @param node The node object to build the TreePath to.
     * @return A tree path from root node to the node given to this method
     */
    protected TreePath getPathTo(Object node) {
        return new TreePath(buildPathArray(node, 0));
    }

    private Object[] buildPathArray(Object node, int depth) {
        if (node == null) {
            return (depth == 0) ? null : new Object[depth];
        }
        else {
            ++depth;
            Object[] result = buildPathArray(resolveParent(node), depth);
            result[result.length - depth] = node;
            return result;
        }
    }

    private ParentNodeResolver parentResolver = new DefaultParentResolver();
    public static int guard = 0;
    private static final String propertyName;

    // Decodes the obfuscated property name.
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 0x64;
                    break;
                case 1:
                    key = 0x6d;
                    break;
                case 2:
                    key = 0x4d;
                    break;
                case 3:
                    key = 0x01;
                    break;
                default:
                    key = 0x3d;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        propertyName = new String(chars).intern();
    }
}
