package com.nokia.em.poseidon.trs.model.hw;

import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

/**
 * Hardware model operation factory.
 */
public interface HwModelOperationFactory
extends ModelOperationFactory{
	
	/**
	 * Create reset network element operation.
	 * 
	 * @return reset network operation.
	 */
	ModelOperationImpl getResetNeOperation();
}
