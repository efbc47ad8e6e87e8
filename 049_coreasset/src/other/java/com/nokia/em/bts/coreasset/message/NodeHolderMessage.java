/*
 * Wraps a DOM Node in a BaseMessage under the given code and returns the same stored reference
 * from getNode.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;

public class NodeHolderMessage extends BaseMessage {

    private Node node;

    public Node getNode() {
        return node;
    }

    public NodeHolderMessage(int code, Node node) {
        super(code);
        this.node = node;
    }
}
