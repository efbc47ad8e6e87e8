/*
 * Carries a DOM node alongside a message code; getNode returns the reference given to the
 * constructor.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;

public class NodeMessage extends BaseMessage {

	private Node node;

	public NodeMessage(int code, Node node) {
		super(code);
		this.node = node;
	}

	public Node getNode() {
		return this.node;
	}
}
