package com.nokia.em.bts.coreasset.message;

public class TestReportRequest extends BTSMessage {

   /**
    * Constructor.
    * 
    * @param seqNbr
    *           Message sequence number
    * @param myFileId
    *           File id of the test report
    * @param filter
    *           Test result filter, a negative value leaves the filter out of the message
    */
   public TestReportRequest(final int seqNbr, final String myFileId, final int filter) {
      super(seqNbr);
      // Any negative filter, not only -1, leaves the _filter element out; zero is still sent.
      if (filter < 0) {
         setCodedMessage(getXMLVersion() + "<BTSMessage>" + createBTSMessageHdr() + "<TestReportRequest><_fileId>" + myFileId + "</_fileId></TestReportRequest></BTSMessage>");
      } else {
         setCodedMessage(getXMLVersion() + "<BTSMessage>" + createBTSMessageHdr() + "<TestReportRequest><_fileId>" + myFileId + "</_fileId><_filter>" + filter
               + "</_filter></TestReportRequest></BTSMessage>");
      }
   }
}
