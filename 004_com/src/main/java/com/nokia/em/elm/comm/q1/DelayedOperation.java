package com.nokia.em.elm.comm.q1;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.WaitOperation;

/**
 * Group operation that runs a WaitOperation first and only then the wrapped operation.
 */
public class DelayedOperation extends ModelGroupOperationImpl {
    
    /**
     * Delay operation is an abstraction layer between operations. It wraps
     * source operation in group operation which has first child WaitOperation
     * operation set to wait of time defined by <code>delay</code>
     * 
     * @param group operations group owner
     * @param operation operation to be executed with delay
     * @param delay milliseconds to wait before execution of operation
     */
    public DelayedOperation(ModelGroupImpl group,
            ModelOperationImpl operation, int delay) {
        super(group,null);
        // Child order matters: the wait must be added before the operation so the delay precedes
        // it.
        addChildOperation(new WaitOperation(group,delay,"delay"));
        addChildOperation(operation);
    }

}
