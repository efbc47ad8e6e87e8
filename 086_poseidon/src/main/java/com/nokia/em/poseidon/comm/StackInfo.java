package com.nokia.em.poseidon.comm;

/**
 * Wrapper for stack class and connection information associated with communication stack. 
 *
 */
public class StackInfo {
	private Class stackClass;
	private ConnectionInfo connectionInfo;
	
	/**
	 * Constructor for StackInfo
	 * @param stackClass stack class object
	 * @param connectionInfo connection information object
	 */
	public StackInfo(Class stackClass, ConnectionInfo connectionInfo){
		this.stackClass = stackClass;
		this.connectionInfo = connectionInfo;
	}
	/**
	 * Getter for stackClass
	 * @return stackClass
	 */
	public Class getStackClass() {
		return stackClass;
	}
	
	/**
	 * Getter for connectionInfo
	 * @return connectionInfo
	 */
	public ConnectionInfo getConnectionInfo() {
		return connectionInfo;
	}
}
