package com.nokia.em.elm.comm;

import com.nokia.em.bts.trs.comm.ConnectionInfo;

/**
 * <p>A Connection Parameters contains data that is delivered to Model Group level.
 * The data contained is basically used for warmstart functionality and node version/type checking  </p>
 */
public interface ConnectionParameters {
	
	/**
	 * <p>Get Connection Info -data class for storing connection information</p>
	 * 
	 * @return A Connection Info
	 */
	public ConnectionInfo getConnectionInfo();

	/**
	 * <p>Get node interface version. Empty string is return if version is not known</p>
	 * 
	 * @return node interface version
	 */
	public String getNodeIfVersion();
	
	/**
	 * <p>Get node interface type. Empty string is return if type is not known</p>
	 * 
	 * @return node interface type
	 */
	public String getNodeIfType();
	
	/**
	 * <p>Get subsystems' labels in node</p>
	 * @return labels
	 */
	public String[] getSubSystemLabels();
}
