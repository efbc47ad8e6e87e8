package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * The StartInputVoltageMonitoringRequest class is used by the Facade to request start external input voltage measurement
 * by BTS (DC voltage levels). The ID of the voltage sourceis contained within the message. StartInputVoltageMonitoring
 * resulting from this request is ON by default and is never stopped the request is routed to the FieldTest node class.
 * The class extends BTSMessage class.
 * 
 * @see BTSMessage
 */

public class StartInputVoltageMonitoringRequest extends BTSMessage {

    /**
     * Input voltage identifier. Specifies the index of the external voltage that shall be measured.
     */
    private int myId;

    /**
     * Constructor of the class
     * 
     * @param seqNbr
     *            Sequence number of the message.
     * @param id
     *            Input voltage identifier. Specifies the index of the external voltage that shall be measured.
     */
    public StartInputVoltageMonitoringRequest(int seqNbr, int id) {

        super(seqNbr);

        // The index is sent as given, with no range check.
        myId = id;

    }

    /**
     * Overrides implementation of the abstract method defined in BTSMessage class. Returns the content of the message
     * in String format.
     * 
     * @return string containing the content of the message.
     */
    public String getContent() {

        StringBuilder s = new StringBuilder();
        s.append("<StartInputVoltageMonitoringRequest>");

        s.append("<_id>");
        // Written as a plain decimal number, for example 3 becomes <_id>3</_id>.
        s.append(myId);
        s.append("</_id>");

        s.append("</StartInputVoltageMonitoringRequest>");

        return s.toString();
    }
}
