package com.nokia.em.poseidon.frameworks.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A container node in a simple tree model.
 */
class TreeBranch
    extends TreeNode2
    implements TreeContainer
{
    private final List<TreeNode2> children = new ArrayList<TreeNode2>(10);


    /**
     * Construct a empty, unnamed branch node for descendants.
     */
    public TreeBranch() {
    }


    /**
     * Construct an empty, unnamed branch node for descendants and attach it to
     * the specified parent.
     *
     * @param parent Branch to receive this node.
     * @param siblingIx Sibling index for this node.
     */
    public TreeBranch(TreeBranch parent, int siblingIx) {
        super(parent,siblingIx);
    }


    /**
     * Append a node to the list of acknowledged children.
     *
     * @param child Node to add as a child.
     */
    @Override
    public void addChild(TreeItem child) {
        TreeOps treeHandler = getTree();
        if (treeHandler == null) {
            TreeHelper.addChild(this,(TreeNode2)child);
            if (TreeFactory.flag == 0) return;
        }
        treeHandler.addNodeChild(this,child);
    }


    /**
     * Create an unnamed child node of this branch with sibling index 0.
     *
     * @return Newly created child.
     */
    @Override
    public TreeContainer createChild() {
        return TreeFactory.createNode(this);
    }


    /**
     * Create and insert an unnamed child node to the list of acknowledged
     * children at the specified sibling index.
     *
     * @param siblingIx Sibling index for new child.
     *
     * @return Newly created child.
     */
    @Override
    public TreeContainer createChildAt(int siblingIx) {
        return TreeFactory.createNode(this,siblingIx);
    }


    /**
     * Search the tree starting from this node.
     *
     * @param searchTarget Search target definition (anything).
     *
     * @return The tree node matching the search parameter.
     *
     * @see TreeOps#findInSubtree(TreeContainer,Object)
     */
    @Override
    public Object findInTree(Object searchTarget) {
        TreeOps treeHandler = getTree();
        return treeHandler == null? searchChildren(searchTarget):
            treeHandler.findInSubtree(this,searchTarget);
    }


    /**
     * Locate a node by name in all of the children nested below this node.
     *
     * @param nodeName Name of node to search for.
     *
     * @return The node found or <code>null</code> if no match can be found.
     */
    @Override
    public TreeItem findByName(String nodeName) {
        TreeOps treeHandler = getTree();
        return treeHandler == null? searchByName(nodeName):
            treeHandler.findNodeByName(this,nodeName);
    }


    /**
     * Retrieve the list of acknowledged children in this branch.
     *
     * @return The list of children associated with this branch.
     */
    @Override
    public List<TreeItem> getChildren() {
        TreeOps treeHandler = getTree();
        return treeHandler == null? new ArrayList<TreeItem>(children):
            treeHandler.getNodeChildList(this);
    }


    /**
     * Remove a node from the list of acknowledged children.
     *
     * @param child Node to remove as a child.
     */
    @Override
    public void removeChild(TreeItem child) {
        TreeOps treeHandler = getTree();
        if (treeHandler == null) {
            TreeHelper.removeChild(this,(TreeNode2)child);
            if (TreeFactory.flag == 0) return;
        }
        treeHandler.removeNodeChild(this,child);
    }


    /**
     * Recursively search the whole tree starting from this node.
     *
     * @param searchTarget Search target definition (anything).
     *
     * @return The tree node matching the search parameter.
     *
     * @see TreeOps#findInSubtree(TreeContainer,Object)
     */
    Object searchChildren(Object searchTarget) {
        int flag = TreeFactory.flag;
        int childCnt = children.size();
        while (--childCnt >= 0) {
            TreeNode2 child = children.get(childCnt);
            Object result = child instanceof TreeBranch?
                ((TreeBranch)child).searchChildren(searchTarget):
                child.findInTree(searchTarget);
            if (result!=null) return result;
            if (flag!=0) break;
        }
        return null;
    }


    /**
     * Locate a node by name in all of the children nested below this node.
     *
     * @param nodeName Name of node to search for.
     *
     * @return The node found or <code>null</code> if no match can be found.
     */
    TreeItem searchByName(String nodeName) {
        int flag = TreeFactory.flag;
        if (nodeName.equals(getLocalName())) return this;
        List<TreeBranch> branches = new ArrayList<TreeBranch>(children.size());
        int childCnt = children.size();
        while (--childCnt >= 0) {
            TreeNode2 child = children.get(childCnt);
            if (nodeName.equals(child.getName())) return child;
            if (child instanceof TreeBranch) branches.add((TreeBranch)child);
            if (flag!=0) break;
        }
        for (TreeBranch branch: branches) {
            TreeItem result = branch.searchByName(nodeName);
            if (result!=null) return result;
            if (flag!=0) break;
        }
        return null;
    }


    /**
     * Retrieve the list of acknowledged children.
     *
     * @return List of acknowledged children.
     */
    List<TreeNode2> getChildList() {
        return children;
    }


    /**
     * Sort the currently acknowledged children by their relative sibling
     * indices.
     */
    void sortChildren() {
        Collections.sort(children);
    }
}
