/*
 * Builds the XML body of a reset request. An optional _resetCoverage element is chosen once from a
 * Boolean at construction, and getContent emits a self-closing element when no coverage was
 * chosen.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class ResetRequest extends BTSMessage
{
	private String myCoverage;

	private static final String RESETCOVERAGE_BTS_ONLY = "bs";
	private static final String RESETCOVERAGE_FULL = "site";

    public ResetRequest(int intSeqNbr)
    {
        super(intSeqNbr);
		myCoverage = null;
    }
    public ResetRequest(int intSeqNbr, Type type)
    {
        super(intSeqNbr, type);
		myCoverage = null;
    }
//
// if fullReset parameter is set to null, parameter _resetCoverage will be
// omitted from generated reset request
//
	public ResetRequest(int intSeqNbr, Boolean fullReset)
	{
		super(intSeqNbr);
		myCoverage = null;
		// Maps true to "site" and false to "bs".
		if (fullReset != null)
		{
			if (fullReset)
			{
				myCoverage = RESETCOVERAGE_FULL;
			}
			else
			{
				myCoverage = RESETCOVERAGE_BTS_ONLY;
			}
		}
	}

	public ResetRequest(int intSeqNbr, Boolean fullReset, Type type)
	{
		this(intSeqNbr, fullReset);
		setType(type);
	}

    public String getContent()
    {
    	StringBuilder s = new StringBuilder();
		// For example, fullReset true gives
		// <ResetRequest><_resetCoverage>site</_resetCoverage></ResetRequest>, while the int-only
		// constructors give <ResetRequest/>.
		if (myCoverage == null)
		{
			s.append("<ResetRequest/>");
		}
		else
		{
			s.append("<ResetRequest>");
			s.append("<").append("_resetCoverage").append(">");
			s.append(myCoverage);
			s.append("</").append("_resetCoverage").append(">");
			s.append("</ResetRequest>");
		}
        return s.toString();
    }
}
