package com.nokia.em.bts.coreasset.message;

/**
 * The message stops ongoing input voltage monitoring.
 */
public class StopInputVoltageMonitoringRequest extends BTSMessage {

   /**
    * Constructor to create StopInputVoltageMonitoringRequest
    * 
    * @param seqNbr
    *           sequence number
    * @param pId
    *           input voltage request id that was given earlier to start input voltage monitoring
    */
   public StopInputVoltageMonitoringRequest(final int seqNbr, final int pId) {
      super(seqNbr);
      // The id must be the one used when monitoring was started.
      setCodedMessage(getXMLVersion() + "<BTSMessage>" + createBTSMessageHdr() + "<StopInputVoltageMonitoringRequest>" + "<_id>" + pId + "</_id>"
            + "</StopInputVoltageMonitoringRequest></BTSMessage>");
   }
}
