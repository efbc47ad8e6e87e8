package com.nokia.em.bts.coreasset.message;

/**
 * Creates TestReportRequestBER XML message
 */
public class TestReportRequestBER extends BTSMessage {

   /**
    * Constructor.
    * 
    * @param seqNbr
    *           Message sequence number
    */
   public TestReportRequestBER(final int seqNbr) {
      super(seqNbr);
      setCodedMessage(getXMLVersion() + "<BTSMessage>" + createBTSMessageHdr() + "<TestReportRequestBER/></BTSMessage>");
   }
}
