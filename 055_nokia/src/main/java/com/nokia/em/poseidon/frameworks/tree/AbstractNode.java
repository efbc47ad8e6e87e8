/*
 * Base tree node that holds an optional id, a parent branch and a weight that orders the node
 * among its siblings. Every public accessor first asks getRoot(), which climbs the parent chain. A
 * node with no root reads and writes its own fields, while a node under a root routes each read
 * and write through the RootNode. The package-private *Impl methods touch the fields directly for
 * the tree helpers and the root.
 */
package com.nokia.em.poseidon.frameworks.tree;

abstract class AbstractNode implements Node, Comparable<AbstractNode> {

  /**
   * Identifier for a node. Nodes do not need to have identifiers.
   */
  private String myId;
  
  /**
   * Parent node.
   */
  private BranchNodeImpl myParent;
  
  /**
   * Weight describes where Node fits in among the siblings of this node.
   */
  private int myWeight;
  
  /**
   * No argument constructor only for internal use by subclasses.
   */
  public AbstractNode() {
    super();
  }
  
  /**
   * Constructor.
   * @param parent cannot be null.
   * @param weight 
   */
  public AbstractNode(final BranchNode parent, final int weight) {
    super();
    myWeight = weight;
    // Goes through the public setParent, so a parent that is already under a root handles the
    // attachment.
    setParent(parent);
  }
  
  @Override
  public int compareTo(final AbstractNode o) {
    // Sorts ascending by weight. Weight 3 against weight 5 gives -2, so the lighter node comes
    // first.
    return this.myWeight - o.myWeight;
  }
  
  @Override
  public Node findNode(final String id) {
    final RootNode root = getRoot();
    // Without a root, only this node's own id is compared, so id must be non-null.
    return (root == null) ? 
      (id.equals(myId) ? this : null) : root.findNode(this, id);
  }
  
  @Override
  public String getId() {
    final RootNode root = getRoot();
    return (root == null) ? myId : root.getIdOf(this);
  }
  
  @Override
  public BranchNode getParent() {
    final RootNode root = getRoot();
    return (root == null) ? myParent : root.getParentOf(this);
  }
  
  @Override
  public Node[] getPath() {
    final RootNode root = getRoot();
    return (root == null) ? TreeHelper.getPath(this) : root.getPathTo(this);
  }
  
  @Override
  public RootNode getRoot() {
    // Delegates upward through the parent chain; a node without a parent yields null, which sends
    // the accessors to their own fields.
    return (myParent == null) ? null : myParent.getRoot();
  }
  
  @Override
  public int getWeight() {
    final RootNode root = getRoot();
    return (root == null) ? myWeight : root.getWeightOf(this);
  }
  
  @Override
  public void setId(final String id) {
    final RootNode root = getRoot();
    if(root == null) {
      myId = id;
    } else {
      root.setIdFor(this, id);
    }
  }
  
  @Override
  public void setParent(final BranchNode parent) {
    if(parent == null) {
      throw new NullPointerException("setParent(): parent can not be null");
    }
    // Uses the new parent's root, not this node's, because the node is about to join that parent's
    // tree.
    final RootNode root = parent.getRoot();
    if(root == null) {
      // Without a root, TreeHelper links the node into the parent's child list and re-sorts it, so
      // the parent must be a BranchNodeImpl.
      TreeHelper.setParent(this,  (BranchNodeImpl) parent);
    } else {
      root.setParentFor(this, parent);
    }
  }
  
  @Override
  public void setWeight(final int weight) {
    final RootNode root = getRoot();
    if(root == null) {
      myWeight = weight;
    } else {
      root.setWeightFor(this, weight);
    }
  }
  
  String getIdImpl() {
    return myId;
  }
  
  BranchNodeImpl getParentImpl() {
    return myParent;
  }
  
  int getWeightImpl() {
    return myWeight;
  }
  
  void setIdImpl(final String id) {
    myId = id;
  }
  
  void setParentImpl(final BranchNodeImpl parent) {
    myParent = parent;
  }
  
  /**
   * Always stores the weight, and reports whether it changed so the caller can decide whether
   * siblings need re-sorting.
   */
  boolean setWeightImpl(final int weight) {
  	final int oldWeight = myWeight;
  	myWeight = weight;
  	if(oldWeight != weight) {
  		return true;
  	}
  	return false;
  }
}
