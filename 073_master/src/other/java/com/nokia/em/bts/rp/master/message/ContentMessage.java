/*
 * Wraps a DOM node together with the token passed to BaseMessage, so that getNode can return it
 * later.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

public class ContentMessage extends BaseMessage {
	private Node node;
	public ContentMessage(int token, Node node) {
		super(token);
		this.node = node;
	}
	public Node getNode() {
		return node;
	}
}
