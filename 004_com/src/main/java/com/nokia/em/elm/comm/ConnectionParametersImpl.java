/*
 * Holds connection parameters as given and hands back non-null defaults when the type, version or
 * labels were null.
 */
package com.nokia.em.elm.comm;

import com.nokia.em.bts.trs.comm.ConnectionInfo;

/**
 * <p>Implementation class of interface ConnectionParameters</p>
 */
public class ConnectionParametersImpl implements ConnectionParameters {
	
	/**
	 * Every field is set only by the constructor and may be null.
	 */
	private ConnectionInfo connInfo = null;
	private String nodeIfType = null;
	private String nodeIfVersion =  null; 
	private String[] subSystemLabels = null;
	
	public ConnectionParametersImpl( ConnectionInfo connInfo,
						  			 String nodeIfType,
						  			 String nodeIfVersion,
						  			 String[] subSystemLabels) {
		
		this.connInfo = connInfo;
		this.nodeIfType = nodeIfType;
		this.nodeIfVersion = nodeIfVersion;
		this.subSystemLabels = subSystemLabels;
	}
		
	/**
	 * {@inheritDoc}
	 */
	public ConnectionInfo getConnectionInfo() { return this.connInfo; }

	/**
	 * {@inheritDoc}
	 */
	public String getNodeIfVersion()  {
		// A null version becomes a new empty string, so callers never see null.
		if( this.nodeIfVersion == null ) {
			return new String();
		}
		return this.nodeIfVersion;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getNodeIfType() {
		if( this.nodeIfType == null ) {
			return new String(); 
		}
		return this.nodeIfType;		
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String[] getSubSystemLabels() { 
		// Null labels yield a one-element array holding an empty string, not an empty array, so
		// length is 1.
		if(this.subSystemLabels == null) {
			return new String[] {""};
		}
		return this.subSystemLabels;
	}
}
