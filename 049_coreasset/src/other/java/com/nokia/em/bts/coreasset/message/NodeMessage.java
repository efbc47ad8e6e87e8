/*
 * Carries a DOM node under a message id and hands back the same reference, without parsing it.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;

public class NodeMessage extends BaseMessage {
	public NodeMessage(int id, Node node) {
		super(id);
		this.node = node;
	}

	public Node getNode() {
		return node;
	}

	private Node node;
}
