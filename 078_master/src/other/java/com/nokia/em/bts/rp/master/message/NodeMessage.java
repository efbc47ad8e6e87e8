/*
 * Carries a message id, passed to NullMessage, together with a DOM node that getNode returns
 * unchanged.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

public class NodeMessage extends NullMessage {
	private Node node = null;



	public NodeMessage(final int id, final Node node) {
		super(id);
		this.node = node;
	}


	public Node getNode() {
		return this.node;
	}
}
