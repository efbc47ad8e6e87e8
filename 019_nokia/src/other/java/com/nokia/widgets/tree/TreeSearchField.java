/*
 * Provides an abstract search text field that triggers a subclass-supplied action as the user
 * types, either at once or after a one-shot Swing Timer delay, and notifies registered
 * SearchListeners. A pluggable ParentNodeResolver walks from a node up to its root, so getPathFor
 * can build a TreePath without the tree model. Subclasses supply the search through
 * createActionListener, which the constructor, setAutoDelay and the document handler all call.
 */
package com.nokia.widgets.tree;

import com.nokia.widgets.search.SearchEvent;
import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.ResourceUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public abstract class TreeSearchField extends PTextField {
	private static final String[] strings;
	protected Set<SearchListener> listeners = new HashSet<SearchListener>();
	protected SearchEvent searchEvent;
	protected Timer delayTimer = null;
	protected int maxResults = 200;
	protected int autoDelay = 400;
	/**
	 * By default only TreeNode instances have parents; any other object counts as a root and gets
	 * a one-element path.
	 */
	private ParentNodeResolver parentResolver = new DefaultParentResolver();
	static {
		String[] value = { "", "", "", "" };
		for (int i = 0; i < value.length; i++) {
			char[] array = value[i].toCharArray();
			for (int slot = 0; slot < array.length; slot++) {
				int c = array[slot];
				switch (slot % 5) {
				case 0:
					c ^= 0x7a;
					break;
				case 1:
					c ^= 0x06;
					break;
				case 2:
					c ^= 0x66;
					break;
				case 3:
					c ^= 0x31;
					break;
				default:
					c ^= 0x7f;
				}
				array[slot] = (char) c;
			}
			value[i] = new String(array).intern();
		}
		strings = value;
	}

	protected class DefaultParentResolver implements ParentNodeResolver {
		@Override
		public TreeNode getParent(Object obj) {
			return obj instanceof TreeNode ? ((TreeNode) obj).getParent() : null;
		}
	}

	public TreeSearchField() {
		super(10);
		setSearchField(true);
		setClearable(true);
		// setAutoDelay calls createActionListener, so a subclass's implementation runs during this
		// constructor, before the subclass's own fields are initialized.
		setAutoDelay(400);
		setSizeVariant(strings[2]);
		setPrompt(ResourceUtil.getString(strings[1]));
		addActionListener(createActionListener());
		addDocumentListener(new DocumentChangeHandler());
	}

	public void addSearchListener(final SearchListener l) {
		if (l != null) {
			listeners.add(l);
		}
	}

	public void removeSearchListener(final SearchListener l) {
		listeners.remove(l);
	}

	protected abstract ActionListener createActionListener();

	/**
	 * A negative delay drops the timer, so non-empty edits start no search until the field's
	 * action fires; zero makes DocumentChangeHandler search at once. The timer is created once,
	 * and later calls only change its delay.
	 */
	public void setAutoDelay(final int delay) {
		autoDelay = delay;
		if (delay < 0) {
			if (delayTimer != null) {
				delayTimer.stop();
			}
			delayTimer = null;
			return;
		}
		if (delayTimer == null) {
			delayTimer = new Timer(delay, createActionListener());
			delayTimer.setRepeats(false);
			return;
		}
		delayTimer.setDelay(delay);
	}

	protected void fireSearchStarted() {
		// Listeners are held in a HashSet, so the order they are notified in is unspecified, and
		// each receives the same searchEvent object.
		for (final Iterator<SearchListener> i = listeners.iterator(); i.hasNext();) {
			i.next().searchStarted(searchEvent);
		}
	}

	protected void fireSearchEnded() {
		for (final Iterator<SearchListener> i = listeners.iterator(); i.hasNext();) {
			i.next().searchEnded(searchEvent);
		}
	}

	@Override
	public String getToolTipText(final MouseEvent event) {
		if (isOverButton(event.getPoint())) {
			return ResourceUtil.getString(strings[0]);
		}
		return super.getToolTipText(event);
	}

	public void setParentNodeResolver(final ParentNodeResolver resolver) {
		final Object old = parentResolver;
		this.parentResolver = resolver;
		firePropertyChange(strings[3], old, this.parentResolver);
	}

	protected Object resolveParent(final Object o) {
		return parentResolver.getParent(o);
	}

	protected TreePath getPathFor(final Object node) {
		return new TreePath(buildPath(node, 0));
	}

	/**
	 * Recursion counts depth on the way up and allocates the array at the top, then each frame
	 * fills its slot from the end. For C under B under root A, the null parent of A is reached
	 * with i = 3, giving an array of 3, and A, B and C land at indexes 0, 1 and 2. A null starting
	 * node yields a null array, which TreePath's array constructor rejects.
	 */
	private Object[] buildPath(final Object node, int i) {
		if (node == null) {
			return i == 0 ? null : new Object[i];
		} else {
			final Object[] path = buildPath(resolveParent(node), ++i);
			path[path.length - i] = node;
			return path;
		}
	}

	protected int getMaxResults() {
		return maxResults;
	}

	public void setMaxSearchCount(final int maxResults) {
		this.maxResults = maxResults;
	}

	private final class DocumentChangeHandler implements DocumentListener {
		@Override
		public void removeUpdate(final DocumentEvent e) {
			// Empty text or a zero delay runs the action immediately, so clearing the field acts
			// without waiting. Otherwise, restarting the one-shot timer pushes the search back
			// until typing pauses for autoDelay milliseconds.
			if (getText() == null || getText().length() == 0 || autoDelay == 0) {
				createActionListener().actionPerformed(new ActionEvent(this, 1, ""));
				return;
			}
			if (delayTimer != null) {
				delayTimer.restart();
			}
		}

		@Override
		public void insertUpdate(final DocumentEvent e) {
			removeUpdate(e);
		}

		@Override
		public void changedUpdate(final DocumentEvent e) {
			removeUpdate(e);
		}
	}
}
