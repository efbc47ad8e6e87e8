/*
 * Builds the XML request to interrupt a software update: an empty SWUpdateInterruptRequest element
 * wrapped in the BTS message envelope and header.
 */
package com.nokia.em.bts.coreasset.message;

public class SWUpdateInterruptRequest extends BTSMessage
{
    
    public SWUpdateInterruptRequest(int p_llibSap)
    {
        super(p_llibSap);
        setCodedMessage(getXMLVersion()
                + "<BTSMessage>"
                + createBTSMessageHdr()
                + "<SWUpdateInterruptRequest/>"
                + "</BTSMessage>");
    }
}
