package com.nokia.em.poseidon.gui.treeview;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;

/**
 * PAbstractNode
 * 
 * This class lays the base for any node (both "Main" and "sub" nodes) in treeviews
 * by implementing basic functionality and interface definition for implementations
 * 
 * Use this class for cases where both leaf and non-leaf nodes are needed/used
 */
public abstract class PAbstractNode 
{
    // Constant definitions
    public static final int LEVEL_MAIN      = 0;
    /**
     * Levels: 0 for main nodes, 1 for first sub-level nodes, 2 for leaf nodes.
     */
    public static final int LEVEL_FIRST_SUB = 1;
    public static final int LEVEL_LEAF_NODE = 2;
    
    /**
     * Property names sent in the PropertyChangeEvents fired by this node; listeners tell events
     * apart by these strings.
     */
    public static final String RENDERER_SET_PROPERTY = "NEW_RENDERER";
    public static final String EDITOR_SET_PROPERTY = "NEW_EDITOR";
    public static final String CHILDREN_ADDED_PROPERTY = "CHILDREN_ADDED";
    public static final String CHILDREN_REMOVED_PROPERTY = "CHILDREN_REMOVED";
    public static final String DATA_STATE_CHANGE_PROPERTY = "DATA_STATE_CHANGED";
    
    
    protected String myTitle;
    protected boolean mySelected;
    protected int myLevel;
    
    protected TreeCellEditor myCellEditor;
    protected TreeCellRenderer myCellRenderer;
    
    /**
     * Children and listeners stay null until first used, so every reader must handle null.
     */
    protected Vector<PAbstractNode> myChildren;
    protected Vector<PropertyChangeListener> myPropertyChangeListeners;
    protected PAbstractNode myParent;
    
    /**
     * Constructor with the object parameters to set
     * 
     * @param theTitle      Title to set for this node
     * @param theSelected   Start state to be selected or not
     * @param theLevel      Level of this node
     */
    public PAbstractNode(String theTitle, boolean theSelected, int theLevel)
    {
        myTitle = theTitle;
        mySelected = theSelected;
        myLevel = theLevel;
        
        // These are all set via interface methods later
        
        myChildren = null;
        myPropertyChangeListeners = null;
        myParent = null;
        
        myCellEditor = null;
        myCellRenderer = null;
    }
    

    /**
     * Clears all properties and children, effectively dereferencing this node AND ITS CHILDREN
     */
    public void clear()
    {
        // Remove all listeners
        if (myPropertyChangeListeners != null)
        {
            myPropertyChangeListeners.clear();
        }
        
        // Clear all children
        synchronized (this)
        {
            // Children are cleared depth first, so a whole subtree is dereferenced by one call on
            // its root.
            if (myChildren != null)
            {
                // An exception from one child's clear stops the loop for the remaining children,
                // but this node's own list is still emptied.
                try
                {
                    Iterator<PAbstractNode> i = myChildren.iterator();
                    
                    while (i.hasNext())
                    {
                        PAbstractNode current = i.next();
                        
                        current.clear();
                    }
                }
                catch (Exception e)
                {
                    // Failures while clearing children are ignored
                }
                
                myChildren.clear();
            }
            
            // After clear the node has no children vector; a later add creates a new one.
            myChildren = null;
            myParent = null;
        }
        
        // Last null the editor
        myCellEditor = null;
    }
    
    /**
     * Gets the title displayed for this node
     * 
     * @return  String containing the title to use for this node
     */
    public String getTitle()
    {
        return myTitle;
    }
    
    
    /**
     * Sets whether or not this node is selected
     * 
     * @param theSelected   New selection state of this node
     */
    public void setSelected(boolean theSelected)
    {
        mySelected = theSelected;
    }
    
    
    /**
     * Returns the current selection state of this node
     * 
     * @return  true if selected, else false
     */
    public boolean isSelected()
    {
        return mySelected;
    }
    
    
    /**
     * Gets the level of this node
     * 
     * @return  int indicating the level of this node
     */
    public int getLevel()
    {
        return myLevel;
    }

    
    /**
     * Sets the cell editor used for cells in this node
     * 
     * @param theEditor The cell editor to set
     */
    public void setEditor(TreeCellEditor theEditor)
    {
        myCellEditor = theEditor;
        
        firePropertyChange(EDITOR_SET_PROPERTY, myCellEditor);
    }
    
    
    /**
     * Sets the cell renderer used for cells in this node
     * 
     * @param theRenderer   The cell renderer to set
     */
    public void setRenderer(TreeCellRenderer theRenderer)
    {
        myCellRenderer = theRenderer;
        
        firePropertyChange(RENDERER_SET_PROPERTY, myCellRenderer);
    }
    
    
    /**
     * Gets the cell editor used for cells in this node
     * 
     * @return  The currently set cell editor
     */
    public TreeCellEditor getEditor()
    {
        return myCellEditor;
    }
    
    
    /**
     * Gets the cell renderer used for cells in this node
     * 
     * @return  The currently set cell renderer
     */
    public TreeCellRenderer getRenderer()
    {
        return myCellRenderer;
    }
    
    
    /**
     * Gets (if applicable) the parent element of this node
     * 
     * @return  Reference to the parent if this is a sub-node, NULL otherwise
     */
    public PAbstractNode getParent()
    {
        return myParent;
    }
    
    
    /**
     * Sets the parent node of this node
     * Major use of this is when reordering etc and a node moves from one main level node to another
     * 
     * @param theParent The new parent for this node (should be a node of same type but doesn't have to
     *                  be a direct "parent type" of node
     */
    public void setParent(PAbstractNode theParent)
    {
        myParent = theParent;
        
        // Property State change does not currently generate any events...
    }
    
    
    /**
     * Adds the listed nodes as children to this instance, extending the child vector if necessary
     * or simply adding new children if parent originally had no children
     * 
     * @param theChildren   The list of children nodes to add (a array of references to instances)
     * @throws UnsupportedOperationException
     */
    public void addChildren(PAbstractNode[] theChildren) throws UnsupportedOperationException
    {
        // The vector is created outside the lock, so two threads adding the first child at the
        // same time can each create one.
        if (myChildren == null)
        {
            myChildren = new Vector<PAbstractNode>();
        }
        
        synchronized (this)
        {
            // Do add the elements
            for (int i = 0; i < theChildren.length; i++)
            {
                // Each added child is re-parented to this node but not removed from its previous
                // parent's list.
                myChildren.add(theChildren[i]);
                
                // Set parent for the added children!
                theChildren[i].setParent(this);
            }
            
            // Fire a property change event, which is catchable by all related listeners
            firePropertyChange(CHILDREN_ADDED_PROPERTY, theChildren);
        }
    }
    
    /**
     * Adds the single nodes as a children to this instance, extending the child vector if necessary
     * or simply adding new children if parent originally had no children
     * 
     * @param theChild   The children node to add (the reference to an instance)
     * @throws UnsupportedOperationException
     */
    public void addChild(PAbstractNode theChild) throws UnsupportedOperationException
    {
        if (myChildren == null)
        {
            myChildren = new Vector<PAbstractNode>();
        }
        
        synchronized (this)
        {
            // Do add the element
            myChildren.add(theChild);
            theChild.setParent(this);
                
            // Fire a property change event, which is catchable by all related listeners
            PAbstractNode[] children = new PAbstractNode[1];
            children[0] = theChild;
            
            firePropertyChange(CHILDREN_ADDED_PROPERTY, children);
        }
    }
    
    /**
     * Adds the single nodes as a children to this instance, at specified index,
     * extending the child vector if necessary or simply adding new children if parent originally had no children
     * 
     * @param theChild The children node to add (the reference to an instance)
     * @param index The index to add the node to
     * @throws UnsupportedOperationException
     */
    public void addChild(PAbstractNode theChild, int index) throws UnsupportedOperationException
    {
        if (myChildren == null)
        {
            myChildren = new Vector<PAbstractNode>();
        }
        
        synchronized (this)
        {
            // Do add the element
            myChildren.add(index, theChild);
            theChild.setParent(this);
                
            // Fire a property change event, which is catchable by all related listeners
            PAbstractNode[] children = new PAbstractNode[1];
            children[0] = theChild;
            
            firePropertyChange(CHILDREN_ADDED_PROPERTY, children);
        }
    }    
    
    
    /**
     * Returns the children list as an array of node references
     * 
     * @return  The array of children listed for this node
     * @throws UnsupportedOperationException 
     */
    public PAbstractNode[] getChildren() throws UnsupportedOperationException
    {
        // Returns null, not an empty array, when no child has ever been added; after
        // removeChildren() it returns an empty array.
        PAbstractNode[] returnData = null;
        
        if (myChildren == null)
        {
            // No children, so do not proceed further
            return returnData;
        }
        
        returnData = new PAbstractNode[myChildren.size()];
        
        // The returned array is a snapshot, so changing it does not change this node's children.
        myChildren.copyInto(returnData);
        
        return returnData;
    }
    
    
    /**
     * Get the index of a child from the children vector
     * 
     * @param child A reference to a subnode
     * @return The index of the child, 0 if no children exist
     * @throws UnsupportedOperationException
     */
    public int getChildIndex (PAbstractNode child) throws UnsupportedOperationException
    {
        int returnIndex;
        
        // With no children vector this returns 0, the same value as a real first child; with a
        // vector, a missing child gives -1.
        if (myChildren == null)
        {
            returnIndex = 0;
        }
        else
        {
            returnIndex = myChildren.indexOf(child); 
        }
        
        return returnIndex;
    }
    
    
    /**
     * Removes a child node from the children vector
     * 
     * @param theChild  A reference to a subnode of this node
     * @throws UnsupportedOperationException
     */
    public void removeChild(PAbstractNode theChild) throws UnsupportedOperationException
    {
        if (myChildren == null)
        {
            // No children, return
            return;
        }
        
        synchronized (this)
        {
            myChildren.removeElement(theChild);
            
            // The parent is set to null and the event fires even when theChild was not one of this
            // node's children.
            theChild.setParent(null);
            
            // Fire a property change event, which is catchable by all related listeners
            PAbstractNode[] children = new PAbstractNode[1];
            children[0] = theChild;
            
            firePropertyChange(CHILDREN_REMOVED_PROPERTY, children);
        }
    }
    
    
    /**
     * Removes the list of child nodes from the children vector, does nothing if no children exist
     * 
     * @param theChildren   The array of children nodes to remove
     * @throws UnsupportedOperationException
     */
    public void removeChildren(PAbstractNode[] theChildren) throws UnsupportedOperationException
    {
        if (myChildren == null)
        {
            // No children, return
            return;
        }
        
        synchronized (this)
        {
            for (int i = 0; i < theChildren.length; i++)
            {
                myChildren.removeElement(theChildren[i]);
                
                theChildren[i].setParent(null);
            }
            
            // Fire a property change event, which is catchable by all related listeners
            firePropertyChange(CHILDREN_REMOVED_PROPERTY, theChildren);
        }
    }
    
    
    /**
     * Removes all children from this node
     * 
     * @throws UnsupportedOperationException
     */
    public void removeChildren() throws UnsupportedOperationException
    {
        if (myChildren == null)
        {
            // No children, return
            return;
        }
        
        synchronized (this)
        {
            // The children are copied before the vector is emptied, so the event can still report
            // which nodes were removed.
            PAbstractNode[] children = new PAbstractNode[myChildren.size()];
            
            myChildren.copyInto(children);
            
            for (int i = 0; i < children.length; i++)
            {
                children[i].setParent(null);
            }
            
            myChildren.removeAllElements();
            
            // Fire a property change event, which is catchable by all related listeners
            firePropertyChange(CHILDREN_REMOVED_PROPERTY, children);
        }
    }
    
    
    /**
     * Adds a property change listener to the list for this node instance
     * The instance must define the property name on its own, as it seems fit
     * 
     * @param theListener   The EventListener to add
     */
    public void addPropertyChangeListener(PropertyChangeListener theListener)
    {
        if (myPropertyChangeListeners == null)
        {
            myPropertyChangeListeners = new Vector<PropertyChangeListener>();
        }
        
        myPropertyChangeListeners.add(theListener);
    }
    
    
    /**
     * Removes a new property change listener from the probably existing list of listeners
     * 
     * @param theListener   The listener to remove
     */
    public void removePropertyChangeListener(PropertyChangeListener theListener)
    {
        if (myPropertyChangeListeners == null)
        {
            // No listeners to remove
            return;
        }
        
        myPropertyChangeListeners.remove(theListener);
    }
    
    
    /**
     * Used to fire a property change event to all implemented listeners for this node
     */
    public void firePropertyChange(String theProperty, Object theNotifyData)
    {
        if (myPropertyChangeListeners == null)
        {
            // No listeners to notify
            return;
        }
        
        // The old value is always null, so PropertyChangeSupport-style equality filtering never
        // drops these events.
        PropertyChangeEvent eventObject = 
                new PropertyChangeEvent(
                        this,       // Source object
                        theProperty,// String presentation of the property changed
                        null,       // Old value, not filled in here
                        theNotifyData);
                                    // New value i.e. children here
        
        Iterator<PropertyChangeListener> i = myPropertyChangeListeners.iterator();
        
        while (i.hasNext())
        {
            PropertyChangeListener listener = i.next();
            
            // Null entries in the listener list are skipped instead of causing a
            // NullPointerException.
            if (listener != null)
            {
                listener.propertyChange(eventObject);
            }
        }
    }

}
