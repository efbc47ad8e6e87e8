/*
 * Wraps a received RAML notification, keeping the given DOM node unparsed for callers to read.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

public class RAMLNotification extends BTSMessage {
	
	private Node ramlMessage;

	public RAMLNotification(int aSeqNbr, Node aNode){
		super(aSeqNbr);
		this.ramlMessage = aNode;
	}
	
	public Node getRAMLNotif(){
		return this.ramlMessage;
	}

}
