package com.nokia.em.bts.trs.gui.modeldebugger;

import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelRoot;

import java.util.Enumeration;

/**
 * Tree node for the model root. findModelGroupNode relies on every child being a ModelGroupNode.
 */
public class ModelRootNode extends ModelNode {
    
    /**
     * This is the same object as the user object given to the superclass, kept here with its
     * ModelRoot type.
     */
    private ModelRoot myModel;
    
    
    public ModelRootNode(ModelRoot aModel) {
        super(aModel);
        this.myModel = aModel;
    }
    
    
    /** 
     * Checks if this node should be enabled.
     */   
    public boolean isEnabled() {
        // The root node is always enabled.
        return true;
    }
    
    
    /**
     * Finds the child ModelGroupNode holding the given ModelGroup
     * @return can return null
     */
    public ModelGroupNode findModelGroupNode(ModelGroup aModelGroup){
        // Assumes every child is a ModelGroupNode, otherwise the cast throws. Groups are matched
        // by identity, not equals.
        for (Enumeration en = children(); en.hasMoreElements();) {
            ModelGroupNode mgn = (ModelGroupNode) en.nextElement();
            if (mgn.getUserObject() == aModelGroup){
                return mgn;
            }
        }
        // Reached when no child holds the group, including when the node has no children.
        return null;
    }
    
}
