/*
 * Builds a reset request that either leaves the coverage unspecified or names it: "site" for a
 * full reset and "bs" for a reset of the base station only.
 */
package com.nokia.em.bts.coreasset.message;

public class ResetRequest extends BTSMessage
{
    
    private static final String RESETCOVERAGE_BTS_ONLY = "bs";
    private static final String RESETCOVERAGE_FULL = "site";
    
    /**
     * Sends an empty ResetRequest element, which is the same message as passing null to the other
     * constructor.
     */
    public ResetRequest(int p_llibSap)
    {
        super(p_llibSap);
        setCodedMessage(getXMLVersion()
                + "<BTSMessage>"
                + createBTSMessageHdr()
                + "<ResetRequest/>"
                + "</BTSMessage>");
    }
    
    /**
     * The boxed Boolean gives three cases: null leaves out _resetCoverage, true sends "site" and
     * false sends "bs".
     */
    public ResetRequest(int p_llibSap, Boolean p_fullReset)
    {
        super(p_llibSap);
        if (p_fullReset == null)
        {
            setCodedMessage(getXMLVersion()
                    + "<BTSMessage>"
                    + createBTSMessageHdr()
                    + "<ResetRequest/>"
                    + "</BTSMessage>");
        }
        else
        {
            String resetCoverage;
            
            // Unboxing here cannot meet null, because the null case took the branch above.
            if (p_fullReset)
            {
                resetCoverage = RESETCOVERAGE_FULL;
            }
            else
            {
                resetCoverage = RESETCOVERAGE_BTS_ONLY;
            }
            
            setCodedMessage(getXMLVersion()
                    + "<BTSMessage>"
                    + createBTSMessageHdr()
                    + "<ResetRequest>"
                    + "<_resetCoverage>" + resetCoverage + "</_resetCoverage>"
                    + "</ResetRequest>"
                    + "</BTSMessage>");
        }
    }
}
