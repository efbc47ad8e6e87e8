/*
 * Tree node for a model group; it is enabled only when the group is non-null and reports itself
 * available.
 */
package com.nokia.em.poseidon.trs.gui.modeldebugger;

import com.nokia.em.poseidon.trs.model.ModelGroup;

public class ModelGroupNode extends ModelNode {
    
    private ModelGroup myModel;
    
    
    public ModelGroupNode(ModelGroup aModel) {
        super(aModel);
        this.myModel = aModel;
    }
    
    
    /** 
     * Checks if this node should be enabled.
     */   
    public boolean isEnabled() {
        return myModel != null && myModel.isAvailable();
    }
}
