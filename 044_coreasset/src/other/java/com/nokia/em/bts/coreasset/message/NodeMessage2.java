package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * 
 * This class is a generic class for handling messages having a Node object as
 * payload.
 * 
 */
public class NodeMessage2 extends MasterMessage {
	private Node node;

	/**
	 * Constructor
	 * 
	 * @param aMessageId
	 * @param aNode
	 */
	public NodeMessage2(int aMessageId, Node aNode) {
		super(aMessageId);
		node = aNode;
	}

	/**
	 * Get the Node
	 * 
	 * @return the receiver's node.
	 */
	public Node getNode() {
		return node;
	}

}
