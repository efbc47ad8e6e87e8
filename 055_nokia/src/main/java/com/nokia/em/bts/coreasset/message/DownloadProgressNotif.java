/*
 * Reads a download progress percentage from an inbound XML element: each child named
 * _dlPercentage, ignoring case, has its trimmed text parsed as a float, which getDLPercentage then
 * returns.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DownloadProgressNotif extends BTSInboundMessage {

	public DownloadProgressNotif(int intSeqNbr, Node xmlNode) throws Exception
	{
		super(intSeqNbr);

	    NodeList nodeList = xmlNode.getChildNodes();

	    for ( int i=0; i< nodeList.getLength(); i++)
	    {
	        Node	node = nodeList.item(i);

	        if ( node.hasChildNodes() )
	        {
	            if (node.getNodeName().equalsIgnoreCase(CONFIG_DL_PERCENTAGE_NODENAME))
	            {
	                setDLPercentage(	node.getFirstChild().getNodeValue().trim() );
	            }
	        }
	    }
	}

	public final float getDLPercentage()
	{
		return myDLPercentage;
	}

	/**
	 * Text that Float.parseFloat rejects is logged and ignored, so the percentage keeps its
	 * earlier value: 0 if nothing parsed, otherwise the last good value.
	 */
	private void setDLPercentage(String nodeValue)
	{
	    try
	    {
	        myDLPercentage = Float.parseFloat(nodeValue);
	    }
	    catch(Exception e)
	    {
	        Logger.getLogger(getClass()).error("Failed to get DL percentage from " + nodeValue, e);
	    }
	}

	private float	myDLPercentage = 0;

	private final static String CONFIG_DL_PERCENTAGE_NODENAME = "_dlPercentage";

}
