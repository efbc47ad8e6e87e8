package com.nokia.em.elm.comm;

import com.nokia.em.bts.trs.comm.Operation;
import com.nokia.em.poseidon.trs.model.ConnectOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * A concrete implementation that serves as base class for concreate communication specific
 * implementations of connect operations.
 */
public abstract class ConnectOperationImpl extends ModelOperationImpl implements ConnectOperation  {

	/**
	 * Constructor
	 *
	 * @param modelGroup The parent model group.
	 */
	public ConnectOperationImpl(ModelGroupImpl modelGroup) {
		super(modelGroup, null, OPER_TYPE_NOT_DEFINED);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void run() {
		super.run();
	}
	
	/**
	 * Handles an operation completion on the event dispatch thread. Processes the
	 * response if there was no error, otherwise sets an empty response, and then
	 * calls {@link ModelOperationImpl#processCompletion()}.
	 *
	 * @param oper The finished operation.
	 */
	public void completed(Operation oper) {
		// The callback may arrive off the event dispatch thread, so model updates are moved onto
		// it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The error is recorded before either branch, so processCompletion sees the final
				// error state.
				updateError(oper.getError());
				if (oper.getError() == null) {
					processResponse(oper.getResponse());
				} else {
					// On error, an empty response is set so later code never sees a null response.
					setResponse(new ArrayList<Object>(0));
				}
				delegateToProcessCompletion();
			}
		});	
	}

	/**
	* Updates the model
	*
	* @param response The operation response.
	*/
	protected abstract void processResponse(Object response);
	
	/**
	 * Delegates to the processCompletion method of the superclass.
	 */
	void delegateToProcessCompletion() {
		super.processCompletion();
	}
}
