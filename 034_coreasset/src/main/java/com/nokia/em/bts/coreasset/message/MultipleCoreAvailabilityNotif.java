/*
 * An inbound notification that carries only its sequence number; the message factory builds it
 * without reading any XML body.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

/**
 * Implements the message "MultipleCoreAvailabilityNotif".
 * 
 */
public class MultipleCoreAvailabilityNotif extends BTSInboundMessage {

	public MultipleCoreAvailabilityNotif(int intSeqNbr) {
		super(intSeqNbr);
	}

}
