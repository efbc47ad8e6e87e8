package com.nokia.em.poseidon.frameworks.tree;

import java.util.List;

/**
 * The top node of a tree: every attached node reads and changes its
 * properties and children through it.
 */
public interface RootNode extends BranchNode {

    /**
     * These methods take the node they act on, so attached nodes can hand their own getters and
     * setters on to the root.
     */
    void add(BranchNode aParent, Node aNode);

    Object find(BranchNode aStartFrom, Object anId);

    Node findNode(Node aStartFrom, String anId);

    List<Node> getChildrenOf(BranchNode aParent);

    String getIdOf(Node aNode);

    BranchNode getParentOf(Node aNode);

    Node[] getPathTo(Node aNode);

    int getWeightOf(Node aNode);

    void remove(BranchNode aParent, Node aNode);

    void setIdFor(Node aNode, String anId);

    void setParentFor(Node aNode, BranchNode aParent);

    void setWeightFor(Node aNode, int aWeight);
}
