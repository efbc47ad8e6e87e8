/*
 * Holds a message type together with a DOM node so the node can travel as a master message and be
 * read back with getNode.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;

public class CoreAssetNodeMessage extends MasterMessage
{
   private Node node;

   public CoreAssetNodeMessage(int messageType, Node node)
   {
      super(messageType);
      this.node = node;
   }

   public Node getNode()
   {
      return node;
   }

}
