/*
 * Owns the ordered list of direct children, kept in ascending weight, and searches its subtree by
 * data key or by id. Like AbstractNode, each public method acts locally when getRoot() is null and
 * otherwise forwards to the root. The root then calls back into the package-private findImpl,
 * findNodeImpl, getChildrenImpl and sortChildren.
 */
package com.nokia.em.poseidon.frameworks.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * {@code BranchNode} implementation.
 */
class BranchNodeImpl extends AbstractNode implements BranchNode {

    private final List<AbstractNode> myImmediateChildren;

    public BranchNodeImpl() {
        myImmediateChildren = new ArrayList<AbstractNode>(10);
    }

    public BranchNodeImpl(BranchNodeImpl aParent, int aWeight) {
        // The super call attaches this node to its parent before the list below is assigned.
        // Nothing on the attach path may therefore read the new node's own children.
        super(aParent, aWeight);

        myImmediateChildren = new ArrayList<AbstractNode>(10);
    }

    public void add(Node aNode) {
        RootNode root = getRoot();

        if (root == null) {
            TreeHelper.addChild(this, (AbstractNode) aNode);
        } else {
            root.add(this, aNode);
        }
    }

    public BranchNode createBranch() {
        return (TreeFactory.createBranch(this));
    }

    public BranchNode createBranch(int aWeight) {
        return (TreeFactory.createBranch(this, aWeight));
    }

    public Object find(Object anId) {
        RootNode root = getRoot();

        return ((root == null) ? findImpl(anId) : root.find(this, anId));
    }

    @Override
    public Node findNode(String anId) {
        RootNode root = getRoot();

        return (root == null) ? findNodeImpl(anId) : root.findNode(this, anId);
    }

    public List<Node> getChildren() {
        RootNode root = getRoot();

        // Both paths return a copy of the child list, never the list itself.
        return ((root == null) ? new ArrayList<Node>(myImmediateChildren) : root.getChildrenOf(this));
    }

    public void remove(Node aNode) {
        RootNode root = getRoot();

        if (root == null) {
            TreeHelper.removeChild(this, (AbstractNode) aNode);
        } else {
            root.remove(this, aNode);
        }
    }

    Object findImpl(Object anId) {
        Object result = null;

        // Walks the children from the end, heaviest first, and stops at the first non-null result.
        // Branch children use findImpl directly instead of going back through the root.
        int i = myImmediateChildren.size();

        while (--i >= 0) {
            AbstractNode child = myImmediateChildren.get(i);

            result = (child instanceof BranchNodeImpl ? ((BranchNodeImpl) child).findImpl(anId) : child.find(anId));

            if (result != null) break;
        }

        return (result);
    }

    Node findNodeImpl(String anId) {
        if (anId.equals(getIdImpl())) return this;

        // Checks the id of every direct child before descending, collecting branch children
        // heaviest first. Only when none of them matches is each collected branch searched
        // recursively, in that order.
        List<BranchNodeImpl> path = new ArrayList<BranchNodeImpl>(myImmediateChildren.size());

        int i = myImmediateChildren.size();

        Node result = null;
        AbstractNode candidate = null;

        while (--i >= 0) {
            candidate = myImmediateChildren.get(i);

            if (anId.equals(candidate.getId())) {
                result = candidate;
                break;
            }

            if (candidate instanceof BranchNodeImpl) {
                path.add((BranchNodeImpl) candidate);
            }
        }

        if (result == null) {
            for (BranchNodeImpl node : path) {
                result = node.findNodeImpl(anId);
                if (result != null) break;
            }
        }

        return (result);
    }

    List<AbstractNode> getChildrenImpl() {
        return (myImmediateChildren);
    }

    void sortChildren() {
        Collections.sort(myImmediateChildren);
    }
}
