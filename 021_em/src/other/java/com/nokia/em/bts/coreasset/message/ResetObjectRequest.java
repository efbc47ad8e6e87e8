/*
 * Builds a reset request for one unit and turns the numeric reset type into the text that the
 * message carries.
 */
package com.nokia.em.bts.coreasset.message;

public class ResetObjectRequest extends BTSMessage
{
    
    public ResetObjectRequest(int p_llibSap, int p_unitId, int p_resetType)
    {
        super(p_llibSap);
        
        String resetType = "";
        
        // 21 = immediate reset, 20 = deferred reset
        if (p_resetType == 21)
        {
            resetType = "immediate";
        }
        else if (p_resetType == 20)
        {
            resetType = "deferred";
        }
        else
        {
            // Any code other than 20 or 21 falls back to an immediate reset, so a value of 5, for
            // example, sends "immediate".
            resetType = "immediate"; 
        }
        setCodedMessage(getXMLVersion()
                + "<BTSMessage>"
                + createBTSMessageHdr()
                + "<ResetObjectRequest>"
                +   "<_resetType>"   + resetType   + "</_resetType>"
                +   "<_unitId>"      + p_unitId    + "</_unitId>"
                + "</ResetObjectRequest>"
                + "</BTSMessage>");
    }
}
