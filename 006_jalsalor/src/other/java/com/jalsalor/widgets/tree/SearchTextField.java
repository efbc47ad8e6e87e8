/*
 * Drives type-ahead tree searches from a text field. Each document edit either fires the
 * subclass's action listener at once, when the text is empty or autoDelay is zero, or restarts a
 * one-shot Swing Timer that fires a listener from getActionListener after autoDelay milliseconds.
 * Subclasses supply that listener, which is also registered as the field's action listener. They
 * use the fire methods to notify registered SearchListeners. getTreePath builds a root-first
 * TreePath by walking parents through a replaceable ParentNodeResolver, which by default handles
 * only TreeNode.
 */
package com.jalsalor.widgets.tree;

import com.jalsalor.widgets.WidgetConfig;
import com.jalsalor.widgets.search.SearchContext;
import com.jalsalor.widgets.search.SearchListener;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.util.MessageUtil;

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

/**
 * Widget used to perform tree searches using "type ahead" functionality.
 */
public abstract class SearchTextField extends PTextField {

	/**
	 * A HashSet, so adding the same listener twice keeps one entry, and notification order is
	 * unspecified.
	 */
	protected Set<SearchListener> listeners = new HashSet<SearchListener>();

	/**
	 * Passed to every listener on start and stop; this class never assigns it, so it stays null
	 * unless a subclass sets it.
	 */
	protected SearchContext searchType;

	/**
	 * Null while autoDelay is negative; otherwise a non-repeating timer created by setAutoDelay.
	 */
	protected Timer timer = null;

	/** The number of milliseconds until auto search is performed. */
	protected int autoDelay = 400;

	/**
	 * Consulted by getParentNode; setParentNodeResolver can swap it for models whose nodes are not
	 * TreeNode.
	 */
	private ParentNodeResolver parentNodeResolver = new DefaultParentNodeResolver();

	/**
	 * Four keys: 0 prompt message key, 1 size variant, 2 property-change name for the resolver, 3
	 * clear-button tool tip message key.
	 */
	private static final String[] STRINGS;

	// Builds the table of encoded keys used by this class.
	static {
		// Same scheme as the other tables, with four entries: step -1 fills index 0, steps 0 and 1
		// fill indexes 1 and 2, and step 2 fills index 3 and exits.
		String[] strings = new String[4];
		String[] target = strings;
		int index = 0;
		String encoded = "";
		int step = -1;
		decode: while (true) {
			int currentStep = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int done;
			if (length <= 1) {
				done = 0;
			} else {
				done = 1;
			}
			while (true) {
				if (done == 0) {
					char[] work = buffer;
					int offset = position;
					while (true) {
						char ch = work[offset];
						int key;
						switch (position % 5) {
							case 0:
								key = 60;
								break;
							case 1:
								key = 112;
								break;
							case 2:
								key = 13;
								break;
							case 3:
								key = 90;
								break;
							default:
								key = 76;
								break;
						}
						work[offset] = (char) (ch ^ key);
						position++;
						if ((limit = limit) != 0) {
							break;
						}
						work = buffer;
						offset = limit;
					}
					done = 1;
					continue;
				}
				if ((limit = limit) <= position) {
					String value = new String(buffer).intern();
					int remaining = limit;
					switch (currentStep) {
						case 0:
							target[index] = value;
							target = strings;
							index = 2;
							encoded = "";
							step = 1;
							continue decode;
						case 1:
							target[index] = value;
							target = strings;
							index = 3;
							encoded = "";
							step = 2;
							continue decode;
						case 2:
							target[index] = value;
							break decode;
						default:
							target[index] = value;
							target = strings;
							index = 1;
							encoded = "";
							step = 0;
							continue decode;
					}
				}
				done = 0;
			}
		}
		STRINGS = strings;
	}

	public SearchTextField() {
		super(10);

		boolean alwaysTrue = TreeSearchBase.bypass;
		setSearchField(true);
		setClearable(true);
		// Creates the timer here, so the subclass's getActionListener is called while this
		// constructor is still running.
		setAutoDelay(400);
		setSizeVariant(STRINGS[1]);
		setPrompt(MessageUtil.getString(STRINGS[0]));
		addActionListener(getActionListener());
		addDocumentListener(new SearchDocumentListener());
		// When the bypass flag is set, WidgetConfig.counter goes up; HighlightTreeCellRenderer
		// flips that flag on each render while the counter is nonzero.
		if (alwaysTrue) {
			WidgetConfig.counter++;
		}
	}

	public void addSearchListener(SearchListener l) {
		// Null listeners are ignored, so the fire methods never meet a null entry.
		if (l != null) {
			listeners.add(l);
		}
	}

	public void removeSearchListener(SearchListener l) {
		listeners.remove(l);
	}

	protected abstract ActionListener getActionListener();

	/**
	 * Amount of time (in milliseconds) required before performing an auto-search. To
	 * disable autosearch set the autoDelay to a negative value.
	 * 
	 * @param autoDelay new auto delay
	 */
	public void setAutoDelay(int autoDelay) {
		// With TreeSearchBase.bypass clear, a negative delay stops and discards the timer, a
		// missing timer is created already holding the delay, and an existing timer only has its
		// delay updated. For example, setAutoDelay(-1) followed by setAutoDelay(250) builds a
		// fresh 250 ms timer.
		boolean alwaysTrue = TreeSearchBase.bypass;
		this.autoDelay = autoDelay;
		if (autoDelay < 0) {
			if (timer != null) {
				timer.stop();
			}
			timer = null;
			if (!alwaysTrue) {
				return;
			}
		}

		if (timer == null) {
			timer = new Timer(autoDelay, getActionListener());
			// One-shot, so each restart from the document listener yields at most one search once
			// typing pauses.
			timer.setRepeats(false);
			if (!alwaysTrue) {
				return;
			}
		}
		timer.setDelay(autoDelay);
	}

	protected void fireSearchStarted() {
		boolean alwaysTrue = TreeSearchBase.bypass;
		// Notifies listeners in set order with searchType; when TreeSearchBase.bypass is set, only
		// the first listener the iterator returns is notified.
		Iterator<?> it = listeners.iterator();
		while (it.hasNext()) {
			SearchListener sl = (SearchListener) it.next();
			sl.searchStarted(searchType);
			if (alwaysTrue) {
				break;
			}
		}
	}

	/**
	 * Mirrors fireSearchStarted, including stopping after one listener when the bypass flag is
	 * set.
	 */
	protected void fireSearchStopped() {
		boolean alwaysTrue = TreeSearchBase.bypass;
		Iterator<?> it = listeners.iterator();
		while (it.hasNext()) {
			SearchListener sl = (SearchListener) it.next();
			sl.searchStopped(searchType);
			if (alwaysTrue) {
				break;
			}
		}
	}

	/**
	 * All three document events go through removeUpdate, so insertions, removals and attribute
	 * changes are handled alike.
	 */
	private final class SearchDocumentListener implements DocumentListener {

		@Override
		public void removeUpdate(DocumentEvent evt) {
			// An empty field or a zero delay searches at once, so clearing the text updates
			// results without waiting; otherwise the timer restarts, and only the last edit within
			// autoDelay leads to a search. The event's source is this listener object, not the
			// field, and its command is empty. With the bypass flag set, the timer also restarts
			// after the immediate search.
			if (getText() == null || getText().length() == 0 || autoDelay == 0) {
				ActionEvent ae = new ActionEvent(this, 1,
						"");
				getActionListener().actionPerformed(ae);
				if (!TreeSearchBase.bypass)
					return;
			}
			if (timer != null) {
				timer.restart();
			}
		}

		@Override
		public void insertUpdate(DocumentEvent evt) {
			removeUpdate(evt);
		}

		@Override
		public void changedUpdate(DocumentEvent evt) {
			removeUpdate(evt);
		}
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		// Over the clear button the tool tip is a message looked up through MessageUtil; elsewhere
		// the field's normal tool tip applies.
		if (isOverClearButton(e.getPoint())) {
			return MessageUtil.getString(STRINGS[3]);
		}

		return super.getToolTipText(e);
	}

	public void setParentNodeResolver(ParentNodeResolver parentNodeResolver) {
		ParentNodeResolver oldParentNodeResolver = this.parentNodeResolver;
		this.parentNodeResolver = parentNodeResolver;
		// firePropertyChange skips notification when the old and new values are equal and
		// non-null, so setting the same resolver again fires nothing.
		firePropertyChange(STRINGS[2], oldParentNodeResolver, this.parentNodeResolver);
	}

	protected Object getParentNode(Object node) {
		return parentNodeResolver.getParentNode(node);
	}

	protected TreePath getTreePath(Object node) {
		// The path runs root first; for a null node buildPath returns null, which the TreePath
		// array constructor rejects.
		return new TreePath(buildPath(node, 0));
	}

	/**
	 * Recurses up through parents, adding one to depth each time, until it reaches null. The call
	 * that reaches null allocates an array sized to the depth it reached, and each call on the way
	 * back stores its node at length - depth - 1. For example, with root R, child C and grandchild
	 * G, buildPath(G, 0) reaches null at depth 3, allocates 3 slots, and fills R at 0, C at 1 and
	 * G at 2.
	 */
	private Object[] buildPath(Object node, int depth) {
		boolean alwaysTrue = TreeSearchBase.bypass;
		Object[] path;

		if (node == null) {
			if (depth == 0) {
				return null;
			} else {
				path = new Object[depth];
				if (!alwaysTrue)
					return path;
			}
		}

		path = buildPath(getParentNode(node), depth + 1);
		path[path.length - depth - 1] = node;
		return path;
	}

	/** Maximum number of matches to find. */
	protected int maxSearchCount = 200;

	protected int getMaxSearchCount() {
		return maxSearchCount;
	}

	/**
	 * There is no range check; any int is stored as given.
	 */
	public void setMaxSearchCount(int maxSearchCount) {
		this.maxSearchCount = maxSearchCount;
	}

	protected class DefaultParentNodeResolver implements ParentNodeResolver {

		@Override
		public TreeNode getParentNode(Object node) {
			// Nodes that are not TreeNode report no parent, so buildPath gives them a path holding
			// only themselves.
			if (node instanceof TreeNode) {
				return ((TreeNode) node).getParent();
			}

			return null;
		}
	}
}
