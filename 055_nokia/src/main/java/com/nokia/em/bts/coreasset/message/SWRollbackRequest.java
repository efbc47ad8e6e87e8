/*
 * Builds the XML body of a software rollback request. It carries no fields, and getContent emits
 * an empty start and end tag pair rather than a self-closing tag.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class SWRollbackRequest extends BTSMessage
{

    public SWRollbackRequest(int intSeqNbr)
    {
        super(intSeqNbr);
    }
    
    public SWRollbackRequest(int intSeqNbr, Type type)
    {
        super(intSeqNbr, type);
    }

    public String getContent()
    {
    	StringBuilder s = new StringBuilder();
        s.append("<SWRollbackRequest>");
        s.append("</SWRollbackRequest>");
        return s.toString();
    }
}
