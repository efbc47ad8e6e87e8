package com.nokia.em.elm.model.cm.xc.r22;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.WaitOperation;

/**
 * Operation class for Factory defaults.
 * Runs the given operation followed by a wait.
 */
public class NE3SFactoryDefaultsDelayOperation extends ModelGroupOperationImpl {
	
	/**
	 * The child order is fixed: the factory operation runs first, then a wait of the given number
	 * of seconds.
	 */
	public NE3SFactoryDefaultsDelayOperation(ModelGroupImpl model, ModelOperationImpl factory, int seconds) {
		super(model, null);
		
		addChildOperation(factory);
		addChildOperation(new WaitOperation(model, seconds, "Waiting for Factory Defaults"));
			
	}
}
