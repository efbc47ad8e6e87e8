/*
 * Pairs the token handed to BaseMessage with a DOM node, which getNode returns as stored.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

public class ElementMessage extends BaseMessage {

	private Node node;

	public ElementMessage(int token, Node node) {
		super(token);
		this.node = node;
	}

	public Node getNode() {
		return node;
	}
}
