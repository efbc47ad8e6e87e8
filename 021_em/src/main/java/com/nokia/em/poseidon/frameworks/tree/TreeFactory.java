package com.nokia.em.poseidon.frameworks.tree;

import java.util.List;

/**
 * Tree factory.
 */
public final class TreeFactory {

    /**
     * Creates a child for given parent.
     * @param aParent Parent node.
     * @return Child.
     */
    public static BranchNode createBranch(BranchNode aParent) {
        return (createBranch(aParent, 0));
    }

    /**
     * Creates a child for given parent with specified weight.
     * @param aParent Parent node.
     * @param aWeight Weight
     * @return Child.
     */
    public static BranchNode createBranch(BranchNode aParent, int aWeight) {
        // The parent must be a BranchNodeImpl; any other BranchNode throws ClassCastException.
        return new BranchNodeImpl((BranchNodeImpl) aParent, aWeight);
    }

    /**
     * Creates root node.
     * @return Root node.
     */
    public static RootNode createRoot() {
        return new RootNodeImpl();
    }

    /**
     * Creates synchronised root node.
     * @return Synchronised root node.
     */
    public static RootNode createSynchronisedRoot() {
        return new SynchronisedRootNodeImpl();
    }

    /**
     * Creates debugging output for given tree. <em>Recursive.</em>
     * @param aRoot Tree's root.
     * @return Debugging output for tree.
     */
    public static String debug(RootNode aRoot) {
        return (debug(new StringBuilder(), aRoot, 0).toString());
    }

    /**
     * Children are printed from last to first, and each level is indented two more spaces; for
     * example a grandchild line starts with four spaces.
     */
    private static StringBuilder debug(StringBuilder aHolder, Node aNode, int anIdent) {
        indent(aHolder, anIdent);

        aHolder.append('(').append(aNode.getWeight()).append(") ");
        aHolder.append(aNode.getClass().getName()).append('\n');

        if (aNode instanceof BranchNode) {
            List<Node> children = ((BranchNode) aNode).getChildren();

            int i = children.size();
            while (--i >= 0) {
                debug(aHolder, children.get(i), anIdent + 2);
            }
        }

        return (aHolder);
    }

    private static void indent(StringBuilder aHolder, int anIdent) {
        int i = anIdent;
        while (--i >= 0) aHolder.append(' ');
    }

    private TreeFactory() {}
}
