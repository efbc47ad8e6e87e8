package com.nokia.widgets.tree;

import com.nokia.widgets.InstanceCounter;
import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.search.SearchModel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Search field for trees. Runs the search action when an action is fired and,
 * after a delay, when the text changes.
 */
public abstract class TreeSearchField extends PTextField {

	protected Set<SearchListener> searchListeners = new HashSet<SearchListener>();
	protected SearchModel query;

	protected Timer delayTimer = null;
	protected int maxResults = 200;
	protected int autoDelay = 400;
	private ParentNodeResolver parentNodeResolver = new DefaultParentResolver();

	private static final String[] strings = decode(new String[] { "", "", "", "" });

	/**
	 * Decodes the string constants used by this class.
	 */
	private static String[] decode(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] = (char) (chars[k] ^ keyAt(k % 5));
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	private static int keyAt(int index) {
		switch (index) {
		case 0:
			return 116;
		case 1:
			return 1;
		case 2:
			return 12;
		case 3:
			return 5;
		default:
			return 40;
		}
	}

	public TreeSearchField() {
		super(10);
		int guard = SearchHighlightRenderer.renderCount;
		setSearchField(true);
		setClearable(true);
		setAutoDelay(400);
		setSizeVariant(strings[2]);
		setPrompt(Messages.getString(strings[3]));
		addActionListener(createSearchAction());
		addDocumentListener(new DocumentChangeListener());
		if (guard != 0) {
			InstanceCounter.count++;
		}
	}

	/**
	 * Adds a listener that will receive start/stop searching events.
	 * 
	 * @param l
	 */
	public void addSearchListener(SearchListener l) {
		if (l != null) {
			searchListeners.add(l);
		}
	}

	/**
	 * Convenience method to remove search listener.
	 * 
	 * @param l
	 */
	public void removeSearchListener(SearchListener l) {
		searchListeners.remove(l);
	}

	/**
	 * The delay after which the search begins when the text changes. Use a
	 * negative delay value to disable auto search. Default value is 400
	 * milliseconds.
	 * 
	 * @param value
	 *            preferred search delay in milliseconds
	 */
	public void setAutoDelay(int value) {
		int guard = SearchHighlightRenderer.renderCount;
		this.autoDelay = value;
		if (value < 0) {
			if (delayTimer != null) {
				delayTimer.stop();
			}
			delayTimer = null;
			if (guard == 0) {
				return;
			}
		}
		if (delayTimer == null) {
			delayTimer = new Timer(value, createSearchAction());
			delayTimer.setRepeats(false);
			if (guard == 0) {
				return;
			}
		}
		delayTimer.setDelay(value);
	}

	/**
	 * Notifies clients that a search is started with current query.
	 */
	protected void notifySearchStarted() {
		int guard = SearchHighlightRenderer.renderCount;
		for (SearchListener sl : searchListeners) {
			sl.searchStarted(query);
			if (guard != 0)
				break;
		}
	}

	/**
	 * Notifies clients that with the current query the search loop has
	 * completed.
	 */
	protected void notifySearchStopped() {
		int guard = SearchHighlightRenderer.renderCount;
		for (SearchListener sl : searchListeners) {
			sl.searchStopped(query);
			if (guard != 0)
				break;
		}
	}

	/**
	 * Returns a tool tip when the pointer is over the field's button.
	 */
	@Override
	public String getToolTipText(MouseEvent m) {
		if (isOnClearIcon(m.getPoint()))
			return Messages.getString(strings[1]);
		return super.getToolTipText(m);
	}

	/**
	 * Sets the resolver to resolve parent node for given leaf node.
	 * 
	 * @param nodeResolver
	 */
	public void setParentNodeResolver(ParentNodeResolver nodeResolver) {
		ParentNodeResolver old = this.parentNodeResolver;
		this.parentNodeResolver = nodeResolver;
		firePropertyChange(strings[0], old, this.parentNodeResolver);
	}

	protected abstract ActionListener createSearchAction();

	protected TreePath getPath(Object node) {
		return new TreePath(buildPath(node, 0));
	}

	protected Object getParentNode(Object o) {
		return parentNodeResolver.getParentNode(o);
	}

	private Object[] buildPath(Object node, int depth) {
		Object[] nodes;
		if (node == null) {
			if (depth == 0) {
				return null;
			}
			nodes = new Object[depth];
			if (SearchHighlightRenderer.renderCount == 0) {
				return nodes;
			}
		}
		depth++;
		nodes = buildPath(getParentNode(node), depth);
		nodes[nodes.length - depth] = node;
		return nodes;
	}

	protected int getMaxSearchCount() {
		return maxResults;
	}

	/**
	 * Controls the maximum results to return. Default is 200.
	 * 
	 * @param maxResults
	 *            maximum count of search results
	 */
	public void setMaxSearchCount(int maxResults) {
		this.maxResults = maxResults;
	}

	private final class DocumentChangeListener implements DocumentListener {

		@Override
		public void removeUpdate(DocumentEvent e) {
			if (getText() == null || getText().length() == 0 || autoDelay == 0) {
				createSearchAction().actionPerformed(new ActionEvent(this, 1, ""));
				if (SearchHighlightRenderer.renderCount == 0) {
					return;
				}
			}
			if (delayTimer != null) {
				delayTimer.restart();
			}
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			removeUpdate(e);
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			removeUpdate(e);
		}
	}

	protected class DefaultParentResolver implements ParentNodeResolver {

		@Override
		public TreeNode getParentNode(Object o) {
			TreeNode parent = null;
			if (o instanceof TreeNode) {
				parent = ((TreeNode) o).getParent();
			}
			return parent;
		}
	}
}
