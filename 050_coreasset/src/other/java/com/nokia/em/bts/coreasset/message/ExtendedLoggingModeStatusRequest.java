package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * EM requests the BTS to inform the status of activated logging.
 * 
 */
public class ExtendedLoggingModeStatusRequest extends BTSMessage {

	/**
	 * Constructor.
	 * @param intSeqNbr sequencenumber of the message
	 */
	public ExtendedLoggingModeStatusRequest(int intSeqNbr) {
		// Only the sequence number varies between requests.
		super(intSeqNbr);
	}

	/** 
	 * (non-Javadoc)
	 * @see com.nokia.em.bts.rp.master.message.BTSMessage#getContent()
	 */
	@Override
	public String getContent() {
		// The content is a fixed empty element.
		return "<ExtendedLoggingModeStatusRequest/>";
	}
}
