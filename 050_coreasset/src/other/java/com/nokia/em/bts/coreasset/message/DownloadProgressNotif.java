package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Inbound download progress notification holding a percentage parsed from text.
 */
public class DownloadProgressNotif extends BTSInboundMessage
{

	private static final String CONFIG_DL_PERCENTAGE_NODENAME = "_dlPercentage";
	private float myDLPercentage = 0.0f;

	/**
	 * Constructor of class DownloadProgressNotif.
	 * @param intSeqNbr message sequence number.
	 * @param xmlNode input xml message.
	 */
	public DownloadProgressNotif(final int intSeqNbr, final Node xmlNode) throws Exception
	{
		super(intSeqNbr);

		NodeList nodeList = xmlNode.getChildNodes();

		// Retrieve all message contents
	    for(int i = 0; i < nodeList.getLength(); i++)
	    {
	    	Node node = nodeList.item(i);
	        
	    	if ( node.hasChildNodes())
	    	{
	    		if(node.getNodeName().equalsIgnoreCase(CONFIG_DL_PERCENTAGE_NODENAME))
	    		{
	    			// Assumes the first child carries text. An element-only first child yields a
	    			// null value and the NullPointerException propagates out of the constructor.
	    			setDLPercentage(node.getFirstChild().getNodeValue().trim());
	    		}
	    	}
	    }
	}

	/**
	 * Returns download percentage
	 * @return download percentage
	 */
	public final float getDLPercentage()
	{
		return myDLPercentage;
	}

	/**
	 * Sets the download percentage
	 * @param strPercentage download percentage as text
	 */
	private void setDLPercentage(final String strPercentage)
	{
		// Unparseable text is logged and leaves the previous value, 0.0 by default, so failure is
		// indistinguishable from zero progress.
		try {
			myDLPercentage= Float.parseFloat(strPercentage);
		}
		catch(Exception e)
		{
			Logger.getLogger(this.getClass()).error("Failed to get DL percentage from " + strPercentage, e);
		}
	}
}
