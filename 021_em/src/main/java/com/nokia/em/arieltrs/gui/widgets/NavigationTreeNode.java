package com.nokia.em.arieltrs.gui.widgets;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Navigation tree node. This class binds a model object to a tree node
 * <p>
 * Usage: just instantiate this class call
 * <code>setObject(Object aObject)</code> and add it to tree model.
 * 
 */
public class NavigationTreeNode extends DefaultMutableTreeNode {

    // Label of the tree node
    private String myLabel;
    // Icon of the tree node
    private Icon myIcon;

     // Object bound to this tree node
    private Object myObject;
    
    // Indicates whether this tree node is modified
    private boolean myIsModified;
    
    // Indicates whether this tree node is deleted (a deleted node is also treated as modified)
    private boolean myIsDeleted;
    
    // Indicates whether this tree node is disabled
    private boolean myIsDisabled;   
    
    /**
     * Constructs new tree node
     */ 
    public NavigationTreeNode() {
    }    
    
    /**
     * Constructs new tree node with the given object.
     * 
     * @param aObject
     *            The bound object.
     */
    public NavigationTreeNode(Object aObject) {
        myObject = aObject;
    }

    /**
     * Indicates whether this tree node is deleted
     * 
     * @return true if tree node is deleted
     */
    public boolean isDeleted() {
        return myIsDeleted;
    }
    
    /**
     * Set tree node deleted
     * 
     * @param aDeleted
     *            true if tree node should be deleted
     */
    public void setDeleted(boolean aDeleted) {
        myIsDeleted = aDeleted;
    }

    /**
     * Indicated whether this tree node is modified
     * 
     * @return true if tree node is modified or deleted
     */
    public boolean isModified() {
        // A deleted node is always reported as modified, even after setModified(false).
        return myIsModified || myIsDeleted;        
    }
    
    /**
     * Set tree node modified
     * 
     * @param aModified
     *            true if tree node should is modified, false otherwise
     */
    public void setModified(boolean aModified) {        
        myIsModified = aModified;        
    }
    
    /**
     * Indicates the node is disabled.
     * 
     * @return true when the node is disabled, false otherwise.
     */
    public boolean isDisabled() {
        return myIsDisabled;
    }
    
    /**
     * Sets the node disabled true or false.
     * 
     * @param aDisabled true, if the node should be disabled, false otherwise
     */
    public void setDisabled(boolean aDisabled) {        
        myIsDisabled = aDisabled;        
    }
    
    /**
     * Get label of this navigation tree node
     * 
     * @return label string
     */
    public String getLabel() {
        return myLabel;
    }
    
    /**
     * Sets label of this navigation tree node
     * 
     * @param aLabel
     *            label string to set
     */
    public void setLabel(String aLabel) {
        myLabel = aLabel;
    }
    
    /**
     * Get icon for navigation tree node
     * 
     * @return The navigation tree node icon
     */
    public Icon getIcon() {
        return myIcon;
    }
    
    /**
     * Set icon for navigation tree node
     * 
     * @param aIcon
     *            Icon to set
     */
    public void setIcon(Icon aIcon) {
        myIcon = aIcon;
    }
    
    /**
     * Get model object bound to this tree node
     * 
     * @return Model object.
     */
    public Object getObject() {
        return myObject;
    }
    
    /**
     * Set model object bound to this tree node.
     * 
     * @param aObject
     *            The model object
     */
    public void setObject(Object aObject) {
        myObject = aObject;
    }
    
    /**
     * Return string representation of this tree node.
     * 
     * @return String representation of tree node.
     */
    @Override
    public String toString() {
        // Null label gives a null string, which the tree shows as empty.
        return myLabel;
    }
}
