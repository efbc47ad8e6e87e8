/*
 * Encodes a performance data request as XML: version prefix, a header written inline with the
 * parent's sequence number and BTS ID, and an empty request body, stored as the coded message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class PerformanceDataRequest extends BTSMessage {


    public PerformanceDataRequest(int aSeqNumber)
    {
        super(aSeqNumber);
        StringBuilder tmpCoded = new StringBuilder(this.getXMLVersion());
        tmpCoded.append("<BTSMessage>");
        tmpCoded.append("<BTSMessageHdr>");
        tmpCoded.append("<_seqNumber>");
        tmpCoded.append(this.getSeqNbr());
        tmpCoded.append("</_seqNumber>");
        tmpCoded.append("<_btsId>");
        tmpCoded.append(this.getBtsId());
        tmpCoded.append("</_btsId>");
        tmpCoded.append("</BTSMessageHdr>");
        tmpCoded.append("<PerformanceDataRequest>");
        tmpCoded.append("</PerformanceDataRequest>");
        tmpCoded.append("</BTSMessage>");
        this.setCodedMessage(tmpCoded.toString());
    }

    /**
     * Constructor with the type of the source module of the message.
     */
    public PerformanceDataRequest(int aSeqNumber, Type type)
    {
        // The delegated constructor codes the XML before the type is set here.
        this(aSeqNumber);
        setType(type);
    }
}
