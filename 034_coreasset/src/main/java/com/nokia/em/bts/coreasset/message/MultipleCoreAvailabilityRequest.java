/*
 * An outbound request with no fields of its own; getContent always returns the same empty element,
 * whatever sequence number it was built with.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Implements the message "MultipleCoreAvailabilityRequest".
 * 
 *
 */
public class MultipleCoreAvailabilityRequest extends BTSMessage{

	public MultipleCoreAvailabilityRequest(int intSeqNbr) {
		super(intSeqNbr);
	}

	@Override
	public String getContent() {
		return "<MultipleCoreAvailabilityRequest></MultipleCoreAvailabilityRequest>";

	}
}
