/*
 * Holds the id, parent link and weight shared by tree nodes. Each public getter and setter first
 * calls getRoot(); with no root it uses the fields directly. Otherwise it hands itself to the
 * root's matching method, which comes back to the package-private accessors at the end of the
 * class.
 */
package com.nokia.em.poseidon.frameworks.tree;

/**
 * Basic {@code Node} implementation.
 */
abstract class AbstractNode implements Node, Comparable<AbstractNode> {

    private String myId;
    private BranchNodeImpl myParent;
    private int myWeight;

    public AbstractNode() {
    }

    public AbstractNode(BranchNode aParent, int aWeight) {
        myWeight = aWeight;
        // The weight is set before attaching because attaching sorts the parent's children by
        // weight. A null parent throws NullPointerException.
        setParent(aParent);
    }

    public int compareTo(AbstractNode other) {
        // Orders by ascending weight: weights 3 and 5 give -2, so the node with weight 3 sorts
        // first.
        return (this.myWeight - other.myWeight);
    }

    public Node findNode(String anId) {
        RootNode root = getRoot();

        return (root == null) ? (anId.equals(myId) ? this : null) : root.findNode(this, anId);
    }

    public String getId() {
        RootNode root = getRoot();

        return (root == null) ? myId : root.getIdOf(this);
    }

    public BranchNode getParent() {
        RootNode root = getRoot();

        return (root == null) ? myParent : root.getParentOf(this);
    }

    public Node[] getPath() {
        RootNode root = getRoot();

        return (root == null) ? TreeHelper.getPath(this) : root.getPathTo(this);
    }

    public RootNode getRoot() {
        // Only a parentless RootNodeImpl answers with itself. A node whose topmost ancestor is a
        // plain branch gets null and works on its own fields.
        RootNode result = null;
        if (myParent != null) result = myParent.getRoot();

        return result;
    }

    public int getWeight() {
        RootNode root = getRoot();

        return (root == null) ? myWeight : root.getWeightOf(this);
    }

    public void setId(String anId) {
        RootNode root = getRoot();

        if (root == null) {
            myId = anId;
        } else {
            root.setIdFor(this, anId);
        }
    }

    public void setParent(BranchNode aParent) {
        if (aParent == null) throw new NullPointerException("setParent(): parent can not be null");

        // Asks the new parent for the root rather than this node, which may not be attached yet.
        RootNode root = aParent.getRoot();

        if (root == null) {
            TreeHelper.setParent(this, (BranchNodeImpl) aParent);
        } else {
            root.setParentFor(this, aParent);
        }
    }

    public void setWeight(int aWeight) {
        RootNode root = getRoot();

        if (root == null) {
            myWeight = aWeight;
        } else {
            root.setWeightFor(this, aWeight);
        }
    }

    String getIdImpl() {
        return (myId);
    }

    BranchNodeImpl getParentImpl() {
        return (myParent);
    }

    int getWeightImpl() {
        return (myWeight);
    }

    void setIdImpl(String anId) {
        myId = anId;
    }

    void setParentImpl(BranchNodeImpl aParent) {
        myParent = aParent;
    }

    boolean setWeightImpl(int aWeight) {
        // Reports whether the value changed, so the caller re-sorts the parent only when needed.
        boolean result = (myWeight != aWeight);
        myWeight = aWeight;
        return (result);
    }
}
