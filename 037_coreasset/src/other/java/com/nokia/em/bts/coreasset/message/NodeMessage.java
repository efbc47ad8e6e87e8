package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;

/**
 * Message encapsulating an xml node.
 * 
 */
public class NodeMessage extends BaseMessage {

    private Node node;

    /**
     * Constructor.
     */
    public NodeMessage(int receivedId, Node node) {
        super(receivedId);
        this.node = node;
    }

    /**
     * Get xml node. 
     */
    public Node getNode() {
        return node;
    }
    
}
