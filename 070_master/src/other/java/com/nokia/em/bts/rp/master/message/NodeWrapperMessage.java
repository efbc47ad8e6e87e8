/*
 * Pairs a DOM node with the integer passed to the superclass, and getNode returns the stored
 * reference.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

public class NodeWrapperMessage extends DefaultMessage
{
	private Node node;
	
	public NodeWrapperMessage(int paramInt, Node paramNode)
	{
		super(paramInt);
		
		this.node = paramNode;
	}
	
	public Node getNode()
	{
		return this.node;
	}
}
