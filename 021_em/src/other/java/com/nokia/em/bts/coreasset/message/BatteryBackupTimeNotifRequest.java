package com.nokia.em.bts.coreasset.message;

/**
 * Class defined as message to be send to BTS to start the Backup Time notifications from the Battery
 */
public class BatteryBackupTimeNotifRequest extends BTSMessage {
	/**
	 * constructor for Battery Backup Time notifications request
	 * 
	 * @param seqNumber message sequence number within the session
	 */
	public BatteryBackupTimeNotifRequest(int seqNumber) {
		super(seqNumber);
		// The root element must be BTSMessage with the header first, which is the same layout
		// BTSMessageFactory parses.
		StringBuffer msg = new StringBuffer();
		msg.append(getXMLVersion());
		msg.append("<BTSMessage>");
		msg.append(createBTSMessageHdr());
		msg.append("<BatteryBackupTimeNotifRequest>");
		// The request has no fields, so the element is left empty.
		msg.append("</BatteryBackupTimeNotifRequest>");
		msg.append("</BTSMessage>");
		setCodedMessage(msg.toString());
	}
}
