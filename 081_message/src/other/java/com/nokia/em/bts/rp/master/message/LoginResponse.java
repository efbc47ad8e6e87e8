package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class representing the login response.
 */
public class LoginResponse extends BTSInboundMessage
{
	/**
	 * Constructor.
	 *
	 * @param intSeqNbr the sequence number matching in the original request message
	 * @param intSuccessCode the success code
	 */
	public LoginResponse(
	 int intSeqNbr,
	 int intSuccessCode)
	{
		super(intSeqNbr);
		mySuccessCode = intSuccessCode;
	}

	/**
	 * Constructor.
	 *
	 * @param intSeqNbr the sequence number matching in the original request message
	 * @param xmlNode the XML node parsed
	 * @throws Exception if the fail reason is not recognized
	 */
    public LoginResponse(
	 int intSeqNbr,
	 Node xmlNode) throws Exception
	{
		super(intSeqNbr);
		
		// These defaults remain for any field the document does not supply, and -1 marks a success
		// code that was never assigned.
		mySuccessCode = -1;
		myIPAddress = "Coreasset_Unknown";
		myUserName = "Coreasset_Unknown";
		myActiveConnection = false;
		
		// check okay
		NodeList nodeList = xmlNode.getOwnerDocument().getElementsByTagName(FAIL_REASON_NODENAME);
		// Every lookup searches the whole owner document rather than the children of xmlNode, so a
		// matching tag anywhere in the response counts. Only the first fail reason node found is
		// read.
		if (nodeList.getLength() == 0)
		{
			// no failure node
			mySuccessCode = 34;
			
			// check the ActiveConnection node
			nodeList = xmlNode.getOwnerDocument().getElementsByTagName(ACTIVE_CONNECTION_NODENAME);
			// Exactly one ActiveConnection node is required; with zero or several, the connection
			// flag stays false and the address and user name keep their placeholder values.
			if (nodeList.getLength() == 1)
			{
				myActiveConnection = true;
				NodeList activeConnectionList = nodeList.item(0).getChildNodes();
				for (int i = 0; i < activeConnectionList.getLength(); ++i)
				{
					Node node = activeConnectionList.item(i);
					// Children without a text node are skipped, which also filters out empty
					// elements.
					if ((node != null) && (node.getFirstChild() != null) && (node.getFirstChild().getNodeValue() != null))
					{
						if (node.getNodeName().equals(ACTIVE_CONNECTION_IPADDRESS_NODENAME))
						{
							myIPAddress = node.getFirstChild().getNodeValue().trim();
						}
						else if (node.getNodeName().equals(ACTIVE_CONNECTION_USERNAME_NODENAME))
						{
							myUserName = node.getFirstChild().getNodeValue().trim();
						}
					}
				}
				
			}
			
			// check the UserProfile node
			nodeList = xmlNode.getOwnerDocument().getElementsByTagName(USER_PROFILE_NODENAME);
			if (nodeList.getLength() > 0)
			{
				NodeList accessRights = nodeList.item(0).getChildNodes();
				for (int i = 0; i < accessRights.getLength(); i++)
				{
					Node n = accessRights.item(i);
					// Unlike the active connection loop, this adds the first child's value without
					// checking it for null and without trimming. Only the first UserProfile node
					// is read.
					if (n.hasChildNodes())
					{
						 myUserProfile.add(n.getFirstChild().getNodeValue());
					}
				}
			}
		}
		else
		{
			// parse the error string of the failure reason node
			String failReason = nodeList.item(0).getFirstChild().getNodeValue().trim();
			if (failReason.compareTo(FAIL_REASON_INVALID_LOGIN_NODEVALUE) == 0)
			{
				mySuccessCode = 75;
			}
			else if (failReason.compareTo(FAIL_REASON_EXECUTION_ERROR_NODEVALUE) == 0)
			{
				mySuccessCode = 30;
			}
			else if (failReason.compareTo(FAIL_REASON_WRITE_ACCESS_RESERVED_NODEVALUE) == 0)
			{
				mySuccessCode = 116;
			}
			else if (failReason.compareTo(FAIL_REASON_LOGIN_DELAY_ACTIVE_NODEVALUE) == 0 ||
			        failReason.compareTo(FAIL_REASON_TOO_MANY_FAILED_LOGINS_NODEVALUE) == 0)
			{
				// A login delay and too many failed logins map to the same code, so callers cannot
				// tell them apart.
				mySuccessCode = 118;
			}
			else if (failReason.compareTo(FAIL_REASON_RESCUE_CONSOLE_CONNECTED) == 0)
			{
				mySuccessCode = 140;
			}
			else
			{
				// Any fail reason text outside the known constants aborts construction, so adding
				// a new reason on the other side needs a branch here too. Matching is exact and
				// case sensitive after trimming.
				throw new InstantiationException("Unrecognized fail reason in " + LoginResponse.class.getSimpleName() +
				 ": " + failReason);
			}
		}
	}
	
	public final int getSuccessCode()
	{
		return mySuccessCode;
	}
	
	/**
	 * Get the associated username.
	 * 
	 * @return the username if there is an active connection or Unknown otherwise
	 */
	public final String getUserName()
	{
		return myUserName;
	}
	
	/**
	 * Get the IP address.
	 * 
	 * @return the IP address if there is an active connection or Unknown otherwise
	 */
	public final String getIPAddress()
	{
		return myIPAddress;
	}
	
	/**
	 * Indicate whether there is already an active connection.
	 * 
	 * @return true if there is an active connection, false otherwise
	 */
	public final boolean isActiveConnection()
	{
		return myActiveConnection;
	}
	
	/**
	 * Get the user profile.
	 * 
	 * @return the <code>List&lt;String&gt;</code> of string values representing the access rights.
	 */
	public final List<String> getUserProfile()
	{
		// The live internal list is returned, so callers that modify it change this response.
		return myUserProfile;
	}

	private List<String> myUserProfile = new ArrayList<String>();
	private int    mySuccessCode;
	private String myIPAddress;
	private String myUserName;
	private boolean myActiveConnection;

	private static final String FAIL_REASON_NODENAME = "_failReason";
	private static final String FAIL_REASON_INVALID_LOGIN_NODEVALUE = "invalidLogin";
	private static final String FAIL_REASON_EXECUTION_ERROR_NODEVALUE = "executionError";
	private static final String FAIL_REASON_WRITE_ACCESS_RESERVED_NODEVALUE = "writeAccessReserved";
	private static final String FAIL_REASON_TOO_MANY_FAILED_LOGINS_NODEVALUE = "tooManyFailedLogins";
	private static final String FAIL_REASON_LOGIN_DELAY_ACTIVE_NODEVALUE = "loginDelayActive";
	private static final String FAIL_REASON_RESCUE_CONSOLE_CONNECTED = "rescueConsoleConnected";
	
	private static final String ACTIVE_CONNECTION_NODENAME = "ActiveConnection";
	private static final String ACTIVE_CONNECTION_USERNAME_NODENAME   = "_userName";
	private static final String ACTIVE_CONNECTION_IPADDRESS_NODENAME  = "_ipAddress"; 


	private static final String USER_PROFILE_NODENAME = "UserProfile";
	public static final String USER_PROFILE_WRITE_NODEVALUE	= "write";
	public static final String USER_PROFILE_READ_ONLY_NODEVALUE = "read-only";
}
