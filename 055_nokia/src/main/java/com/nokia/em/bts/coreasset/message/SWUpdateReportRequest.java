/*
 * Builds the fixed XML body of a software update report request. The request carries no fields,
 * and getContent emits an empty tag pair.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class SWUpdateReportRequest extends BTSMessage
{
    public SWUpdateReportRequest(int intSeqNbr)
    {
        super(intSeqNbr);
    }
    
    public SWUpdateReportRequest(int intSeqNbr, Type type)
    {
        super(intSeqNbr, type);
    }
    
    public String getContent()
    {
        return "<SWUpdateReportRequest></SWUpdateReportRequest>";
    }
}
