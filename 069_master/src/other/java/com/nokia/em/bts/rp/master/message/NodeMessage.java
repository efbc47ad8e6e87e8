/*
 * Pairs a message type, given to DefaultMessage, with a DOM node that getNode returns as stored.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

public class NodeMessage extends DefaultMessage {
  public NodeMessage(int typ, Node node) {
    super(typ);
    this.node = node;
  }


  public Node getNode() {
    return node;
  }


  private Node node;
}
