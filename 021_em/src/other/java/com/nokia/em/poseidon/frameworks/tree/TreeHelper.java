/*
 * Performs the raw edits of parent links and child lists that detached nodes and roots share, and
 * builds the chain from the top of a tree down to a node.
 */
package com.nokia.em.poseidon.frameworks.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree operations helper.
 */
final class TreeHelper {

    public static void addChild(BranchNodeImpl aParent, AbstractNode aChild) {
        if (aParent == aChild) throw new IllegalArgumentException("child can not be parent to itself");

        BranchNodeImpl oldParent = aChild.getParentImpl();

        // Nothing to do if the child already belongs to this parent
        if (oldParent != aParent) {
            // Refuses when the child is an ancestor of the new parent, since the move would form a
            // cycle.
            if (isAncestorOf(aChild, aParent)) throw new IllegalArgumentException("parent cannot be child to one of its children");

            if (oldParent != null) removeChild(oldParent, aChild);

            aChild.setParentImpl(aParent);
            aParent.getChildrenImpl().add(aChild);
            // Collections.sort is stable, so a new child lands after existing siblings of the same
            // weight.
            aParent.sortChildren();
        }
    }

    public static Node[] getPath(Node aNode) {
        List<Node> path = new ArrayList<Node>(10);

        AbstractNode current = (AbstractNode) aNode;

        do {
            path.add(current);
            current = current.getParentImpl();
        } while (current != null);

        Node[] result = new Node[path.size()];

        int i = result.length;

        while (--i >= 0) result[i] = path.remove(0);

        return (result);
    }

    public static void removeChild(BranchNodeImpl aParent, AbstractNode aChild) {
        // The link is cleared only if it still names this parent, so a child already linked
        // elsewhere keeps its new parent.
        if (aChild.getParentImpl() == aParent) aChild.setParentImpl(null);
        aParent.getChildrenImpl().remove(aChild);
    }

    public static void setParent(AbstractNode aChild, BranchNodeImpl aParent) {
        addChild(aParent, aChild);
    }

    private static boolean isAncestorOf(AbstractNode anAncestor, AbstractNode aNode) {
        BranchNodeImpl parent = aNode.getParentImpl();
        return (parent == anAncestor || (parent != null && isAncestorOf(anAncestor, parent)));
    }

    private TreeHelper() {}
}
