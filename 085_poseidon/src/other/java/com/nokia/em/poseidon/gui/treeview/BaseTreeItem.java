package com.nokia.em.poseidon.gui.treeview;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;

/**
 * Base tree item for creating tree contents. Implements the tree model
 * logic.
 *
 */
public abstract class BaseTreeItem {

	/**
	 * node types
	 */
    public static final int TYPE_GENERIC = 0;
    public static final int TYPE_LEAF = 1;
    public static final int TYPE_READ_ONLY = 2;
    
    /**
     * property constants
     */
    public static final String PROPERTY_RENDERER = "";
    public static final String PROPERTY_EDITOR = "";
    public static final String PROPERTY_CHILD_ADDED = "";
    public static final String PROPERTY_CHILD_REMOVED = "";
    public static final String PROPERTY_OTHER = "";
    public static final String PROPERTY_ITEM = "";

    /** name of the node */
	protected String label = null;
    /** indicates if node is selectable */
	protected boolean selectable = false;
    /** indicates if node is expanded */
	protected boolean expanded = false;

    /** cell editor for the node */
	protected TreeCellEditor editor;
    /**  node contents renderer */	
	protected TreeCellRenderer renderer;
    
    /** collection for child nodes */
	protected Vector<BaseTreeItem> children;
    /** list of property change listeneres */
	protected Vector<PropertyChangeListener> listeners;

    /** type of the node */
	protected int type;

    /** parent node */
	protected BaseTreeItem parent;
    /** string localizer */
	protected ResourceNode localizer;
	
	/** constructor */
	public BaseTreeItem(String label, boolean selectable, int type) {
		this.label = label;
		this.selectable = selectable;
		this.type = type;
        
        // set up localizer based on class
        localizer = I18nManager.getInstance().getResourceNode(this.getClass());
	}

	/**
	 * Disposes the item and its children.
	 */
	public void dispose() {
	
		if(listeners != null)
			listeners.clear();
		
		synchronized (this) {
			
			if(children != null) {
				
				try {
					Iterator i = children.iterator();
					while (i.hasNext()) {
						((BaseTreeItem) i.next()).dispose();
					}
				} catch (Exception e) {
					// a failing child does not stop the clean-up
				}
				children.clear();
			}
			children = null;
			parent = null;
		}
		
		editor = null;
	}

	/**
	 * Gets label.
	 * 
	 * @return string containing node label
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * Sets label.
	 * 
	 * @param label string containing node label
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Sets selectable.
	 * 
	 * @param selectable True indicates that node is selectable
	 */
	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}
	
	/**
	 * Checks selectability.
	 * 
	 * @return True if node is selectable
	 */
	public boolean isSelectable() {
		return selectable;
	}
	
	/**
	 * Sets expanded.
	 * 
	 * @param expanded	Indicates that node is expanded
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	
	/**
	 * Checks expanded
	 * 
	 * @return True if node is expanded
	 */
	public boolean isExpanded() {
		return expanded;
	}
    
    /**
     * Gets node type.
     * 
     * @return node type
     */
    public int getType() {
        return type;
    }

	/**
	 * Sets editor.
	 * 
	 * @param editor cell editor for node
	 */
	public void setEditor(TreeCellEditor editor) {
		this.editor = editor;
		firePropertyChange(BaseTreeItem.PROPERTY_EDITOR, this.editor);
	}

	/**
	 * Sets renderer.
	 * 
	 * @param renderer cell renderer for node
	 */
	public void setRenderer(TreeCellRenderer renderer) {
		this.renderer = renderer;
		firePropertyChange(BaseTreeItem.PROPERTY_RENDERER, this.renderer);
	}

	/**
	 * Gets editor.
	 * 
	 * @return cell editor for node
	 */
	public TreeCellEditor getEditor() {
		return editor;
	}

	/**
	 * Gets renderer.
	 * 
	 * @return cell renderer for node
	 */
	public TreeCellRenderer getRenderer() {
		return renderer;
	}

	/**
	 * Returns parent.
	 * 
	 * @return parent node
	 */
	public BaseTreeItem getParent() {
		return parent;
	}

	/**
	 * Sets parent.
	 * 
	 * @param parent parent node
	 */
	public void setParent(BaseTreeItem parent) {
		this.parent = parent;
	}

	/**
	 * Adds array of children.
	 * 
	 * @param list array containing children
	 * @throws UnsupportedOperationException
	 */
	public void addChildren(BaseTreeItem[] list) throws UnsupportedOperationException {

		if(children == null)
			children = new Vector<BaseTreeItem>();
		
		synchronized (this) {
			for(int index = 0; index < list.length; index++) {
				children.add(list[index]);
				list[index].setParent(this);
			}
			firePropertyChange(BaseTreeItem.PROPERTY_CHILD_ADDED, list);
		}
	}

	/**
	 * Adds single child.
	 * 
	 * @param element child to add
	 * @throws UnsupportedOperationException
	 */
	public void addChild(BaseTreeItem element) throws UnsupportedOperationException {

		if(children == null)
			children = new Vector<BaseTreeItem>();
		
		synchronized(this) {
			children.add(element);
			element.setParent(this);
			
			BaseTreeItem[] el = new BaseTreeItem[]{element};
			firePropertyChange(BaseTreeItem.PROPERTY_CHILD_ADDED, el);
		}
	}

	/**
	 * Inserts child.
	 * 
	 * @param element to insert
	 * @param index index where to insert
	 * @throws UnsupportedOperationException
	 */
	public void insertChild(BaseTreeItem element, int index) throws UnsupportedOperationException {

		if(children == null)
			children = new Vector<BaseTreeItem>();
		
		synchronized (this) {
			children.add(index, element);
			element.setParent(this);
			
			BaseTreeItem[] el = new BaseTreeItem[]{element};
			firePropertyChange(BaseTreeItem.PROPERTY_CHILD_ADDED, el);
		}
	}

	/**
	 * Gets children.
	 * 
	 * @return array containing children
	 * @throws UnsupportedOperationException
	 */
	public BaseTreeItem[] getChildren() throws UnsupportedOperationException {
		if(children == null)
			return null;
		
		BaseTreeItem[] list = new BaseTreeItem[children.size()];
		children.copyInto(list);
		return list;
	}

	/**
	 * Gets index of child.
	 * 
	 * @param element child item
	 * @return index of child
	 * @throws UnsupportedOperationException
	 */
	public int indexOfChild(BaseTreeItem element) throws UnsupportedOperationException {
		if(children == null)
			return 0;

		return children.indexOf(element);
	}

	/**
	 * Removes child.
	 * 
	 * @param element child to remove
	 * @throws UnsupportedOperationException
	 */
	public void removeChild(BaseTreeItem element) throws UnsupportedOperationException {
		if(children == null)
			return;

		synchronized(this) {
			children.removeElement(element);
			element.setParent(null);
			
			BaseTreeItem[] el = new BaseTreeItem[]{element};
			firePropertyChange(BaseTreeItem.PROPERTY_CHILD_REMOVED, el);
		}
	}

	/**
	 * Removes array of children.
	 * 
	 * @param list array containing children to remove
	 * @throws UnsupportedOperationException
	 */
	public void removeChildren(BaseTreeItem[] list) throws UnsupportedOperationException {
        if(children == null)
            return;

        synchronized (this) {
            for(int index = 0; index < list.length; index++) {
                children.removeElement(list[index]);
                list[index].setParent(null);
            }

            firePropertyChange(BaseTreeItem.PROPERTY_CHILD_REMOVED, list);
        }
	}

	/**
	 * Removes all children.
	 * 
	 * @throws UnsupportedOperationException
	 */
	public void removeAllChildren() throws UnsupportedOperationException {

		if(children == null)
			return;

		synchronized (this) {
			BaseTreeItem[] list = new BaseTreeItem[children.size()];
			children.copyInto(list);
			
			for(int index = 0; index < list.length; index++) {
				list[index].setParent(null);
			}
			children.removeAllElements();

			firePropertyChange(BaseTreeItem.PROPERTY_CHILD_REMOVED, list);
		}
	}

	/**
	 * Adds property change listener.
	 * 
	 * @param listener listeneer to add
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		
		if(listeners == null)
			listeners = new Vector<PropertyChangeListener>();
		
		listeners.add(listener);
	}
	
	/**
	 * Removes property change listener.
	 * 
	 * @param listener listener to remove
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Fires property change event.
	 * 
	 * @param property propert which is changed
	 * @param value new value of the property
	 */
	public void firePropertyChange(String property, Object value) {

		if(listeners == null)
			return;

		PropertyChangeEvent event = new PropertyChangeEvent(this, property, null, value);

		Iterator i = listeners.iterator();
		while (i.hasNext()) {
			PropertyChangeListener listener = (PropertyChangeListener) i.next();
			if(listener != null)
				listener.propertyChange(event);
		}
	}
	
	/**
	 * Returns array containing column values for current node. 
	 * In default implementation returns only label of the node.
	 * 
	 * @return array containing values
	 */
	public String[] getValues() {
		
		return new String[]{label};
	}
}
