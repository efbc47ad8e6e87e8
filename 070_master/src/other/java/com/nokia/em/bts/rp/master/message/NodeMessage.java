/*
 * Holds a DOM node together with the parent id passed to DefaultMessage, and returns that same
 * node unchanged.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

public class NodeMessage extends DefaultMessage {

	public NodeMessage(int parentId, Node data) {
		super(parentId);
		this.node = data;
	}
	
	public Node getNode() {
		
		return this.node;
	}
	
	private Node node;
}
