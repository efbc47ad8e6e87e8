package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * EM requests the BTS to inform the result of the given TechLog Files and
 * the status of activated logging.<br>
 * Prompts the BTS to send an ExtendedLoggingModeStatusEndResponse message to the EM.<br>
 * Sent to stop gathering the techlog files after the start of the gathering.
 */
public class ExtendedLoggingModeStatusEndRequest extends BTSMessage {

	/**
	 * Constructor for ExtendedLoggingModeStatusEndRequest
	 * @param intSeqNbr sequencenumber of the message
	 */
	public ExtendedLoggingModeStatusEndRequest(int intSeqNbr) {
		// This message has no parameters; its content is a fixed empty element.
		super(intSeqNbr);
	}

	/** 
	 * (non-Javadoc)
	 * @see com.nokia.em.bts.rp.master.message.BTSMessage#getContent()
	 */
	@Override
	public String getContent() {
		// The same element is sent for every request, whatever the sequence number.
		return "<ExtendedLoggingModeStatusEndRequest/>";
	}
}
