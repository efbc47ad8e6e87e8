/*
 * Wraps a DOM node together with a session id. The id goes to the MasterMessage base, and the node
 * is returned unchanged by its getter.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.rp.master.message.MasterMessage;

import org.w3c.dom.Node;

public class NodeMessage extends MasterMessage{
	
	private Node node;

	public NodeMessage(int sessionId ,Node node) {
		super(sessionId);
		this.node = node;
	}

	public Node getNode() {
		return node;
	}


}
