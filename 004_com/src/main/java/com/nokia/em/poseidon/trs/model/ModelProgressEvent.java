package com.nokia.em.poseidon.trs.model;

import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;

/**
 * Extended version of PProgressEvent that provides error information and a reference to the
 * operation creating the event.
 */
public class ModelProgressEvent extends PProgressEvent {

	/**
	 * This is the back reference the owning operation sets in its constructor; reset() clears it
	 * to null.
	 */
	private ModelOperation myModelOperation;

	/**
	 * The operation replaces this field only through ModelOperationImpl.updateError, which keeps
	 * the most severe error.
	 */
	private Throwable myError;

	/**
	 * Create an empty event
	 */
	public ModelProgressEvent() {
		super();
	}

	/**
	 * Create a new event holding progress information for an (optional) operation.
	 * 
	 * @param operation
	 *            Operation name
	 * @param minimum
	 *            Minimum value for range
	 * @param maximum
	 *            Maximum value for range
	 * @param current
	 *            Current value in range
	 * @param predictable
	 *            Progress of this operation is predictable
	 * @param description
	 *            Operation progress description
	 * @param modelOperation
	 *            Reference to the progress keeper
	 * @param th
	 *            Throwable that causes operation failure.
	 */
	public ModelProgressEvent(String operation, int minimum,
			int maximum, int current, boolean predictable, String description,
			ModelOperation modelOperation, Throwable th) {
		
		// This constructor sets the error directly, with no severity ordering; only updates made
		// through the operation compare severities.
		super(operation, minimum, maximum, current, predictable, description);
		myModelOperation = modelOperation;
		myError = th;
	}

	/**
	 * Get the progress holder
	 * 
	 * @return Progress keeper or null
	 */
	public ModelOperation getModelOperation() {
		return myModelOperation;
	}

	/**
	 * Set the progress holder
	 * 
	 * @param modelOperation
	 *            Progress keeper
	 */
	public void setModelOperation(ModelOperation modelOperation) {
		this.myModelOperation = modelOperation;
	}
	
	/**
	 * Get the operation error
	 * 
	 * @return Operation error or null
	 */
	public Throwable getError() {
		return myError;
	}

	/**
	 * Set the operation error
	 * 
	 * @param error
	 *            Throwable that was thrown as a result of an error
	 */
	public void setError(Throwable error) {
		this.myError = error;
	}
	
	/**
	 * Reset this object to its initial state
	 */
	public void reset() {
		// After reset() both the operation reference and the error are null.
		// ModelOperationImpl.destroy calls it and then drops the event.
		super.reset();
		myModelOperation = null;
		myError = null;
	}
}
