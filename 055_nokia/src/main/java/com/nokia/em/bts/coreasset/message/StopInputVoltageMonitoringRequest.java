package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Holds the parameters for the StopInputVoltageMonitoringRequest, used to stop
 * input voltage monitoring on the target BTS.
 * 
 *
 */
public class StopInputVoltageMonitoringRequest extends BTSMessage {
    /**
     * Constructor sets the sequence number.
     * 
     * @param seqNbr Message sequence number
     * @param id Monitoring id
     */
    public StopInputVoltageMonitoringRequest(int seqNbr, int id) {
        super(seqNbr);
        myId = id;
    }

    /**
     * Constructor sets the sequence number and type.
     * 
     * @param seqNbr Message sequence number
     * @param id Monitoring id
     * @param type Request type
     */
    public StopInputVoltageMonitoringRequest(int seqNbr, int id, Type type) {
        // This constructor forwards the request type to the base class instead of assigning it
        // afterwards.
        super(seqNbr, type);
        myId = id;
    }

    /**
     * Generates and returns the request xml.
     * 
     * @return Request xml
     */
    public String getContent() {
        StringBuilder s = new StringBuilder();
        // The id is written as a decimal int with no escaping, e.g. id 7 gives
        // <StopInputVoltageMonitoringRequest><_id>7</_id></StopInputVoltageMonitoringRequest>.
        s.append("<StopInputVoltageMonitoringRequest><_id>");
        s.append(myId);
        s.append("</_id></StopInputVoltageMonitoringRequest>");
        return s.toString();
    }

    /**
     * Monitoring id.
     */
    private int myId;
}
