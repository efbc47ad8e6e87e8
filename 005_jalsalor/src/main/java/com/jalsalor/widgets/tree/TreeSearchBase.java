package com.jalsalor.widgets.tree;

import com.jalsalor.widgets.text.DelayedSearchField;

import java.awt.Component;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Base class for tree search that provides reference to a parent-resolver.
 *
 */
public abstract class TreeSearchBase extends DelayedSearchField {
	/** Shared switch of the tree search and its renderers. */
	public static boolean bypass;
	/**
	 * Default resolver implementation.
	 *
	 */
	protected class DefaultParentResolver implements ParentResolver {
		@Override
		public TreeNode parentOf(Object obj) {
			return obj instanceof TreeNode ? ((TreeNode) obj).getParent() : null;
		}
	}

	/**
	 * Constructs the superclass.
	 * @param listeningOn  the component passed to the superclass
	 */
	public TreeSearchBase(Component listeningOn) {
		super(listeningOn);
	}

	private ParentResolver parentResolver = new DefaultParentResolver();

	/**
	 * Sets the resolver used to find a node's parent and fires a property change.
	 *
	 * @param resolver  the new resolver
	 */
	public void setParentNodeResolver(ParentResolver resolver) {
		ParentResolver oldValue = parentResolver;
		parentResolver = resolver;
		firePropertyChange(propertyName, oldValue, parentResolver);
	}

	/**
	 * Returns the parent of the given node, as determined by the current resolver.
	 *
	 * @param obj  the node
	 * @return  the parent node, or null
	 */
	protected Object getParentNode(Object obj) {
		return parentResolver.parentOf(obj);
	}


	/**
	 * Returns the path of nodes leading to the given node.
	 *
	 * @param node  the node that heads a series of ancestors, i.e. the last node in the path returned
	 * @return  a tree path, ordered from the root to the node whose path was obtained
	 */
	protected TreePath getPathTo(Object node) {
		Object[] temp = buildPath(node, 0);
		return new TreePath(temp);
	}

	/**
	 * Recursively collects the ancestors of a node, filling the array from the end.
	 *
	 * @param from  the current node, or null once past the root
	 * @param depth  the number of nodes collected so far
	 * @return  the array of nodes, or null if the first node was null
	 */
	private Object[] buildPath(Object from, int depth) {
		if (from == null) {
			if (depth == 0) {
				return null;
			} else {
				return new Object[depth];
			}
		}

		Object[] result = buildPath(getParentNode(from), ++depth);
		result[result.length - depth] = from;

		return result;
	}

	public static boolean loopGuard;

	private static final String propertyName = "".replaceAll("", "");
}
