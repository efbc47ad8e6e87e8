/*
 * Builds an empty TestDedicatedStateRequest message that carries only the standard BTS header.
 */
package com.nokia.em.bts.coreasset.message;

public class TestDedicatedStateRequest extends BTSMessage {

   /**
    * @param seqNbr
    *           sequence number
    */
   public TestDedicatedStateRequest(int seqNbr) {
      super(seqNbr);
      setCodedMessage(getXMLVersion() + "<BTSMessage>" + createBTSMessageHdr() + "<TestDedicatedStateRequest/>" + "</BTSMessage>");
   }
}
