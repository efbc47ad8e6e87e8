package com.nokia.em.elm.model;

import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelGroup;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperation;

/**
 * This class is used to "wrap" the complete event of ModelGroupOperation.
 * Complete events are sent to listeners by ModelGroup itself (AbstractModelGroup.OperationListener),
 * independent of impact on object in group. For simplicity, instead of creating a new type of listener
 * for completion event, we are using ModelChangeListener to relay them.
 * 
 *
 */
public class GroupOperationCompleteModelChangeEvent extends ModelChangeEvent {

    final private ModelOperation operation;
    
    public GroupOperationCompleteModelChangeEvent(ModelGroup source, ModelOperation operation) {
        // The base event needs a model object, so it gets a placeholder that reports no
        // modification and matches nothing; -1 is passed as the event's int argument.
        super(source, createDummyModelObject(), -1);
        this.operation=operation;
    }

    /**
     * @return the operation
     */
    public ModelOperation getOperation() {
        return operation;
    }

    
    /**
     * A new anonymous instance is made for each event, so no two events share a placeholder.
     */
    private static ModelObjectImpl createDummyModelObject() {
        return new ModelObjectImpl() {
            public boolean isModified(ModelObject modifiedObject) {
                return false;
            }

            public boolean compare(ModelObject obj) {
                return false;
            }};
    }
    
}
