package com.nokia.em.poseidon.frameworks.tree;

/**
 * A node of a tree. Once the node is attached under a root, its properties
 * are read and changed through that {@link RootNode}.
 */
public interface Node {

    /**
     * @return the data that this node or one of its descendants holds under
     *         the given key, or null
     */
    Object find(Object anId);

    /**
     * @return this node or the descendant with the given identifier, or null
     */
    Node findNode(String anId);

    String getId();

    BranchNode getParent();

    /**
     * @return the nodes from the top of the tree down to this node
     */
    Node[] getPath();

    /**
     * @return the root above this node, or null while the node is detached
     */
    RootNode getRoot();

    /**
     * @return the weight that orders this node among its siblings
     */
    int getWeight();

    /**
     * While the node is attached, its id is kept by the RootNode, so setting and reading it go
     * through that root.
     */
    void setId(String anId);

    void setParent(BranchNode aParent);

    /**
     * A new weight reorders the node among its siblings.
     */
    void setWeight(int aWeight);
}
