/*
 * Branch node that keeps a list of immediate children kept sorted by weight. Like its base class,
 * each public operation calls the RootNode when the branch is attached to one, and otherwise runs
 * the local *Impl version over its own child list. TreeHelper changes the live list returned by
 * getChildrenImpl and re-sorts it after each add.
 */
package com.nokia.em.poseidon.frameworks.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of BranchNode.
 */
class BranchNodeImpl extends AbstractNode implements BranchNode {
	/**
	 * Immediate children of this node.
	 */
	private final List<AbstractNode> myImmediateChildren = new ArrayList<AbstractNode>(10);

	/**
	 * No argument constructor. Parent is needed to be assigned later by calling
	 * setParent().
	 */
	public BranchNodeImpl() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            of this node.
	 * @param weight
	 */
	public BranchNodeImpl(final BranchNodeImpl parent, final int weight) {
		super(parent, weight);
	}

	@Override
	public void add(final Node child) {
		final RootNode root = getRoot();
		if (root == null) {
			TreeHelper.addChild(this, (AbstractNode) child);
		} else {
			root.add(this, child);
		}
	}

	@Override
	public BranchNode createBranch() {
		return TreeFactory.createBranch(this);
	}

	@Override
	public BranchNode createBranch(final int weight) {
		return TreeFactory.createBranch(this, weight);
	}

	@Override
	public Object find(final Object target) {
		final RootNode root = getRoot();
		return (root == null) ? findImpl(target) : root.find(this, target);
	}

	@Override
	public Node findNode(final String id) {
		final RootNode root = getRoot();
		return (root == null) ? findNodeImpl(id) : root.findNode(this, id);
	}

	@Override
	public List<Node> getChildren() {
		final RootNode root = getRoot();
		// A detached branch returns a copy, so callers cannot change the real child list through
		// the result.
		return (root == null) ? new ArrayList<Node>(myImmediateChildren) : root
				.getChildrenOf(this);
	}

	@Override
	public void remove(final Node child) {
		final RootNode root = getRoot();
		if (root == null) {
			TreeHelper.removeChild(this, (AbstractNode) child);
		} else {
			root.remove(this, child);
		}
	}

	Object findImpl(final Object target) {
		Object object;
		// Walks children from last to first, that is, from highest weight to lowest, and returns
		// the first non-null match found in a depth-first search.
		int i = myImmediateChildren.size();
		while (--i >= 0) {
			final AbstractNode child = myImmediateChildren.get(i);
			// Branch children search recursively through findImpl; leaf children answer through
			// their own find.
			object = (child instanceof BranchNodeImpl ? ((BranchNodeImpl) child)
					.findImpl(target) : child.find(target));
			if (object != null) {
				return object;
			}
		}
		return null;
	}

	Node findNodeImpl(final String id) {
		Node results;
		AbstractNode child;
		// Uses the raw field, because this method only runs for branches without a root.
		if (id.equals(getIdImpl())) {
			return this;
		}
		final List<BranchNodeImpl> branches = new ArrayList<BranchNodeImpl>(
				myImmediateChildren.size());
		int i = myImmediateChildren.size();
		// First checks every immediate child's id, highest weight first, and collects the branches
		// so they can be searched afterwards. A direct child therefore wins over a deeper match.
		while (--i >= 0) {
			child = myImmediateChildren.get(i);
			if (id.equals(child.getId())) {
				return child;
			} else if (child instanceof BranchNodeImpl) {
				branches.add((BranchNodeImpl) child);
			}
		}
		// Sub-branches are searched in the order collected, highest weight first, and the first
		// hit is returned.
		for (final BranchNodeImpl branch : branches) {
			results = branch.findNodeImpl(id);
			if (results != null) {
				return results;
			}
		}
		return null;
	}

	List<AbstractNode> getChildrenImpl() {
		// Returns the live list rather than a copy, so TreeHelper's changes take effect directly.
		return myImmediateChildren;
	}

	void sortChildren() {
		// Relies on compareTo, so children end up in ascending weight order.
		Collections.sort(myImmediateChildren);
	}
}
