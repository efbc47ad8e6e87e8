/*
 * Holds a DOM Node received under a message id, so that BackhaulParamsScenario can read it through
 * getNode.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;

public class XmlNodeMessage extends BaseMessage
{
  private Node node;

  public XmlNodeMessage(int id, Node node)
  {
    super(id);
    this.node = node;
  }

  public Node getNode() {
    return node;
  }
}
