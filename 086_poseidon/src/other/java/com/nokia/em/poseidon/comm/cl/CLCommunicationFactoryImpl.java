package com.nokia.em.poseidon.comm.cl;

import com.nokia.em.poseidon.core.ManagedPoseidon;

/**
 * 
 *         CLCommunication factory to create new instances of CLCommunication
 */
public class CLCommunicationFactoryImpl implements CLCommunicationFactory {

	public CLCommunicationFactoryImpl() {
	}

	/**
	 * Return the shared CLCommunication instance
	 */
	public Object createNew(ManagedPoseidon platform) {
		CLCommunicationImpl comm = CLCommunicationImpl.getInstance();

		return comm;
	}
}
