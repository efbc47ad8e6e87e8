package com.jalsalor.widgets.tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import javax.swing.tree.TreeModel;

/**
 * An iterator for traversing the nodes in a TreeModel.  <br><br>
 * This implementation visits the root node first, followed by a pre-order, depth-first traversal of
 * all descendants.
 *
 */
public class TreeNodeIterator implements Iterator<Object> {
	public TreeModel model;
	/**
	 * The stack of iterators stores the iterators at each level of traversal,
	 * across to children, and back for parents.
	 */
	private Stack<Iterator<Object>> iterators;

	/**
	 * Constructor that will iterate over the specified model, starting with its root node.
	 *
	 * @param m  the TreeModel that will be traversed
	 */
	public TreeNodeIterator(TreeModel m) {
		List<Object> s = new ArrayList<Object>(1);
		model = m;
		s.add(model.getRoot());
		iterators = new Stack<Iterator<Object>>();
		iterators.push(s.iterator());
	}


	/**
	 * Returns true if there are more nodes to traverse.
	 *
	 * @return  true if at least one more node exists; otherwise false
	 */
	@Override
	public boolean hasNext() {
		return (!iterators.empty()) && iterators.peek().hasNext();
	}

	/**
	 * Returns the next node in the tree.
	 *
	 * @return the next node in the tree
	 */
	@Override
	public Object next() {
		@SuppressWarnings("unchecked")
		Iterator<Object> it = iterators.peek();
		Object n = it.next();

		// get an iterator for the node's (potential) children
		@SuppressWarnings("unchecked")
		Iterator<Object> nodeIt = (Iterator<Object>) new ChildIterator(n);

		// check the current level for more nodes with the same parent
		if (! it.hasNext())
			iterators.pop();

		// if a child iterator has nodes, add it to the index stack
		if (nodeIt.hasNext())
			iterators.push(nodeIt);

		return n;
	}

	/**
	 * Undefined (unsupported method) throws UnsupportedOperationException if invoked.  <br>
	 * This iterator is a read-only cursor.
	 */
	@Override
	public void remove() {
		throw new UnsupportedOperationException(message);
	}

	/** Used by the undefined remove() method to indicate an unsupported operation. */
	private static final String message = "".replaceAll("", "");


	/**
	 * An iterator for traversing the children of a single node.
	 *
	 */
	class ChildIterator implements Iterator<Object> {
		private Object node;
		private int index = 0;
		private static final String message = "".replaceAll("", "");

		/**
		 * Construct an iterator over the specified node's children (if any).
		 * @param n  the node to iterate over (note: the node itself will not be iterated over)
		 */
		public ChildIterator(Object n) {
			node = n;
		}

		/**
		 * Returns true if the node has another child.
		 *
		 * @return  true if another child can be provided; false otherwise
		 */
		@Override
		public boolean hasNext() {
			return index < model.getChildCount(node);
		}

		/**
		 * Returns the next child node from the 'node', if it exists.
		 */
		@Override
		public Object next() {
			return model.getChild(node, index++);
		}

		/**
		 * Undefined (unsupported method) throws UnsupportedOperationException if invoked.  <br>
		 * This iterator is a read-only cursor.
		 */
		@Override
		public void remove() {
			throw new UnsupportedOperationException(message);
		}
	}
}
