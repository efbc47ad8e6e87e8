package com.nokia.em.launcher.model;

import com.nokia.em.launcher.necommunication.NEConnectionInformation;
import com.nokia.em.poseidon.services.cl.conf.node.SiteEM;

import java.util.List;

import org.w3c.dom.Node;

/**
 * 
 * Container that holds information of site connections. Used  <BR>
 * to easier pass needed connecting parameters and to decrease <BR>
 * amount of method parameters.<BR>
 * Class stores following information:
 * 
 * - List of Nodes
 * 
 * - Information about the site (SiteEM)
 *   
 * - IP address of the site
 *   
 * - NEConnectionInformation of NE or CL that is given as parameter.
 *
 */
public class SiteInformationSet 
{
	/**
	 * All fields are final and set once; the list is stored by reference, not copied.
	 */
	private final List<Node> myNodeList;
	private final SiteEM mySiteEM;
	private final String myIpAddresse;
	private final NEConnectionInformation myConnectionInformation;


	/**
	 * No argument is checked, so any of them may be null and the getters then return null.
	 */
	public SiteInformationSet(List<Node> nodeList,SiteEM siteEM,String ipAddress,NEConnectionInformation connectionInformation)
	{
		myNodeList = nodeList;
		mySiteEM = siteEM;
		myIpAddresse = ipAddress;
		myConnectionInformation = connectionInformation;
	}
	

	public List<Node> getNodeList() 
	{
		return myNodeList;
	}

	public SiteEM getSiteEM() 
	{
		return mySiteEM;
	}

	public String getIP() 
	{
		return myIpAddresse;
	}
	
	public int getPort()
	{
		return myConnectionInformation.getPort();
	}

	public NEConnectionInformation getConnectionInfo()
	{
		return myConnectionInformation;
	}
}
