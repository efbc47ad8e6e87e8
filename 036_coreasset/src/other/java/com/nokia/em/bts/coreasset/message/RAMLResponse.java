/*
 * Wraps a response node, keeping the node itself for callers and reading from its _lastMsg child
 * whether this is the last message of a series. Only direct children are checked.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RAMLResponse extends BTSMessage {
	private Node ramlMessage;
	/**
	 * Starts as true, so a response without a non-empty _lastMsg element counts as the last one.
	 */
	private boolean lastMessage = true;
	private static final String RAML_LAST_MESSAGE_NODENAME = "_lastMsg";
	
	public RAMLResponse(int transactionId, Node msgNode) {
		super(transactionId);
		ramlMessage = msgNode;
		NodeList list = msgNode.getChildNodes();
		
		for (int i = 0; i < list.getLength(); i++) {
			Node node =  list.item(i);
			
			if (node.getNodeName().equals(RAML_LAST_MESSAGE_NODENAME) && node.hasChildNodes()) {
				// Text equal to "true" in any case keeps the flag true. Any other text, for
				// example "1", makes it false.
				lastMessage  = (new Boolean(node.getFirstChild().getTextContent())).booleanValue();
			}
		}
	}
	
	public Node getRAMLResponse() {
        return ramlMessage;
    }

	public boolean isLastMessage() {
		return lastMessage;
	}
}
