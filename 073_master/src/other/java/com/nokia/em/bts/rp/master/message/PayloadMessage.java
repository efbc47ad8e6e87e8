package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

public class PayloadMessage extends BaseMessage {

	private Node node;

	public PayloadMessage(int token, Node node) {
		super(token);
		this.node = node;
	}

	public Node getNode() {
		return node;
	}
}
