package com.nokia.em.poseidon.comm.cl;

import com.nokia.em.poseidon.core.ManagedPoseidon;
import com.nokia.em.poseidon.core.PServiceFactory;

/**
 * 
 * CLCommunication factory to create new instances of CLCommunication
 * 
 */
public interface CLCommunicationFactory extends PServiceFactory {
	/**
	 * Create a new PService instance
	 * 
	 * @param platform
	 *            managed poseidon
	 * @return Object
	 */
	public Object createNew(ManagedPoseidon platform);
}
