/*
 * Builds the XML for a DAC word read request: an empty ReadDACWordRequest element inside the
 * standard BTS message envelope and header.
 */
package com.nokia.em.bts.coreasset.message;

public class ReadDACWordRequest extends BTSMessage
{
    public ReadDACWordRequest(int p_llibSap)
    {
        super(p_llibSap);
        setCodedMessage(getXMLVersion()
                + "<BTSMessage>"
                + createBTSMessageHdr()
                + "<ReadDACWordRequest/>"
                + "</BTSMessage>");
    }
}
