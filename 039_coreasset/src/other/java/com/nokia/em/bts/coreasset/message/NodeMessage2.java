/*
 * Wraps a DOM node under a message id and stores the same node reference, which getNode returns.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import com.nokia.em.bts.rp.master.message.MasterMessage;

public class NodeMessage2 extends MasterMessage {

	private Node node;

	public NodeMessage2(int messageId, Node n) {
		super(messageId);
		node = n;
	}

	public Node getNode(){
		return node;
	}
}
