package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

public class RawNodeMessage
    extends BaseMessage
{
    private Node node;

    public RawNodeMessage(int i, Node node1)
    {
        super(i);
        node = node1;
    }

    public Node getNode()
    {
        return node;
    }
}
