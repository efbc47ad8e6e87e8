/*
 * Wraps a DOM node in a master message so receivers get it through getNode.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;

public class NodeCoreAssetMessage extends MasterMessage {

	private Node node = null;
	
	public NodeCoreAssetMessage(int anID, Node aNode) {
		super(anID);
		node = aNode;
	}
	
	public Node getNode() {
		return node;
	}

}
