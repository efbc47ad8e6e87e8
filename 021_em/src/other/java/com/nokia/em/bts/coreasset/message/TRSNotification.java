/*
 * Holds an incoming TRS notification as its DOM node, which getTRSNotif returns as stored.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

public class TRSNotification extends BTSMessage {
   private Node trsMessage;

   public TRSNotification(int seqNbr, Node trsMessage) {
      super(seqNbr);
      this.trsMessage = trsMessage;
   }

   public Node getTRSNotif() {
      return trsMessage;
   }
}
