/*
 * Builds the XML reset request for a single module, identified by the given unit id written as
 * decimal text in the _unitId element of the envelope.
 */
package com.nokia.em.bts.coreasset.message;

public class ResetModuleRequest extends BTSMessage
{
    
    public ResetModuleRequest(int p_llibSap, int p_unitId)
    {
        super(p_llibSap);
        setCodedMessage(getXMLVersion()
                + "<BTSMessage>"
                + createBTSMessageHdr()
                + "<ResetModuleRequest>"
                +   "<_unitId>"     + p_unitId     + "</_unitId>"
                + "</ResetModuleRequest>"
                + "</BTSMessage>");
    }
}
