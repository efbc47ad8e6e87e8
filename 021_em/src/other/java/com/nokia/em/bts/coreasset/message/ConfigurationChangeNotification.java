/*
 * Wraps the received configuration change node as is, without parsing, and returns that same node
 * from getData.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

public class ConfigurationChangeNotification extends BTSMessage {
	
	private Node ccnMessage;

	public ConfigurationChangeNotification(int messageId, Node ccnMessage) {
		super(messageId);
		this.ccnMessage = ccnMessage;
	}
	
    public Node getData() {
        return ccnMessage;
    }

}
