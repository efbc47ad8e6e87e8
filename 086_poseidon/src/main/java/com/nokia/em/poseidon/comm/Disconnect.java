package com.nokia.em.poseidon.comm;

/**
 * Operation for disconnecting.
 *
 */
public class Disconnect extends Operation {
	
	/**
	 * Default constructor
	 */
	public Disconnect(){
		
	}
	
	/**
	 * Constructor for disconnect operation 
	 * @param progressListener listener to be added
	 */
	public Disconnect(ProgressListener progressListener){
		addProgressListener(progressListener);
	}

	
}
