/*
 * Builds the XML request for a software update report. It sends an empty element with explicit
 * start and end tags inside the BTS message envelope.
 */
package com.nokia.em.bts.coreasset.message;

public class SWUpdateReportRequest extends BTSMessage
{

    public SWUpdateReportRequest(int p_llibSap)
    {
        super(p_llibSap);
        setCodedMessage(getXMLVersion() + "<BTSMessage>"
                + createBTSMessageHdr()
                + "<SWUpdateReportRequest></SWUpdateReportRequest>"
                + "</BTSMessage>");
    }
}
