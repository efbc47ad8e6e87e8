/*
 * Runnable that copies the error and response of a comm Operation into its owning
 * ModelOperationImpl, then has the owner process the completion.
 */
package com.nokia.em.bts.trs.model;

import com.nokia.em.bts.trs.comm.Operation;

class ModelOperationImpl$2 implements Runnable {
    final Operation operation;
    final ModelOperationImpl owner;

    ModelOperationImpl$2(ModelOperationImpl owner, Operation operation) {
        this.owner = owner;
        this.operation = operation;
    }

    public void run() {
		owner.updateError(this.operation.getError());
		owner.setResponse(operation.getResponse());

		// Called only after the error and response are stored, so completion processing reads
		// both.
		owner.processCompletion();
    }
}
