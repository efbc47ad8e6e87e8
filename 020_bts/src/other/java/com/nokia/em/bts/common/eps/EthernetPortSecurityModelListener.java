package com.nokia.em.bts.common.eps;

/**
 * 
 * Ethernet Port Security interface to receive event messages from
 * application, which should be mapped to corresponding view.
 * 
 *
 */

public interface EthernetPortSecurityModelListener {
	
	// The process of enabling or disabling Ethernet Port Security has started.
	public void statusChangeStarted(boolean enableState);
	
	// Ethernet Port Security status has failed to update
	public void statusChangeFailed(boolean enableState, boolean isNotResponsed);
	
	// Ethernet Port Security Status has been updated to display the new status.
	public void statusChangeCompleted(boolean enableState);
	
	//Eps status is changing, the sending of  message is ignored due to the change is on the going.
	public void statusAlreadyChanged(boolean enableState);
	
	//The status updating has been canceled due to the connection has been resumed
	public void connectionResumed(boolean enableState);
	
	//Changing the Ethernet Port Security status is not supported.
	public void functionNotSupported(boolean enableState);
	
	//Sets whether changing the Ethernet Port Security status is enabled.
	public void setAccessEnabled(boolean enableState);

	// Notifies listeners that the connection to BTS has lost.
	public void connectionInterrupted();

}
