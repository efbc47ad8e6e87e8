package com.nokia.em.poseidon.frameworks.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree helper performs actual construction and destruction of the tree.
 * Methods in this class are in general kept to a minimum to simplify code.
 * For example, the two param arguments are always assumed to be non-null, and
 * often some other basic initial state is assumed.
 * This class should probably never be public.
 */
final class TreeHelper {

	/**
	 * Adds a child to a parent.
	 * 
	 * @param parent
	 * @param child
	 */
	public static void addChild(final BranchNodeImpl parent,
			final AbstractNode child) {
		// Rejects attaching a node to itself, the simplest cycle.
		if (parent == child) {
			throw new IllegalArgumentException(
					"child can not be parent to itself");
		}
		final BranchNodeImpl oldParent = child.getParentImpl();
		// Re-adding a child to its current parent does nothing; the children are not re-sorted.
		if (oldParent != parent) {
			// Stops cycles: a node cannot become the child of one of its own descendants.
			if (isAncestorOf(child, parent)) {
				throw new IllegalArgumentException(
						"parent cannot be child to one of its children");
			}
			if (oldParent != null) {
				TreeHelper.removeChild(oldParent, child);
			}
			child.setParentImpl(parent);
			parent.getChildrenImpl().add(child);
			// Sorting after each add keeps the children in ascending weight order.
			parent.sortChildren();
		}
	}

	/**
	 * Gets the path from the topmost ancestor to this node.
	 * 
	 * @param node
	 * @return the nodes on the path, topmost ancestor first.
	 */
	public static Node[] getPath(final Node node) {
		final List<Node> reversePath = new ArrayList<Node>(10);
		AbstractNode tmp = (AbstractNode) node;
		do {
			reversePath.add(tmp);
			tmp = tmp.getParentImpl();
		} while (tmp != null);
		final Node[] path = new Node[reversePath.size()];
		int i = path.length;
		while (--i >= 0) {
			// Taking from the front of the list and filling the array from its end puts the
			// topmost ancestor at index 0.
			path[i] = reversePath.remove(0);
		}
		return path;
	}

	/**
	 * Removes child from a parent.
	 * 
	 * @param parent
	 * @param child
	 */
	public static void removeChild(final BranchNodeImpl parent,
			final AbstractNode child) {
	    final BranchNodeImpl oldParent = child.getParentImpl();
	    // The parent link is cleared only if it points to this parent; the list entry is removed
	    // either way.
	    if(oldParent == parent) {
	      child.setParentImpl(null);
	    }
	    parent.getChildrenImpl().remove(child);
	}

	/**
	 * Sets the parent. This method simply uses addChild().
	 * 
	 * @param node
	 * @param parent
	 */
	public static void setParent(final AbstractNode node,
			final BranchNodeImpl parent) {
		TreeHelper.addChild(parent, node);
	}

	private static boolean isAncestorOf(final AbstractNode ancestor,
			final AbstractNode child) {
		final AbstractNode tmp = child.getParentImpl();
		// Walks up the parent links recursively, so a very deep tree costs one stack frame per
		// level.
		if ((tmp == ancestor) || ((tmp != null) && isAncestorOf(ancestor, tmp))) {
			return true;
		}
		return false;
	}

	private TreeHelper() {
		// Utility class.
	}
}
