package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Test's current progress.
 */
public class TestProgressResponse extends BTSInboundMessage
{
	/**
	 * Test's current progress.
	 */
	public final int getProgressValue() {return myProgress;}

	/**
	 * Constructor used locally
	 */
	public TestProgressResponse(int	 intSeqNbr,
								int	 intCurrentProgress)
	{
		super(intSeqNbr);
		
		myProgress = intCurrentProgress;
	}
	
	/**
	 * Constructor used when receiving a message
	 */
	public TestProgressResponse(int	  intSeqNbr,
								Node  xmlNode) throws Exception
	{
		super(intSeqNbr);
		
		// Overwritten by the next line, so a failed parse throws and no object is created.
		myProgress = -1;
						
		NodeList nodeList = xmlNode.getOwnerDocument().getElementsByTagName(PROGRESS_NODENAME);
		// A missing element or non-integer text throws, for example "42" gives 42 but "42%" fails.
		myProgress = Integer.parseInt(nodeList.item(0).getFirstChild().getNodeValue().trim());
	}
	
	// Attributes
	private int myProgress;
	
	//		XML nodes possible names
	private static final String	PROGRESS_NODENAME = "_progress";

}
