package com.nokia.em.elm.comm;

import com.nokia.em.poseidon.trs.model.DisconnectOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

/**
 * <p>A concrete implementation for use by the ELM driver.</p>
 */
public class DisconnectOperationImpl extends ModelOperationImpl implements DisconnectOperation {
	
	/**
	 * Constructs an Operation instance.
	 *
	 * @param modelGroup The model group this operation belongs to.
	 */
	public DisconnectOperationImpl(ModelGroupImpl modelGroup) {
		super(
			modelGroup,
			null,
			0);
		// Disconnecting cannot be cancelled once created.
		myIsCancellable = false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void run() {
		super.run();
        // The communication handle is kept in myCommOper after the base run has started the
        // operation.
        myCommOper = getModelGroup().getModelRootImpl().getCommunication().disconnect(this);
	}
}
