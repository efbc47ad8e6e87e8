/*
 * Wraps a DOM node in a message: the constructor passes the subtype to BaseMessage and stores the
 * node, and getNode returns that same reference.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;

public class NodeHolderMessage extends BaseMessage {
    private Node node;

    public NodeHolderMessage(int subType, Node node) {
        super(subType);
        this.node = node;
    }

    /**
     * Method to get the message node.
     * 
     * @return Node
     */
    public Node getNode() {
        return node;
    }
}
