/*
 * Pairs a model operation with a fixed display label: toString returns the label for display,
 * while getOperation returns the paired operation.
 */
package com.nokia.em.poseidon.trs.gui.modeldebugger;

import com.nokia.em.poseidon.trs.model.ModelOperation;

public class OperationListItem {
    
    private ModelOperation myModelOp;
    
    private String myLabel;
    
    
    public OperationListItem(ModelOperation aModelOp, String aLabel) {
        this.myModelOp = aModelOp;
        this.myLabel = aLabel;
    }
    
    
    // inherites java doc
    public String toString() {
        return myLabel;
    }
    
    public ModelOperation getOperation() {
        return this.myModelOp;
    }
}
