package com.nokia.em.elm.model.sw;

import com.nokia.em.poseidon.trs.model.ModelOperationFactory;

/**
 * Factory for creating network operations related to SW 
 * 
 * 
 */
public interface SwModelOperationFactory extends ModelOperationFactory {
	
	/**
	 * @return SwTaskManager implementation.
	 */
	SwTaskManager getTaskManager();

}
