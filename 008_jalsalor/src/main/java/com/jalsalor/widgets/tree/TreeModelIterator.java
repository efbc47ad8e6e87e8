package com.jalsalor.widgets.tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import javax.swing.tree.TreeModel;

/**
 * The Class TreeModelIterator.
 */
public class TreeModelIterator implements Iterator<Object> {

	private Stack<Iterator<Object>> pending;

	/**  tree model instance */
	public TreeModel model;

	private static final String message = decode("");

	/**
	 * Instantiates a new tree model iterator.
	 * 
	 * @param model
	 *            pointer to a tree model
	 */
	public TreeModelIterator(TreeModel model) {
		List<Object> l = new ArrayList<Object>(1);
		
		this.model = model;
		l.add(model.getRoot());

		pending = new Stack<Iterator<Object>>();

		pending.push(l.iterator());
	}

	/**
	 * Strings are stored masked with a five-character XOR key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 57;
				break;
			case 1:
				mask = 41;
				break;
			case 2:
				mask = 84;
				break;
			case 3:
				mask = 78;
				break;
			default:
				mask = 47;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see java.util.Iterator#hasNext()
	 */
	@Override
	public boolean hasNext() {
		return !pending.empty() && pending.peek().hasNext();
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see java.util.Iterator#next()
	 */
	@Override
	public Object next() {
		Iterator<Object> curr = pending.peek();

		Object res = curr.next();

		Iterator<Object> it = new ChildIterator(res);

		if (!curr.hasNext()) {
			pending.pop();
		}

		if (it.hasNext()) {
			pending.push(it);
		}

		return res;
	}

	/**
	 * (non-Javadoc).
	 * 
	 * @see java.util.Iterator#remove()
	 */
	@Override
	public void remove() {
		throw new UnsupportedOperationException(message);
	}

	/**
	 * The Class ChildIterator.
	 */
	class ChildIterator implements Iterator<Object> {

		private Object node;

		private int childIndex = 0;

		private static final String message = decode("");

		/**
		 * Instantiates a new child iterator.
		 * Constructor of a new ChildIterator
		 * 
		 * @param node the node
		 */
		public ChildIterator(Object node) {
			this.node = node;
		}

		/**
		 * Strings are stored masked with a five-character XOR key.
		 */
		private static String decode(String encoded) {
			char[] chars = encoded.toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 5) {
				case 0:
					mask = 103;
					break;
				case 1:
					mask = 86;
					break;
				case 2:
					mask = 120;
					break;
				case 3:
					mask = 89;
					break;
				default:
					mask = 81;
					break;
				}
				chars[i] = (char) (chars[i] ^ mask);
				i++;
			} while (i < chars.length);
			return new String(chars).intern();
		}

		/**
		 * (non-Javadoc).
		 * 
		 * @see java.util.Iterator#hasNext()
		 */
		@Override
		public boolean hasNext() {
			return childIndex < model.getChildCount(node);
		}

		/**
		 * (non-Javadoc).
		 * 
		 * @see java.util.Iterator#next()
		 */
		@Override
		public Object next() {
			return model.getChild(node, childIndex++);
		}

		/**
		 * (non-Javadoc).
		 * 
		 * @see java.util.Iterator#remove()
		 */
		@Override
		public void remove() {
			throw new UnsupportedOperationException(message);
		}
	}
}
