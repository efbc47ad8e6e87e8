/*
 * Wraps a DOM node as the body of a base message carrying an id, and hands the same node reference
 * back through its getter.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;

public class CoreAssetNodeMessage extends BaseMessage {
    private Node node;

    public CoreAssetNodeMessage(int messageId, Node body) {
        super(messageId);

        node = body;
    }

    /**
     * @return the node
     */
    public Node getNode() {
        return node;
    }
}
