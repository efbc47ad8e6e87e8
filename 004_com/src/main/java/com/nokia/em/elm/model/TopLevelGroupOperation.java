package com.nokia.em.elm.model;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.List;

/**
 * A specialized group operation used for identifying operations that
 * are started from the top level of a ModelGroup and not from an operation
 * factory.
 */
public class TopLevelGroupOperation extends ModelGroupOperationImpl {

    /**
     * Creates the group operation and sets its operation type.
     */
    public TopLevelGroupOperation(ModelGroupImpl pGroupToBeCompleted, List<ModelOperationImpl> pOperations, int pOperationType) {
        // No operation factory is passed, which is what marks the group as started from the top
        // level.
        super(pGroupToBeCompleted, null, pOperations);
        setOperationType(pOperationType);
    }
}
