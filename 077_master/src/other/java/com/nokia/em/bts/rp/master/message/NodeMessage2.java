/*
 * Message that pairs the int passed to BaseMessage with a DOM node, which getNode returns exactly
 * as it was stored.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

public class NodeMessage2
    extends BaseMessage
{

    public NodeMessage2(int i, Node node1)
    {
        super(i);
        node = node1;
    }

    public Node getNode()
    {
        return node;
    }

    private Node node;
}
