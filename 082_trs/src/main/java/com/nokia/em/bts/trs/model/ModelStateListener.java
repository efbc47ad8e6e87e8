package com.nokia.em.bts.trs.model;

/**
 * Represents an interface to handle model state listeners.
 */

public interface ModelStateListener {
	
	/**
	 * Called when the model state is changed.
	 * @param aStateEvent 
	 */
	public void stateChanged(ModelStateEvent aStateEvent);
}
