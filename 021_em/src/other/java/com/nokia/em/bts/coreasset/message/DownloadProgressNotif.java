/*
 * Reads a download percentage from the children of a parsed XML node and keeps it as a float for
 * callers.
 */
package com.nokia.em.bts.coreasset.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DownloadProgressNotif extends BTSMessage {

	private static final String CONFIG_DL_PERCENTAGE_NODENAME = "_dlPercentage";
	private float myDLPercentage = 0;
	
	
	public DownloadProgressNotif(
			int				aTransactionId,
			Node			aParent				) throws Exception {
		
		super(aTransactionId);
		
		NodeList	lNodeList	= null;
		Node		lNode		= null;
		
		lNodeList = aParent.getChildNodes();
		for (int lIndex=0; lIndex<lNodeList.getLength(); lIndex++) {
			lNode = lNodeList.item(lIndex);
			
			// Children with no children of their own have no text, so they are passed over before
			// getFirstChild is used on them.
			if (!lNode.hasChildNodes()) {
				continue;
			}			
			
			if (lNode.getNodeName().equalsIgnoreCase(CONFIG_DL_PERCENTAGE_NODENAME) == true) {
				setDLPercentage(lNode.getFirstChild().getNodeValue().trim());
			}
		} 
	}

	public final float getDLPercentage() { return myDLPercentage; }
	
	/**
	 * Unparsable text is logged and keeps the earlier value, which is 0 unless a previous match
	 * parsed; of several matches the last parsable one wins.
	 */
	private void setDLPercentage(String aPercentage) {
		try {
			myDLPercentage = Float.parseFloat(aPercentage);
		} catch (Exception e) {
			Logger.getLogger(this.getClass()).error("Failed to get DL percentage from " + aPercentage, e);
		}
	}
	


}
