/*
 * Receives the result of an Ethernet security change; the constants are reason codes that the
 * scenario passes to statusChangeFailed.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

public interface EthernetSecurityStatusListener {

	public final static int BUSY = 27;		   
	public final static int INVALID_MESSAGE = 28;
	public final static int BAD_VALUE = 29;
	public final static int EXECUTION_ERROR = 30;
	public final static int UNKNOWN_OBJECT = 31;
	public final static int NO_SNAPSHOT = 85;
	public final static int CONNECTION_LOST = 87;
	
	public void statusChanged();
	
	public void statusChangeFailed(int reason);
	
}
