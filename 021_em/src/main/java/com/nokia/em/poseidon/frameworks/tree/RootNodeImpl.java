/*
 * Acts as the top of a tree and performs the operations that attached nodes forward to it, on
 * their package-private fields or through TreeHelper. Every node argument is cast to the package's
 * node classes, so any other Node implementation throws ClassCastException.
 */
package com.nokia.em.poseidon.frameworks.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * {@code RootNode} implementation.
 */
class RootNodeImpl extends BranchNodeImpl implements RootNode {

    public void add(BranchNode aParent, Node aNode) {
        TreeHelper.addChild((BranchNodeImpl) aParent, (AbstractNode) aNode);
    }

    public Object find(BranchNode aStartFrom, Object anId) {
        return (((BranchNodeImpl) aStartFrom).findImpl(anId));
    }

    public Node findNode(Node aStartFrom, String anId) {
        // A branch searches its subtree, and any other node matches only itself. A null id throws
        // NullPointerException on either path.
        return (aStartFrom instanceof BranchNodeImpl ? ((BranchNodeImpl) aStartFrom).findNodeImpl(anId) :
                (anId.equals(aStartFrom.getId()) ? aStartFrom : null));
    }

    public List<Node> getChildrenOf(BranchNode aParent) {
        // Returns a copy, so callers cannot reorder or edit the weight-sorted child list.
        return (new ArrayList<Node>(((BranchNodeImpl) aParent).getChildrenImpl()));
    }

    public String getIdOf(Node aNode) {
        return (((AbstractNode) aNode).getIdImpl());
    }

    public BranchNode getParentOf(Node aNode) {
        return (((AbstractNode) aNode).getParentImpl());
    }

    public Node[] getPathTo(Node aNode) {
        return (TreeHelper.getPath(aNode));
    }

    @Override
    public RootNode getRoot() {
        // A root with no parent is its own root; one placed under another node defers to its
        // parent's getRoot().
        return (getParentImpl() == null ? this : super.getRoot());
    }

    public int getWeightOf(Node aNode) {
        return (((AbstractNode) aNode).getWeightImpl());
    }

    public void remove(BranchNode aParent, Node aNode) {
        TreeHelper.removeChild((BranchNodeImpl) aParent, (AbstractNode) aNode);
    }

    public void setIdFor(Node aNode, String anId) {
        ((AbstractNode) aNode).setIdImpl(anId);
    }

    public void setParentFor(Node aNode, BranchNode aParent) {
        TreeHelper.setParent((AbstractNode) aNode, (BranchNodeImpl) aParent);
    }

    public void setWeightFor(Node aNode, int aWeight) {
        AbstractNode child = (AbstractNode) aNode;

        // Re-sorts only when the weight actually changed. A node without a parent, such as the
        // root itself, has nothing to re-sort.
        if (child.setWeightImpl(aWeight)) {
            sortChildrenOf(child.getParentImpl());
        }
    }

    private void sortChildrenOf(BranchNodeImpl aNode) {
        if (aNode != null) {
            aNode.sortChildren();
        }
    }
}
