package com.nokia.em.poseidon.frameworks.tree;

import java.util.List;

/**
 * A node that holds child nodes, kept in the order of their weights.
 */
public interface BranchNode extends Node {

    /**
     * The child is placed among its siblings by its weight.
     */
    void add(Node aNode);

    BranchNode createBranch();

    BranchNode createBranch(int aWeight);

    List<Node> getChildren();

    void remove(Node aNode);
}
