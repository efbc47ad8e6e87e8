package com.nokia.em.poseidon.trs.model;

/**
 * Handler of ModelOperationImpl responses.
 */
public interface ModelOperationResponseHandler {

	/**
	 * Handles the operation response when a particular operation completes. It is triggered by operation's completed().
	 * 
	 */
	public void processOperationResponse(ModelOperationImpl modelOperation);
}
