package com.nokia.em.poseidon.frameworks.tree;

import java.util.List;

/**
 * Primary static interface to tree classes. Allows creating instances of nodes.
 */
public final class TreeFactory {

  /**
   * Creates a new branch with weight 0 under the parent.
   * @param parent cannot be null: that is, factory cannot create new root.
   * @return new branch with this node as the parent.
   */
  public static BranchNode createBranch(final BranchNode parent) {
    return createBranch(parent, 0);
  }
  
  /**
   * Creates new branch with the weight.
   * @param parent cannot be null.
   * @param weight 
   * @return branch with the argument as the parent.
   */
  public static BranchNode createBranch(final BranchNode parent, final int weight) {
    // The parent must be a BranchNodeImpl, otherwise the cast throws ClassCastException.
    return new BranchNodeImpl((BranchNodeImpl) parent, weight);
  }
  
  /**
   * Creates a new root. 
   * @see RootNode
   * @return instance of RootNode.
   */
  public static RootNode createRoot() {
    return new RootNodeImpl();
  }
  
	/**
	 * Creates a new synchronised root.
	 * 
	 * @see RootNode
	 * @return instance of RootNode.
	 */
	public static RootNode createSynchronisedRoot() {
		return new SynchronisedRootNodeImpl();
	}

  /**
   * Builds a textual dump of the tree, one node per line with its weight and class.
   * @param root
   * @return the tree dump.
   */
  public static String debug(RootNode root) {
    return debug(new StringBuilder(), root, 0).toString();
  }
  
  private static StringBuilder debug(StringBuilder builder, Node node, int indent) {
    indent(builder, indent);
    builder.append('(').append(node.getWeight()).append(") ");
    builder.append(node.getClass().getName()).append('\n');
    if(node instanceof BranchNode) {
      BranchNode branch = (BranchNode) node;
      List<Node> children = branch.getChildren();
      int i = children.size();
      while(--i >= 0) debug(builder, children.get(i), indent + 2);
    }
    return builder;
  }
  
  private static void indent(StringBuilder builder, int indent) {
    int i = indent;
    while(--i >= 0) builder.append(' ');
  }
  
  private TreeFactory() {
    // Do not allow instance of utility class.
  }
}
