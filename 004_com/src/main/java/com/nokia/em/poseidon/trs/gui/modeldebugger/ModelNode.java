/*
 * Swing tree node whose text is the user object's simple class name, plus its object id for
 * ModelObjectImpl and a child count once it has children. The add and remove overrides recompute
 * the label after each change, and toString returns it for the tree to show. Subclasses decide
 * isEnabled.
 */
package com.nokia.em.poseidon.trs.gui.modeldebugger;

import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * Base class for all model nodes
 */
public abstract class ModelNode extends DefaultMutableTreeNode {
    
    private String myLabel;
    
    private int myChilds;
    
    private String myFinalLabel; 
    
    /**
     * For a ModelObjectImpl of class a.b.Foo with id 42 the label is "Foo - 42"; for a null object
     * it is "null".
     */
    public ModelNode(Object aUserObject) {
        super(aUserObject);
        if (aUserObject != null) {
            myLabel = aUserObject.getClass().getName();
            int lastIndex = myLabel.lastIndexOf('.');
            myLabel = myLabel.substring(lastIndex + 1, myLabel.length());
            if (aUserObject instanceof ModelObjectImpl) {
                if (((ModelObjectImpl) aUserObject).getObjectId() != null) {
                    myLabel += " - " + ((ModelObjectImpl) aUserObject).getObjectId().toString();
                }
            }
        } else {
            myLabel = "null";
        }
        
        // A new node has no children, so no count suffix is added yet.
        myFinalLabel = myLabel;
    }
    
    
    // inherites java doc
    public void add(MutableTreeNode aNewChild) {
        super.add(aNewChild);
        // The label is updated after the change so the new count is used; only these overrides do
        // this, so children added by calling insert directly are not counted.
        updateLabel();
    }
    
    
    // inherites java doc
    public void remove(MutableTreeNode aChild) {
        super.remove(aChild);
        updateLabel();
    }
    
    
    // inherites java doc
    public void remove(int aIndex) {
        super.remove(aIndex);
        updateLabel();
    }
    
    
    // inherites java doc
    public void removeAllChildren() {
        super.removeAllChildren();
        updateLabel();
    }
    
    
    /** 
     * Checks if this node should be enabled.
     */   
    public abstract boolean isEnabled();
    
    
    /**
     * With 3 children "Foo - 42" shows as "Foo - 42 (3)"; once the count drops back to 0 the
     * suffix goes away.
     */
    private void updateLabel() {
        int childCount = getChildCount();
        if (childCount == 0) {
            myFinalLabel = myLabel;
        } else {
            myFinalLabel = myLabel + " (" + childCount +")";
        }
    }
    
    
    // inherites java doc
    public String toString() {
        return myFinalLabel;
    }
    
}
