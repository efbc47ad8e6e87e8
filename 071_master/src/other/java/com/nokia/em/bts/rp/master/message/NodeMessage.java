/*
 * Pairs a message type with a raw DOM node so that a receiver can read the unparsed node through
 * getNode.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

public class NodeMessage extends DefaultMessage {

	public NodeMessage(int type, Node node) {

		super(type);
		this.node = node;
	}

	public Node getNode() {

		return node;
	}

	private Node node = null;
}
