/*
 * Holds an incoming TRS response as its DOM node, which getTRSResponse returns as stored.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

public class TRSResponse extends BTSMessage {
   private Node trsMessage;

   public TRSResponse(int seqNbr, Node trsMessage) {
      super(seqNbr);
      this.trsMessage = trsMessage;
   }

   public Node getTRSResponse() {
      return trsMessage;
   }
}
