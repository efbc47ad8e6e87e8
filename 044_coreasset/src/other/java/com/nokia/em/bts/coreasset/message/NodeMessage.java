/*
 * Wraps a DOM node in a MasterMessage of the given kind so receivers can fetch it back through
 * getNode; the reference is stored as passed.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;

/**
 * Message holding a DOM node.
 */
public class NodeMessage extends MasterMessage {

    public NodeMessage(int kind, Node parameter) {

	super(kind);

	node = parameter;
    }

    public Node getNode() {
	return node;
    } 

    private Node node;
}
