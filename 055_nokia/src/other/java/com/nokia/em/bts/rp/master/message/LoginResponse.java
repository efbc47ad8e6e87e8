package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * BTS login response message class
 */

public class LoginResponse extends BTSInboundMessage 
{
    /**
     * Success code of the login response, -1 if not determined.
     */
    private int mySuccessCode;

    /** Active connection details */    
    private ActiveConnection myActiveConnection = new ActiveConnection();
    
    /** User profile for the login users */
    private LoginUserProfile myLoginUserProfile = new LoginUserProfile();

    /** Element indicating the fail reason in login response */
    private static final String FAIL_REASON_NODENAME = "_failReason";
    /** Attribute indicating that the failed login request was a reason of failed user's login request */
    private static final String FAIL_REASON_INVALID_LOGIN_NODEVALUE = "invalidLogin"; 
    /** Attribute indicating that the failed login request was a reason of BTS software execution error */
    private static final String FAIL_REASON_EXECUTION_ERROR_NODEVALUE = "executionError";
    /** Attribute indicating that the failed login request was a reason of write access being reserved by another connection */
    private static final String FAIL_REASON_WRITE_ACCESS_RESERVED_NODEVALUE = "writeAccessReserved";
    /** Attribute indicating that the failed login request was a reason of the BTS being locked due to several unsuccessful login requests */
    private static final String FAIL_REASON_TOO_MANY_FAILED_LOGINS_NODEVALUE = "tooManyFailedLogins";
    /** Attribute indicating that the failed login request was a reason of the user having tried to log in during a specified delay period, not allowing login */
    private static final String FAIL_REASON_LOGIN_DELAY_ACTIVE_NODEVALUE = "loginDelayActive";
    /**Attribute indicating that the failed login request was a reason of user password being expired */
    private static final String FAIL_REASON_PASSWORD_EXPIRED_NODEVALUE = "passwordExpired";
    /**Attribute indicating that the failed login request was a reason of command parameter format error, for example an illegal character in the password. */ 
    private static final String FAIL_REASON_INVALID_FORMAT_ERROR_NODEVALUE = "invalidFormat";
    /** Attribute indicating that the user has restricted login period */    
    private static final String FAIL_REASON_RESTRICTED_LOGIN_PERIOD_NODEVALUE = "restrictedLoginPeriod";
    /** Attribute indicating the user is blocked by Control-Number */
    private static final String FAIL_REASON_BLOCKED_BY_CNUM_NODEVALUE = "blockedByCnum";
    /** Element which identifies active connection tag */
    private static final String ACTIVE_CONNECTION_NODENAME = "ActiveConnection";
    /** Element which identifies user name tag */
    private static final String ACTIVE_CONNECTION_USERNAME_NODENAME = "_userName";
    /** Element which identifies IP address tag */
    private static final String ACTIVE_CONNECTION_IPADDRESS_NODENAME = "_ipAddress";
    
    /** Node name attribute for user profile */
    private static final String USER_PROFILE_NODENAME = "UserProfile";
    /** Element which identifies account type */
    private static final String USER_PROFILE_ACCOUNT_TYPE = "_accountType";
    /** Element which identifies days to password expiry */
    private static final String USER_PROFILE_DAYS_TO_PASSWORD_EXPIRY = "_daysToPasswordExpiry";
    /** Element which identifies grace logins left */
    private static final String USER_PROFILE_GRACE_LOGINS_LEFT = "_graceLoginsLeft";

    /** Write node value attribute for user profile */
    public static final String USER_PROFILE_WRITE_NODEVALUE = "read-write";
    /** Read-only node value attribute for user profile */
    public static final String USER_PROFILE_READ_ONLY_NODEVALUE = "read-only";
    /** Access rights of user */
    public static final String USER_PROFILE_ACCESS_WRITE = "_accessRight";
    /** Local user account type string */
    public static final String USER_PROFILE_ACOUNT_TYPE_LOCAL = "local";
    /** Centralized user account type string */
    public static final String USER_PROFILE_ACOUNT_TYPE_CENTRALIZED = "centralized";
    

    /**
     * Constructor with a given success code
     */
    public LoginResponse(int intSeqNbr, int intSuccessCode)
    {
        super(intSeqNbr);
        mySuccessCode = intSuccessCode;
    }
    
    /**
     * Constructor used in inbound message
     */
    public LoginResponse(int intSeqNbr, Node xmlNode) throws Exception
    {
        super(intSeqNbr);

        // -1 stays only until one branch below replaces it. Unknown reasons throw instead of
        // leaving -1.
        mySuccessCode = -1;
        
        // The search covers the whole owner document, not just this node. A _failReason anywhere
        // in the document counts.
        NodeList nodeList = xmlNode.getOwnerDocument().getElementsByTagName(FAIL_REASON_NODENAME);
        
        // No _failReason at all means success (34), and a user profile is then read if one is
        // present.
        if (nodeList.getLength() == 0)
        {
            // Failed login response was missing, thus assuming Success code
            mySuccessCode = 34;
            nodeList = xmlNode.getOwnerDocument().getElementsByTagName(USER_PROFILE_NODENAME);
            if (nodeList.getLength() > 0){
            	parseUserProfile(nodeList);
            }
        }
        else
        {
            // Only the first _failReason is used. An empty element here throws
            // NullPointerException.
            String failReason = nodeList.item(0).getFirstChild().getNodeValue().trim();
            if (failReason.compareTo(FAIL_REASON_INVALID_LOGIN_NODEVALUE) == 0)
            {
                mySuccessCode = 75;
            }
            else if (failReason.compareTo(FAIL_REASON_EXECUTION_ERROR_NODEVALUE) == 0)
            {
                mySuccessCode = 30;
            }
            else if (failReason.compareTo(FAIL_REASON_INVALID_FORMAT_ERROR_NODEVALUE) == 0)
            {
                mySuccessCode = 76;
            }
            else if (failReason.compareTo(FAIL_REASON_WRITE_ACCESS_RESERVED_NODEVALUE) == 0)
            {
                mySuccessCode = 116;
                
                // Details are taken only when there is exactly one ActiveConnection. Zero or
                // several leave the default empty object.
                nodeList = xmlNode.getOwnerDocument().getElementsByTagName(ACTIVE_CONNECTION_NODENAME);
                if (nodeList.getLength() == 1) {
                    setActiveConnection(nodeList);
                }
            }
            else if (failReason.compareTo(FAIL_REASON_PASSWORD_EXPIRED_NODEVALUE) == 0)
            {
                mySuccessCode = 140;
                
                nodeList = xmlNode.getOwnerDocument().getElementsByTagName(USER_PROFILE_NODENAME);
                if (nodeList.getLength() > 0){
                	parseUserProfile(nodeList);
                }
            }
            else if (failReason.compareTo(FAIL_REASON_LOGIN_DELAY_ACTIVE_NODEVALUE) == 0 ||
                     failReason.compareTo(FAIL_REASON_TOO_MANY_FAILED_LOGINS_NODEVALUE) == 0)
            {
                mySuccessCode = 118;
            }
            else if (failReason.compareTo(FAIL_REASON_RESTRICTED_LOGIN_PERIOD_NODEVALUE) == 0)
            {
                mySuccessCode = 141;
            }
            else if (failReason.compareTo(FAIL_REASON_BLOCKED_BY_CNUM_NODEVALUE) == 0)
            {
                mySuccessCode = 142;
            }            
            else
            {
                // Anything not listed above rejects the whole response instead of giving -1.
                throw new InstantiationException("Unrecognized fail reason in LoginResponse: " + failReason);
            }
        }
    }
    
    /**
     *  Function extracts user profile info from inbound message and stores the extracted data to internal variables
     *  @param nodeList Inbound message user profile element
     */
	private void parseUserProfile(NodeList nodeList) {

		// Only the first UserProfile element in the document is read.
		NodeList accessRights = nodeList.item(0).getChildNodes();
		
		for (int i = 0; i < accessRights.getLength(); i++) {
			Node n = accessRights.item(i);
			if (USER_PROFILE_ACCESS_WRITE.equals(n.getNodeName())) {
				if (n.hasChildNodes()) {
					// Anything other than "read-only" (case-insensitive), "read-write" included,
					// gives write access.
					myLoginUserProfile.setReadOnly(USER_PROFILE_READ_ONLY_NODEVALUE.equalsIgnoreCase(n.getFirstChild().getNodeValue()));
				} 
			} else if (USER_PROFILE_DAYS_TO_PASSWORD_EXPIRY.equals(n.getNodeName())) {
				// This assumes the element has a text child. An empty _daysToPasswordExpiry or
				// _graceLoginsLeft throws NullPointerException.
				myLoginUserProfile.setDaysToPasswordExpiry(n.getFirstChild().getNodeValue().trim());
			} else if (USER_PROFILE_GRACE_LOGINS_LEFT.equals(n.getNodeName())) {
				myLoginUserProfile.setGraceLoginsLeft(n.getFirstChild().getNodeValue().trim());
			} else if (USER_PROFILE_ACCOUNT_TYPE.equals(n.getNodeName())) {
				myLoginUserProfile.setAccountType(n.getFirstChild().getNodeValue().trim());
			}
		}
	}

    /**
     *  Function extracts active connection info from inbound message and stores the extracted data to internal variables
     *  @param nodeList Inbound message active connection element
     */
    private void setActiveConnection(NodeList nodeList) {
       
        NodeList activeConnectionList = nodeList.item(0).getChildNodes();
        for (int i = 0; i < activeConnectionList.getLength(); i++) {
            Node node = activeConnectionList.item(i);
            // Only children with text are used. Empty elements keep the previous values.
            if (node != null) {
                if (node.getFirstChild() != null && node.getFirstChild().getNodeValue() != null) {
                    if (node.getNodeName().equals(ACTIVE_CONNECTION_IPADDRESS_NODENAME)) {
                        myActiveConnection.setIpAddres(node.getFirstChild().getNodeValue().trim());
                    } else if (node.getNodeName().equals(ACTIVE_CONNECTION_USERNAME_NODENAME)) {
                        myActiveConnection.setUserName(node.getFirstChild().getNodeValue().trim());
                    }
                }
            }
        }
    }
    
    /**
     * Get message success code
     * @return Success code value
     */
    public final int getSuccessCode()
    {
        return mySuccessCode;
    }

    /**
     * Get login user profile
     * @return Login user profile
     */
    public final LoginUserProfile getLoginUserProfile() {
        return myLoginUserProfile;
    }

    /**
     * Get active connection details
     * @return Active connection  
     */
    public ActiveConnection getActiveConnection() {
        return myActiveConnection;
    }
    
}
