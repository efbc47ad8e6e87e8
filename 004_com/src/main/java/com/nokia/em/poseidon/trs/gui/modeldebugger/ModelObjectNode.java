/*
 * Tree node holding a single model object; it is enabled whenever the object is non-null and
 * getModelObject returns that object.
 */
package com.nokia.em.poseidon.trs.gui.modeldebugger;

import com.nokia.em.poseidon.trs.model.ModelObject;

public class ModelObjectNode extends ModelNode {
    
    private ModelObject myModel;
    
    public ModelObjectNode(ModelObject aModel) {
        super(aModel);
        this.myModel = aModel;
    }
    
    public ModelObject getModelObject() {
        return this.myModel;
    }
    
    /** 
     * Checks if this node should be enabled.
     */   
    public boolean isEnabled() {
        return this.myModel != null;
    }
    
}
