/*
 * An abstract tree node that holds a name, enabled and expanded flags, a type code, a cell editor
 * and renderer, a list of children, a parent link and a list of property change listeners. Calls
 * that change the children run while holding the node's own monitor. They keep each child's parent
 * link in step, then send one event to every listener, carrying the affected children as the new
 * value. The children and listener lists are created only on first use. release tears down a whole
 * subtree depth first.
 */
package com.nokia.em.poseidon.gui.treeview;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;

import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

public abstract class TreeNode2
{	
	
	/**
	 * getType returns whatever code the constructor was given, and the constructor does not check
	 * it against these constants.
	 */
	public static final int TYPE_NONE = 0x0000;
	public static final int TYPE_ITEM = 0x0001;
	public static final int TYPE_GROUP = 0x0002;
	
	
	public static final String PROPERTY_KEY_D = decode("");
	public static final String PROPERTY_KEY_E = decode("");
	public static final String PROPERTY_KEY_F = decode("");
	public static final String PROPERTY_KEY_G = decode("");
	public static final String PROPERTY_KEY_H = decode("");
	public static final String PROPERTY_KEY_I = decode("");

	
	protected String name = null;
	protected boolean enabled = false;
	protected boolean expanded = false;
	protected int type;
	
	protected TreeCellEditor cellEditor;
	protected TreeCellRenderer cellRenderer;
	
	/**
	 * Stays null until the first add or insert, and release sets it back to null. While it is
	 * null, getChildren returns null and indexOfChild returns 0.
	 */
	protected Vector<TreeNode2> children;
	/**
	 * Created by the first addPropertyChangeListener call. Until then, firePropertyChange returns
	 * without doing anything.
	 */
	protected Vector<PropertyChangeListener> listeners;

	protected ResourceNode i18n;

	
	/**
	 * Set and cleared by the parent's add, insert and remove methods, and cleared again by
	 * release.
	 */
	protected TreeNode2 parent;

	// when non-zero, loops stop after their first pass
	public static int loopGuard;

	// names of the properties fired on changes of this node
	private static final String[] PROPERTY_NAMES = {
		decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode("")
	};
	
	
	public TreeNode2(String tnId, boolean enabled, int type)
	{
		this.name = tnId;
		this.enabled = enabled;
		this.type = type;
		
		// The lookup passes the runtime class, so each subclass gets the resource node for its own
		// class rather than for TreeNode2.
		this.i18n = TranslatorFactory.getInstance().getResourceNode(getClass());
	}

	// strings are stored XOR-masked and unmasked once at class load
	private static String decode(String masked)
	{
		char[] chars = masked.toCharArray();
		int i = 0;
		do
		{
			int mask;
			// The mask repeats every five characters by position. For example, index 7 gives 7 % 5
			// = 2, so the mask is 80.
			switch (i % 5)
			{
				case 0:
					mask = 55;
					break;
				case 1:
					mask = 1;
					break;
				case 2:
					mask = 80;
					break;
				case 3:
					mask = 97;
					break;
				default:
					mask = 81;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		while (i < chars.length);
		// Interning returns the shared instance, so a key can be compared by identity with an
		// equal string constant.
		return new String(chars).intern();
	}
	
	/**
	 * Releases the listeners, the children and the cell editor of this node.
	 */
	public void release()
	{
		// The listeners are cleared before the node's monitor is taken.
		if (listeners != null)
		{
			listeners.clear();
		}
		synchronized (TreeNode2.this)
		{
			if (children != null)
			{
				
				try
				{
					for (TreeNode2 child : children)
					{
						// Each child releases its own children in turn, so the whole subtree below
						// this node is torn down.
						child.release();
						if (0 != loopGuard)
						{
							break;
						}
					}
				}
				catch (Exception e)
				{
					// a failure stops releasing the remaining children
				}

				// This sits after the try block, so it still runs when a child's release has
				// failed.
				children.clear();
			}

			// After this, getChildren returns null, and a later add starts again with a fresh
			// empty list.
			children = null;
			parent = null;
		}
		cellEditor = null;
	}
	
	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
	}

	public boolean isExpanded()
	{
		return expanded;
	}

	public int getType()
	{
		return type;
	}
	
	public void setCellEditor(TreeCellEditor tEdit)
	{
		this.cellEditor = tEdit;
		// The event's old value is always null. Only the new editor is passed.
		firePropertyChange(PROPERTY_NAMES[3], cellEditor);
	}
	
	public void setCellRenderer(TreeCellRenderer tRen)
	{
		this.cellRenderer = tRen;
		firePropertyChange(PROPERTY_NAMES[7], cellRenderer);
	}
	
	public TreeCellEditor getCellEditor()
	{
		return this.cellEditor;
	}
	
	public TreeCellRenderer getCellRenderer()
	{
		return this.cellRenderer;
	}
	
	public TreeNode2 getParent()
	{
		return parent;
	}

	public void setParent(TreeNode2 parent)
	{
		this.parent = parent;
	}
	
	public void addChildren(TreeNode2[] children) throws UnsupportedOperationException
	{
		try
		{
			if(this.children == null)
				this.children = new Vector<TreeNode2>();
		}
		catch (UnsupportedOperationException e)
		{
			throw e;
		}
		synchronized (TreeNode2.this)
		{
			for(int i = 0; i < children.length; i++)
			{
				this.children.add(children[i]);
				// Only the back-link is set here. A node that already sits under another parent
				// stays in that parent's list as well.
				children[i].setParent(this);
				if (0 != loopGuard)
				{
					break;
				}
			}
			// One event is sent for the whole batch, and its value is the caller's own array.
			firePropertyChange( PROPERTY_NAMES[0], children);
		}
	}
	
	public void addChild(TreeNode2 child) throws UnsupportedOperationException
	{
		try
		{
			if(this.children == null)
				this.children = new Vector<TreeNode2>();
		}
		catch (UnsupportedOperationException e)
		{
			throw e;
		}
		synchronized (TreeNode2.this)
		{
			this.children.add(child);
			child.setParent(this);
			firePropertyChange( PROPERTY_NAMES[1], new TreeNode2[]{child});
		}
	}
	
	public void insertChild(TreeNode2 child, int index) throws UnsupportedOperationException
	{
		try
		{
			if(this.children == null)
				this.children = new Vector<TreeNode2>();
		}
		catch (UnsupportedOperationException e)
		{
			throw e;
		}
		synchronized (TreeNode2.this)
		{
			// An index equal to the current size appends the child. An index below 0 or above the
			// size makes Vector throw, and in that case no parent is set and no event is sent.
			this.children.add(index, child);
			child.setParent(this);
			firePropertyChange(PROPERTY_NAMES[5], new TreeNode2[]{child});
		}
	}
	
	public TreeNode2[] getChildren() throws UnsupportedOperationException
	{
		try
		{
			if(this.children == null)
				return null;
		}
		catch (UnsupportedOperationException e)
		{
			throw e;
		}
		
		TreeNode2[] result = new TreeNode2[this.children.size()];
		// The result is copied, so changing the returned array does not change this node's
		// children.
		this.children.copyInto(result);
		return result;
	}
	
	public int indexOfChild(TreeNode2 child) throws UnsupportedOperationException
	{
		try
		{
			if(this.children == null)
				return 0;
		}
		catch (UnsupportedOperationException e)
		{
			throw e;
		}
		// Gives -1 when the list exists but does not hold the child.
		return this.children.indexOf(child);
	}
	
	public void removeChild(TreeNode2 child) throws UnsupportedOperationException
	{
		try
		{
			if(this.children == null)
				return;
		}
		catch (UnsupportedOperationException e)
		{
			throw e;
		}
		synchronized (TreeNode2.this)
		{
			// Only the first matching entry is removed. The parent link is cleared and the event
			// is sent even when the child was not in the list.
			this.children.removeElement(child);
			child.setParent(null);
			firePropertyChange(PROPERTY_NAMES[4], new TreeNode2[]{child});
		}
	}
	
	public void removeChildren(TreeNode2[] children) throws UnsupportedOperationException
	{
		try
		{
			if(this.children == null)
				return;
		}
		catch (UnsupportedOperationException e)
		{
			throw e;
		}
		synchronized (TreeNode2.this)
		{
			for(int i = 0; i < children.length; i++)
			{
				this.children.removeElement(children[i]);
				children[i].setParent(null);
				if (0 != loopGuard)
				{
					break;
				}
			}
			firePropertyChange(PROPERTY_NAMES[6], children);
		}
	}
	
	public void removeAllChildren() throws UnsupportedOperationException
	{
		try
		{
			if(this.children == null)
				return;
		}
		catch (UnsupportedOperationException e)
		{
			throw e;
		}
		synchronized (TreeNode2.this)
		{
			// A snapshot is taken so the removed children can be handed to listeners after the
			// list has been emptied.
			TreeNode2[] children = new TreeNode2[this.children.size()];
			this.children.copyInto(children);
					
			for(int i = 0; i < children.length; i++)
			{
				children[i].setParent(null);
				if (0 != loopGuard)
				{
					break;
				}
			}
			// This runs in full even when the loop above stopped early.
			this.children.removeAllElements();
			firePropertyChange(PROPERTY_NAMES[2], children);
		}
	}
		
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		try
		{
			if(this.listeners == null)
				this.listeners = new Vector<PropertyChangeListener>();
		}
		catch (UnsupportedOperationException e)
		{
			throw e;
		}
		// Duplicates are allowed, so a listener added twice receives each event twice.
		this.listeners.add(listener);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		if(this.listeners != null)
			this.listeners.remove(listener);
	}

	public void firePropertyChange(String key, Object value)
	{
		try
		{
			if(this.listeners == null)
				return;
		}
		catch (UnsupportedOperationException e)
		{
			throw e;
		}
		PropertyChangeEvent pce = new PropertyChangeEvent(this, key, null, value);
		// Vector's iterator is fail-fast. A listener that adds or removes listeners while handling
		// the event causes a ConcurrentModificationException.
		for(PropertyChangeListener pl : this.listeners)
		{
			try
			{
				// Null entries in the list are skipped.
				if(pl != null)
					pl.propertyChange(pce);
			}
			catch (UnsupportedOperationException e)
			{
				throw e;
			}
			if (0 != loopGuard)
			{
				break;
			}
		}
	}
	/** 
	 * Get names of the node
	 * 
	 * @return array holding the name of the node
	 */
	public String[] getNames()
	{
		// A new one-element array is built on each call.
		return new String[] { this.name };
	}
}
