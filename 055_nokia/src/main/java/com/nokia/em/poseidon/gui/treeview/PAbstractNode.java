package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;

/**
 * An abstract BaseNode class supporting keeping of a list of children nodes and listeners for node, and its children
 * changes. This abstract class should be extended to create concrete tree nodes.
 */
public abstract class PAbstractNode {
	/**
	 * The tree level of this node<br>
	 * Large number means bigger level in the tree hierarchy (.i.e. more indentation)<br>
	 * Explicit levels:
	 * <ul>
	 * <li>main</li>
	 * <li>first-sub-level
	 * <li>leaf-node
	 * </ul>
	 */
	protected int myLevel;

	public static final int LEVEL_MAIN = 0;
	public static final int LEVEL_FIRST_SUB = 1;
	public static final int LEVEL_LEAF_NODE = 2;

	/**
	 * Debug switch of the node classes; off unless set.
	 */
	protected static boolean debugMode;

	/**
	 * Name of a property sent when a new renderer is specified for a node (by calling setRenderer) the property new value is
	 * the new cell renderer
	 */
	public static final String RENDERER_SET_PROPERTY = "NEW_RENDERER";

	/**
	 * Name of a property sent when a new editor is specified for a node (by calling setEditor) the property new value is the
	 * new editor
	 */
	public static final String EDITOR_SET_PROPERTY = "NEW_EDITOR";

	/**
	 * Name of a property sent when children are added to this node the property new value is an array that contains
	 * newly added nodes
	 */
	public static final String CHILDREN_ADDED_PROPERTY = "CHILDREN_ADDED";

	/**
	 * Name of a property sent when children are removed from this node the property new value is an array of removed nodes
	 */
	public static final String CHILDREN_REMOVED_PROPERTY = "CHILDREN_REMOVED";

	/**
	 * Name of a property sent when node "data state" is changed.
	 */
	public static final String DATA_STATE_CHANGE_PROPERTY = "DATA_STATE_CHANGED";

	/**
	 * Name of a property sent when node "content" is changed.
	 */
	public static final String CONTENT_CHANGE_PROPERTY = "CONTENT_CHANGED";

	/**
	 * The title of this node.
	 */
	protected String myTitle = null;

	/**
	 * Represents node selection.
	 */
	protected boolean mySelected = false;

	/**
	 * Marks a special node, used to create grouping nodes.
	 */
	protected boolean mySpecialNode = false;

	/**
	 * A custom TreeCellEditor for this node.
	 */
	protected TreeCellEditor myCellEditor;

	/**
	 * A custom TreeCellRenderer for this node.
	 */
	protected TreeCellRenderer myCellRenderer;

	/** A list of children nodes for this base node. */
	protected Vector<PAbstractNode> myChildren;

	/** A list of property change listeners for change of node and node children. */
	protected Vector<PropertyChangeListener> myPropertyChangeListeners;

	/**
	 * A reference to resource bundle storing localized texts for the treeView
	 */
	protected ResourceBundle myResourceBundle;
	
	protected PAbstractNode myParent;
	
	/**
	 * The resource bundle is looked up by the runtime class, so each subclass resolves its own
	 * localized texts.
	 */
	public PAbstractNode(final String title, final boolean selected, final int level) {
		this.myTitle = title;
		this.mySelected = selected;
		this.myLevel = level;
		this.myResourceBundle = I18n.getI18n().getBundle(getClass());
		
	}

	/** Clear all references. */
	public void clear() {
		// Listeners are dropped first, so clearing the node fires no further events.
		if (this.myPropertyChangeListeners != null) {
			this.myPropertyChangeListeners.clear();
		}
		// Recursively clears the whole subtree. Exceptions from clearing one child stop the loop,
		// but the list is still emptied and the references are still released.
		synchronized (this) {
			if (this.myChildren != null) {
				try {
					final Iterator iter = this.myChildren.iterator();
					while (iter.hasNext()) {
						((PAbstractNode) iter.next()).clear();
					}
				}
				catch (@SuppressWarnings("unused") final Exception e) {
					// errors while clearing children are ignored
				}
				this.myChildren.clear();
			}
			// After clear() the children list is null. getChildren then returns null, and a later
			// add* call recreates an empty list.
			this.myChildren = null;
			this.myParent = null;
		}
		// The renderer and the level are kept; only the editor is released.
		this.myCellEditor = null;
	}

	/**
	 * Gets the title for the BaseNode.
	 *
	 * @return BaseNode title
	 */
	public String getTitle() {
		return this.myTitle;
	}

	/**
	 * Sets the title for this BaseNode.
	 *
	 * @param title
	 *            node title
	 */
	public void setTitle(final String title) {
		this.myTitle = title;
	}

	/**
	 * Sets the selection state of this node.
	 * 
	 * @param mode
	 *            the new selection state
	 */
	public void setSelected(final boolean mode) {
		this.mySelected = mode;
	}

	/**
	 * Gets the selection mode for this.
	 */
	public boolean isSelected() {
		return this.mySelected;
	}

	/**
	 * Sets the "special node" mode for a BaseNode used to create grouping nodes.
	 *
	 * @param specialNode
	 *            <code>true</code> if node is special node, false otherwise
	 */
	public void setSpecialNode(final boolean specialNode) {
		this.mySpecialNode = specialNode;
	}

	/**
	 * Gets the "special node" mode for this BaseNode used to create grouping nodes.
	 *
	 * @return <code>true</code> if node is special node, false otherwise
	 */
	public boolean isSpecialNode() {
		return this.mySpecialNode;
	}

	/** Returns the level of this node in the tree. */
	public int getLevel() {
		return (this.myLevel);
	}

	/**
	 * Sets custom editor for tree node.
	 * 
	 * @param cellEditor
	 *            the new editor for node
	 */
	public void setEditor(final TreeCellEditor cellEditor) {
		this.myCellEditor = cellEditor;
		firePropertyChange(EDITOR_SET_PROPERTY, this.myCellEditor);
	}

	/**
	 * Sets custom renderer for tree node.
	 * 
	 * @param cellRenderer
	 *            the new renderer for node
	 */
	public void setRenderer(final TreeCellRenderer cellRenderer) {
		this.myCellRenderer = cellRenderer;
		firePropertyChange(RENDERER_SET_PROPERTY, this.myCellRenderer);
	}

	/**
	 * Gets custom editor for tree node.
	 * 
	 * @return the editor for node
	 */
	public TreeCellEditor getEditor() {
		return this.myCellEditor;
	}

	/**
	 * Gets custom renderer for tree node.
	 * 
	 * @return the renderer for node
	 */
	public TreeCellRenderer getRenderer() {
		return this.myCellRenderer;
	}
	
	public PAbstractNode getParent() {
		return myParent;
	}
	
	public void setParent(PAbstractNode parent) {
		myParent=parent;
	}
	
	/**
	 * Adds children nodes to this base node. Supports adding children array. Fires firePropertyChange only once with the children array.
	 */
	public void addChildren(final PAbstractNode[] children) throws UnsupportedOperationException {

		// The null check and the lazy creation run outside the lock, so two threads adding the
		// first children at once can each create a list, and one of those lists is lost.
		if (myChildren == null) {
			myChildren = new Vector<PAbstractNode>();
		}

		// The event fires while the node lock is held, so listeners run inside it and see the new
		// children already in place.
		synchronized (this) {
			// A null array, or a null element in it, throws a NullPointerException. Elements added
			// before the failing one stay added and no event fires.
			for (int i = 0; i < children.length; i++) {
				myChildren.add(children[i]);
				children[i].setParent(this);
			}

			// notify property change listeners
			firePropertyChange(CHILDREN_ADDED_PROPERTY, children);
		}
	}
	

	/**
	 * Adds child node to this base node.
	 */
	public void addChild(final PAbstractNode child) throws UnsupportedOperationException {

		if (this.myChildren == null) {
			this.myChildren = new Vector<PAbstractNode>();
		}

		synchronized (this) {
			myChildren.add(child);
			child.setParent(this);

			// create a new array of nodes (exactly one)
			final PAbstractNode[] children = new PAbstractNode[1];
			children[0] = child;

			// notify property change listeners
			firePropertyChange(CHILDREN_ADDED_PROPERTY, children);
		}
	}
	
	/**
	 * Adds child node to this base node at the given index.
	 */
	public void addChild(final PAbstractNode child, int index) throws UnsupportedOperationException {

		if (this.myChildren == null) {
			this.myChildren = new Vector<PAbstractNode>();
		}

		synchronized (this) {
			// The index must be in the range 0 to size, inclusive. Otherwise the Vector throws
			// ArrayIndexOutOfBoundsException before the parent is set.
			myChildren.add(index, child);
			child.setParent(this);

			// create a new array of nodes (exactly one)
			final PAbstractNode[] children = new PAbstractNode[1];
			children[0] = child;

			// notify property change listeners
			firePropertyChange(CHILDREN_ADDED_PROPERTY, children);
		}
	}
	
	
	/**
	 * Gets the children nodes for this base node.
	 * 
	 * @return an array of children, or null if no children were added
	 */
	public PAbstractNode[] getChildren() throws UnsupportedOperationException {
		// Returns a copy, so changes to the returned array do not affect the node. Returns null,
		// not an empty array, when no child was ever added or after clear().
		if (myChildren == null) {
			return null;
		}

		final PAbstractNode[] children = new PAbstractNode[myChildren.size()];
		myChildren.copyInto(children);

		return children;
	}

	/**
	 * Gets the child index of the specified child inside the list of children.
	 * 
	 * @param child
	 *            the child that we want to get index of
	 * @return the child index inside the list of children vector, -1 if child is not found in list, or 0 if there is
	 *         no list of children
	 */
	public int getChildIndex(final PAbstractNode child) throws UnsupportedOperationException {
		if (this.myChildren == null) {
			// With no list, 0 is returned, which cannot be told apart from "first child". Callers
			// must check getChildren first.
			return 0;
		}
		return myChildren.indexOf(child);
	}

	/**
	 * Removes the specified child node from the list of children.
	 * 
	 * @param child
	 *            the specifed child
	 */
	public void removeChild(final PAbstractNode child) throws UnsupportedOperationException {
		if (this.myChildren == null) {
			return;
		}

		synchronized (this) {
			// The parent is cleared and the removal event fires even if the child was not in the
			// list.
			this.myChildren.removeElement(child);
			child.setParent(null);

			// create a new array of nodes (exactly one)
			final PAbstractNode[] children = new PAbstractNode[1];
			children[0] = child;

			// notify property change listeners
			firePropertyChange(CHILDREN_REMOVED_PROPERTY, children);
		}
	}

	/**
	 * Removes children nodes from the list of children.
	 */
	public void removeChildren(final PAbstractNode[] children) throws UnsupportedOperationException {
		if (this.myChildren == null) {
			return;
		}

		synchronized (this) {
			for (int i = 0; i < children.length; i++) {
				this.myChildren.removeElement(children[i]);
				children[i].setParent(null);
			}

			// notify property change listeners
			firePropertyChange(CHILDREN_REMOVED_PROPERTY, children);
		}
	}

	/**
	 * Drops all the children nodes from the tree.
	 */
	public void removeChildren() throws UnsupportedOperationException {
		if (this.myChildren == null) {
			return;
		}

		synchronized (this) {
			// The array is copied before the elements are removed, so the event still carries the
			// dropped nodes.
			final PAbstractNode[] children = new PAbstractNode[this.myChildren.size()];
			myChildren.copyInto(children);
			for (int i = 0; i < children.length; i++)
				children[i].setParent(null);

			myChildren.removeAllElements();

			// notify property change listeners
			firePropertyChange(CHILDREN_REMOVED_PROPERTY, children);
		}
	}

	/**
	 * Adds a PropertyChangeListener for a BaseNode.
	 *
	 * @param listener
	 *            a <code>PropertyChangeListener</code> to be added
	 */
	public void addPropertyChangeListener(final PropertyChangeListener listener) {
		// Duplicates are allowed. A listener added twice is notified twice and needs two removals.
		if (this.myPropertyChangeListeners == null)
			this.myPropertyChangeListeners = new Vector<PropertyChangeListener>();

		this.myPropertyChangeListeners.add(listener);
	}

	/**
	 * Removes a PropertyChangeListener for a BaseNode.
	 *
	 * @param listener
	 *            a <code>PropertyChangeListener</code> to be removed
	 */
	public void removePropertyChangeListener(final PropertyChangeListener listener) {
		if (this.myPropertyChangeListeners == null)
			return;

		this.myPropertyChangeListeners.remove(listener);
	}

	/**
	 * Fires notification to property listeners if any has been registered.
	 *
	 * @param propertyName
	 *            name of property that has changed.
	 * @param newValue
	 *            the new value of the property
	 */
	public void firePropertyChange(final String propertyName, final Object newValue) {
		if (this.myPropertyChangeListeners == null)
			return;

		// The old value is always null. Listeners get only the new value, such as the new renderer
		// or the array of affected nodes.
		PropertyChangeEvent evt = new PropertyChangeEvent(this, propertyName, null, newValue);

		// Iterating the Vector directly means a listener that adds or removes listeners during
		// notification triggers a ConcurrentModificationException.
		for (final PropertyChangeListener propChangeListener : this.myPropertyChangeListeners) {
			if (propChangeListener != null) {
				propChangeListener.propertyChange(evt);
			}
		}
	}

	/**
	 * Gets the values of this node.
	 * 
	 * @return an array containing the node title
	 */
	public String[] getValues() {
		// The default values hold just the title, which may be null.
		return new String[] { this.myTitle };
	}
}
