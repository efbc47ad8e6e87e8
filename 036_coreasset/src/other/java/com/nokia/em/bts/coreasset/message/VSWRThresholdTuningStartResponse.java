/*
 * Reads the major and minor VSWR threshold values from a reply. For each, it searches the whole
 * owning document for the first element with that name and parses the element's text as a float.
 */
package com.nokia.em.bts.coreasset.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VSWRThresholdTuningStartResponse
    extends BTSMessage
{
	private float			myMajorLimit;
	private float			myMinorLimit;

    private static final String MAJOR_LIMIT_NODENAME = "_vswrThresholdMajor";
    private static final String MINOR_LIMIT_NODENAME = "_vswrThresholdMinor";

    private static Logger myLogger;
    
	public VSWRThresholdTuningStartResponse(int aMessageId,
											Node aMessage)
		throws Exception
	{
		super(aMessageId);
		
		// Set before parseResult runs, since parseResult logs through it in its catch block.
		myLogger = Logger.getLogger(getClass());
		
		myMajorLimit = parseResult(aMessage.getOwnerDocument().getElementsByTagName(MAJOR_LIMIT_NODENAME));
		myMinorLimit = parseResult(aMessage.getOwnerDocument().getElementsByTagName(MINOR_LIMIT_NODENAME));
    }
    
	public float	getMajorLimit()
	{
		return myMajorLimit;
	}
	
	public float	getMinorLimit()
	{
		return myMinorLimit;
	}
	
	private float parseResult(NodeList anElement)
	{
		float			myResult;
		
		// -1 is returned when no element exists, when the element has no children, or when its
		// text fails to parse; a parse failure is also logged with the exception.
		myResult = -1;
		
		if (anElement.getLength() > 0)
		{
			if (anElement.item(0).hasChildNodes())
			{
				try
				{
					myResult = Float.parseFloat(anElement.item(0).getFirstChild().getNodeValue().trim());
				}
				catch (Exception exc)
				{
					myLogger.error("Cannot parse result.", exc);
				}
			}
		}
	    
        return myResult;
	} // END parseResult()
}
