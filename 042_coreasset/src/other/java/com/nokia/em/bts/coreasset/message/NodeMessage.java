package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;

/**
 * A node message in a tree structure
 *
 */
public class NodeMessage extends MasterMessage {
    private Node node;

    /**
     * Constructor. Initial XML node.
     * @param entryId The idenfier
     * @param node    The node in the tree.
     */
    public NodeMessage(int entryId, Node node) {
        super(entryId);
        this.node = node;
    }

    /**
     * Get the node from message.
     * 
     * @return The node in the tree.
     */
    public Node getNode() {
        return node;
    }
}
