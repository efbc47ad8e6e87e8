/*
 * Builds the XML software version query: an empty SWVersionRequest element inside the BTS message
 * envelope with its header.
 */
package com.nokia.em.bts.coreasset.message;

public class SWVersionRequest extends BTSMessage
{
    
    public SWVersionRequest(int p_llibSap)
    {
        super(p_llibSap);
        setCodedMessage(getXMLVersion()
                + "<BTSMessage>"
                + createBTSMessageHdr()
                + "<SWVersionRequest/>"
                + "</BTSMessage>");
    }
}
