/*
 * Wraps an inbound configuration change notification node without parsing it. getData returns the
 * same node object that was passed in, so the caller does any reading.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;

/**
 * 
 * Configuration Change Notification message handling
 * 
 */
public class ConfigurationChangeNotification extends BTSInboundMessage {
	
	private Node ccnMessage;
	
	public ConfigurationChangeNotification(int seqNum, Node xmlNode) {
		super(seqNum);
		ccnMessage = xmlNode;
	}
	
	public Node getData() {
		return ccnMessage;
	}
}
