package com.nokia.em.poseidon.comm;

import java.util.List;

/**
 * Operation for connecting.
 *
 */
public class Connect extends Operation {
	private List stackInfos;
	
	/**
	 * Default constructor
	 */
	public Connect(){
		
	}
	
	/**
	 * Constructor for connect operation 
	 * @param stackInfos List containing {@link StackInfo}s
	 * @param progressListener listener to be added
	 */
	public Connect(List stackInfos, ProgressListener progressListener){
		this.stackInfos = stackInfos;
		addProgressListener(progressListener);
	}

	/**
	 * Get stackInfo
	 * @return List containing {@link StackInfo}s
	 */
	public List getStackInfos() {
		return stackInfos;
	}

	/**
	 * Set stackInfo
	 * @param stackInfo List containing {@link StackInfo}s
	 */
	public void setStackInfo(List stackInfo) {
		this.stackInfos = stackInfo;
	}
	
}
