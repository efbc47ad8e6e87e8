package com.nokia.em.poseidon.trs.model;

/**
 * This is a Model Operation listener interface defined to listen for any Model opreation related events.
 * This interface is more generic or broadcaster similar to how ModelStateListener is for State Change.
 * 
 */
public interface ModelOperationListener {

	/**
	 * It is called whenever operation is started.
	 * 
	 * @param oper
	 * 			ModelOperation
	 */
	public void operationStarted(ModelOperation oper);
	
	/**
	 * It is called whenever operation is completed.
	 * 
	 * @param oper
	 *			ModelOperation
	 */
	public void operationCompleted(ModelOperation oper);
}
