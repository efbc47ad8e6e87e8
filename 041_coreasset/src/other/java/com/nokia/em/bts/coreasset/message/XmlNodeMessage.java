/*
 * A BaseMessage that stores the DOM Node given to its constructor and returns it unchanged through
 * getNode.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;

public class XmlNodeMessage extends BaseMessage {
	private Node node = null;
	
	public XmlNodeMessage(int typeCode, Node node) {
		super(typeCode);
		this.node = node;
	}
	
	public Node getNode() {
		return node;
	}
}
