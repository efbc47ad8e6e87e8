/*
 * Search field that turns edits into searches. Its document listener either runs the search action
 * at once (emptied text or zero delay) or restarts a one-shot Swing Timer, so the action runs
 * after typing pauses for autoDelay milliseconds. getSearchActionListener is called separately for
 * the Enter action, for the timer and for each immediate run. Registered listeners are told of
 * starts and clears along with the shared searchState. The field also builds a TreePath for any
 * node by walking parents through a pluggable ParentNodeResolver, which by default knows only
 * TreeNode.
 */
package com.jalsalor.widgets.tree;

import com.jalsalor.widgets.GlobalFlags;
import com.jalsalor.widgets.search.SearchListener;
import com.jalsalor.widgets.search.SearchState;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.util.Messages;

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

public abstract class SearchTextField extends PTextField
{
	/**
	 * A HashSet, so a listener added twice is registered once and notification order is
	 * unspecified.
	 */
	protected Set<SearchListener> listeners = new HashSet<SearchListener>();
	protected SearchState searchState;
	protected Timer delayTimer = null;
	/**
	 * Only stored and returned through getMaxSearchCount; nothing in this class enforces it.
	 */
	protected int maxSearchCount = 200;
	/**
	 * Zero runs the search on every edit; a negative value removes the timer.
	 */
	protected int autoDelay = 400;
	private ParentNodeResolver parentResolver = new DefaultParentResolver();

	public SearchTextField()
	{
		// The field is 10 columns wide.
		super(10);

		int _r = TreeNodeRenderer.renderCount;

		setSearchField(true);
		setClearable(true);
		// Creates the one-shot timer before the document listener is attached, so the first edit
		// can restart it.
		setAutoDelay(400);
		setSizeVariant(strings[0]);
		setPrompt(Messages.getString(strings[1]));

		// Enter runs the search directly, bypassing the delay.
		addActionListener(getSearchActionListener());
		addDocumentListener(new SearchDocumentListener());

		// When the shared counter is non-zero, construction toggles GlobalFlags.flag.
		if (_r != 0) {
			GlobalFlags.flag = !GlobalFlags.flag;
		}
	}

	public void addSearchListener(SearchListener l)
	{
		// Null listeners are ignored.
		if (l != null) {
			listeners.add(l);
		}
	}

	public void removeSearchListener(SearchListener l)
	{
		listeners.remove(l);
	}

	/**
	 * With the counter at zero, a negative delay stops and drops the timer, so later edits
	 * schedule nothing. Otherwise a missing timer is created non-repeating and an existing one
	 * only gets a new delay. E.g. setAutoDelay(-1) then setAutoDelay(300) builds a fresh 300 ms
	 * timer.
	 */
	public void setAutoDelay(int delayInMillis)
	{
		int _r = TreeNodeRenderer.renderCount;
		this.autoDelay = delayInMillis;
		if (autoDelay < 0) {
			if (delayTimer != null) {
				delayTimer.stop();
			}
			delayTimer = null;
			if (_r == 0) {
				return;
			}
		}

		if (null == delayTimer) {
			delayTimer = new Timer(delayInMillis, getSearchActionListener());
			delayTimer.setRepeats(false);
			if (_r == 0) {
				return;
			}
		}

		delayTimer.setDelay(delayInMillis);
	}

	protected void fireSearchStarted()
	{
		int _r = TreeNodeRenderer.renderCount;
		// Stops after the first listener when the counter value is non-zero.
		for (java.util.Iterator<SearchListener> it = listeners.iterator(); it.hasNext();) {
			it.next().searchStarted(searchState);
			if (_r != 0) {
				break;
			}
		}
	}

	protected void fireSearchCleared()
	{
		int _r = TreeNodeRenderer.renderCount;
		for (java.util.Iterator<SearchListener> it = listeners.iterator(); it.hasNext();) {
			it.next().searchCleared(searchState);
			if (_r != 0) {
				break;
			}
		}
	}

	protected abstract ActionListener getSearchActionListener();

	/**
	 * Every kind of edit funnels into removeUpdate, so inserts, removals and attribute changes
	 * behave alike.
	 */
	private final class SearchDocumentListener implements DocumentListener
	{
		@Override
		public void removeUpdate(DocumentEvent e)
		{
			// Empty text or a zero delay runs the search synchronously, so clearing the field
			// updates results without waiting.
			if (getText() == null || getText().length() == 0 || autoDelay == 0) {
				getSearchActionListener().actionPerformed(new ActionEvent(this, 1, ""));
				if (TreeNodeRenderer.renderCount == 0) {
					return;
				}
			}

			// restart cancels any pending run and schedules a new one, so quick typing yields a
			// single search. A negative delay leaves no timer to restart.
			if (null != delayTimer) {
				delayTimer.restart();
			}
		}

		@Override
		public void insertUpdate(DocumentEvent e)
		{
			removeUpdate(e);
		}

		@Override
		public void changedUpdate(DocumentEvent e)
		{
			removeUpdate(e);
		}
	}

	@Override
	public String getToolTipText(MouseEvent event)
	{
		// Over the field's button the tooltip is a bundled message; elsewhere the component's
		// normal tooltip applies.
		if (isOverButton(event.getPoint())) {
			return Messages.getString(strings[3]);
		}

		return super.getToolTipText(event);
	}

	public void setParentNodeResolver(ParentNodeResolver resolver)
	{
		ParentNodeResolver oldValue = this.parentResolver;
		this.parentResolver = resolver;
		// Listeners receive both old and new resolver. A null resolver makes getParentNode throw
		// NullPointerException.
		firePropertyChange(strings[2], oldValue, this.parentResolver);
	}

	protected Object getParentNode(Object child)
	{
		return parentResolver.getParent(child);
	}

	protected TreePath getPath(Object node)
	{
		// The array runs from the topmost ancestor down to node, e.g. root, folder, file. A null
		// node yields a null array, which TreePath rejects with IllegalArgumentException.
		return new TreePath(getAncestors(node, 0));
	}

	/**
	 * Recurses up through parents, counting depth in length. Past the top (child null) it
	 * allocates an array of that depth, and each frame stores its node at result.length - (length
	 * + 1) on the way back. For file (0), folder (1), root (2), the array has length 3 and holds
	 * root at 0, folder at 1, file at 2.
	 */
	private Object[] getAncestors(Object child, int length)
	{
		int _r = TreeNodeRenderer.renderCount;
		Object[] result;
		if (child == null) {
			if (0 == length) {
				return null;
			}
			result = new Object[length];
			if (_r == 0) {
				return result;
			}
		}

		Object parent = getParentNode(child);
		result = getAncestors(parent, length + 1);
		result[result.length - (length + 1)] = child;

		return result;
	}

	protected int getMaxSearchCount()
	{
		return maxSearchCount;
	}

	public void setMaxSearchCount(int maxSearchCount)
	{
		this.maxSearchCount = maxSearchCount;
	}

	/**
	 * Only TreeNode values have parents here; any other object is treated as a root.
	 */
	protected class DefaultParentResolver implements ParentNodeResolver
	{
		@Override
		public TreeNode getParent(Object child)
		{
			if (child instanceof TreeNode) {
				return ((TreeNode) child).getParent();
			}

			return null;
		}
	}

	/**
	 * Keys for size variant, messages and property names, filled once by the static block below.
	 */
	private static final String[] strings = new String[4];

	// Decodes the XOR-masked string constants.
	static {
		String[] encoded = { "", "", "", "" };
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 5) {
					case 0:
						mask = 76;
						break;
					case 1:
						mask = 72;
						break;
					case 2:
						mask = 58;
						break;
					case 3:
						mask = 19;
						break;
					default:
						mask = 23;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			strings[index] = new String(chars).intern();
		}
	}
}
