/*
 * Builds the outgoing XML text of a TRS request, wrapping the given payload in a TRSRequest
 * element inside a BTSMessage envelope. One constructor takes the payload as a string and the
 * other takes it as a DOM node.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.message.BTSMessage;

import org.w3c.dom.Node;

public class TRSRequest extends BTSMessage {

   /**
    * The request string is inserted as-is, so it must already be well-formed XML.
    */
   public TRSRequest(int seqNbr, String request) {
      super(seqNbr);
      setCodedMessage(getXMLVersion() + "<BTSMessage>" + createTRSMessageHdr() + "<TRSRequest>" + request + "</TRSRequest>" + "</BTSMessage>");
   }

   public TRSRequest(int seqNbr, Node request) {
      super(seqNbr);
      // The header here is written out inline with the sequence number and BTS id, and it is
      // addressed to TRS from SEM.
      setCodedMessage(getXMLVersion() + "<BTSMessage><BTSMessageHdr><_seqNumber>" + getSeqNbr() + "</_seqNumber><_btsId>" + getBtsId()
            + "</_btsId><_to>TRS</_to><_from>SEM</_from></BTSMessageHdr><TRSRequest>" + CoreAsset.xmlToString(request) + "</TRSRequest>" + "</BTSMessage>");

   }

}
