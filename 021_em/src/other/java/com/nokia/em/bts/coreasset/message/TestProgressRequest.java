package com.nokia.em.bts.coreasset.message;

/**
 * Creates a TestProgressRequest XML message
 */
public class TestProgressRequest extends BTSMessage {

   /**
    * Initializes a new instance of the <code>TestProgressRequest</code> class. The BTS responds with
    * <code>TestProgressResponse</code>.
    * 
    * @param seqNbr
    *           Message sequence number
    */
   public TestProgressRequest(int seqNbr) {
      super(seqNbr);
      setCodedMessage(getXMLVersion() + "<BTSMessage>" + createBTSMessageHdr() + "<TestProgressRequest/></BTSMessage>");
   }
}
