/*
 * Builds the XML request to save the DAC word: an empty SaveDACWordRequest element written with
 * explicit start and end tags in the standard envelope.
 */
package com.nokia.em.bts.coreasset.message;

public class SaveDACWordRequest extends BTSMessage
{
    public SaveDACWordRequest(int p_llibSap)
    {
        super(p_llibSap);
        setCodedMessage(getXMLVersion()
                + "<BTSMessage>"
                + createBTSMessageHdr()
                + "<SaveDACWordRequest>"
                + "</SaveDACWordRequest>"
                + "</BTSMessage>");
    }
}
