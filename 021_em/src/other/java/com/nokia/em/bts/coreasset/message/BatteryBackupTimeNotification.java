package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class defines the contents of the Battery Time notification received from Battery
 */
public class BatteryBackupTimeNotification extends BTSMessage {
	
	/**
	 * Remaining battery backup time, -1 if not received.
	 */
	private int myRemainingTime;
	
	/**
	 * name of the node containing the contents of remaining time
	 */
	private static final String REMAINING_TIME_NODENAME = "_remainingTime";
	
	
	/**
	 * Constructor
	 * @param seqNumber The sequence number of the message
	 * @param remainingTime the remaining time recieved from the Battery
	 */
	public BatteryBackupTimeNotification(int seqNumber, int remainingTime) {
		super(seqNumber);
		myRemainingTime = remainingTime;
	}

	/**
	 * Constructor for creating notification object from XML message
	 * 
	 * @param seqNumber The sequence number of the message
	 * @param theNode Node read from xml message.
	 * @throws Exception If message contains incorrect values
	 */
	public BatteryBackupTimeNotification(final int seqNumber, final Node theNode) 
																					throws Exception {
		super(seqNumber);
		String value = "Unknown";
		// -1 remains the value if _remainingTime is absent or has no text child.
		myRemainingTime = -1;
		NodeList childNodes = theNode.getChildNodes();
		for(int i=0; i < childNodes.getLength(); i++) {
			// Elements with no text are skipped, so an empty _remainingTime leaves the value at -1
			// instead of failing.
			if(childNodes.item(i).getFirstChild() != null) {
				if(childNodes.item(i).getNodeName().equals(REMAINING_TIME_NODENAME)) {
					try {
						value = childNodes.item(i).getFirstChild().getNodeValue().trim();
						// Text that is not an integer raises an exception that reports the
						// offending text, for example "Incorrect value abc for Battery Backup
						// Time".
						myRemainingTime = (Integer.parseInt(value));
					}
					catch (Exception e) {
						throw new Exception("Incorrect value " + value + " for Battery Backup Time");
					}
				}
		   }
		}
	}
	
	/**
	 * Gives the remaining time
	 * @return the remaining time in integer format
	 */
	public final int getRemainingTime() {
		return myRemainingTime;
	}
}
