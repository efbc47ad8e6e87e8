package com.nokia.em.bts.coreasset.message;

/**
 * A StopTestRequest can be sent to the BTS to stop some kind of test.
 */
public class StopTestRequest extends BTSMessage {
   /**
    * @param seqNbr
    *           SequenceNumber
    * @param myDataName
    *           test data name
    */
   public StopTestRequest(final int seqNbr, final String myDataName) {
      super(seqNbr);

      // Trimmed so that padding around the name does not end up inside _testInfo; a null name
      // throws.
      final String dataname = myDataName.trim();

      setCodedMessage(getXMLVersion() + "<BTSMessage>" + createBTSMessageHdr() + "<StopTestRequest>" + "<_testInfo>" + dataname + "</_testInfo>" + "</StopTestRequest>" + "</BTSMessage>");
   }
}
