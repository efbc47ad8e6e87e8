/*
 * Builds the outgoing parse-commission-data request as XML: version prefix, the parent's standard
 * header and an empty ParseCommissionDataRequest element, stored as the coded message.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class ParseCommissionDataRequest extends BTSMessage {


    public ParseCommissionDataRequest (int seqNumber)
    {
        super(seqNumber);
        StringBuffer tmpCoded = new StringBuffer(this.getXMLVersion());
        tmpCoded.append("<BTSMessage>");
        tmpCoded.append(this.createBTSMessageHdr());
        tmpCoded.append("<ParseCommissionDataRequest/></BTSMessage>");
        this.setCodedMessage(tmpCoded.toString());
    }
}
