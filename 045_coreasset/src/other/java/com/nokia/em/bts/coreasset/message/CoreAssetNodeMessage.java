package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;

public class CoreAssetNodeMessage extends BaseMessage {

  private Node node;

  /**
   * Constructor
   * @param messageCode Message code
   * @param node XML node
   */
  public CoreAssetNodeMessage(int messageCode, Node node) {
    super(messageCode);

    this.node = node;
  }

  public Node getNode() {
    return this.node;
  }
}
