package com.nokia.em.bts.rp.master.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class encapsulating successful or unsuccessful login response
 * received from BTS.
 */
public class LoginResponse extends BTSInboundMessage
{
    /**
     * A constructor.
     *
     * @param p_intSeqNbr Scenario sequence number.
     * @param p_intSuccessCode Success code.
     */
    public LoginResponse(int p_intSeqNbr, int p_intSuccessCode)
    {
        super(p_intSeqNbr);

        this.mySuccessCode = p_intSuccessCode;
    }
    

    /**
     * Another constructor.
     *
     * @param p_intSeqNbr Scenario sequence number (seqUID).
     * @param p_xmlnNode The payload to be parsed.
     * @throws InstantiationException in case payload is invalid.
     */
    public LoginResponse(int p_intSeqNbr, Node p_xmlnNode) throws Exception
    {
        super(p_intSeqNbr);
        
        this.mySuccessCode = -1;
        
        // The fail reason, user profile and other nodes are looked up across the whole owner
        // document, not only under the given node, so a matching element anywhere in the message
        // counts.
        NodeList xmlnlFailReason = p_xmlnNode.getOwnerDocument().getElementsByTagName(LoginResponse.FAIL_REASON_NODENAME);
        
    	// No fail reason node means success; only then are the profile and history parsed, and
    	// each is optional.
    	if (xmlnlFailReason.getLength() == 0)
        {
        	this.mySuccessCode = 34;

            NodeList xmlnlUserProfile = p_xmlnNode.getOwnerDocument().getElementsByTagName(LoginResponse.USER_PROFILE_NODENAME);
            
            if (xmlnlUserProfile.getLength() > 0)
            {
            	parseUserProfile( xmlnlUserProfile );
               
            }

            NodeList xmlnlLoginHistory = p_xmlnNode.getOwnerDocument().getElementsByTagName(LoginResponse.LOGIN_HISTORY_NODENAME);
            
            if (xmlnlLoginHistory.getLength() > 0)
            {
            	parseLoginHistory (xmlnlLoginHistory);
            }
        }
        else
        {
        	// Only the first fail reason is read; an empty fail reason element throws a
        	// NullPointerException here because it has no text child.
        	String strFailReason = xmlnlFailReason.item(0).getFirstChild().getNodeValue().trim();       	
        	
    		// Each known fail reason maps to one NACK code kept in mySuccessCode; the match is
    		// exact and case-sensitive after trimming.
    		if (strFailReason.compareTo(LoginResponse.FAIL_REASON_INVALID_LOGIN_NODEVALUE) == 0)
            {
    			this.mySuccessCode = 75;
            }
            else if (strFailReason.compareTo(LoginResponse.FAIL_REASON_EXECUTION_ERROR_NODEVALUE) == 0)
            {
            	this.mySuccessCode = 30;
            }
        	else if (strFailReason.compareTo(LoginResponse.FAIL_REASON_INVALID_FORMAT_ERROR_NODEVALUE) == 0)
            {
            	this.mySuccessCode = 76;
           
            }
          
            else if (strFailReason.compareTo(LoginResponse.FAIL_REASON_WRITE_ACCESS_RESERVED_NODEVALUE) == 0)
            {
            	this.mySuccessCode = 116;
               
                // Active connection details are taken only when exactly one such node exists; zero
                // or several leave the default empty ActiveConnection.
                NodeList xmlnlActiveConnection = p_xmlnNode.getOwnerDocument().getElementsByTagName
                	     (LoginResponse.ACTIVE_CONNECTION_NODENAME);          
                
                if (xmlnlActiveConnection.getLength() == 1)
                {
                    setActiveConnection(xmlnlActiveConnection);
                    
                
                }
            }
            else if (strFailReason.compareTo(LoginResponse.FAIL_REASON_PASSWORD_EXPIRED_NODEVALUE) == 0)
            {
            	this.mySuccessCode = 140;  
                
                NodeList xmlnlUserProfile = p_xmlnNode.getOwnerDocument().getElementsByTagName(LoginResponse.USER_PROFILE_NODENAME);
                
                if (xmlnlUserProfile.getLength() > 0)
                {
                	parseUserProfile(xmlnlUserProfile);
                }
                // Fill in default values
                minNonAlphaNumInPassword = 1;
                minPasswordLength = 8;
                // A PasswordRule node, when present, overrides the defaults just set; a value that
                // does not parse keeps the default and is only logged.
                NodeList xmlnlPasswordRule = p_xmlnNode.getOwnerDocument().getElementsByTagName(LoginResponse.PASSWORD_RULE_NODENAME);
                if (xmlnlPasswordRule.getLength() > 0)
                {
                	parsePasswordRule(xmlnlPasswordRule);
                }
            }

            else if ((strFailReason.compareTo(LoginResponse.FAIL_REASON_LOGIN_DELAY_ACTIVE_NODEVALUE) == 0) ||
                     (strFailReason.compareTo(LoginResponse.FAIL_REASON_TOO_MANY_FAILED_LOGINS_NODEVALUE) == 0))
            {
            	// Login delay and too many failed logins both map to the same code, 118.
            	this.mySuccessCode = 118;
               
            }
            else if (strFailReason.compareTo(LoginResponse.FAIL_REASON_RESTRICTED_LOGIN_PERIOD_NODEVALUE) == 0)
            {
            	this.mySuccessCode = 141;
             
            }
            
            else if (strFailReason.compareTo(LoginResponse.FAIL_REASON_BLOCKED_BY_CNUM_NODEVALUE) == 0)
            {
            	this.mySuccessCode = 142;
               
            }
            else if (strFailReason.compareTo(LoginResponse.FAIL_REASON_ACCOUNT_INACTIVE_NODEVALUE) == 0)
              {
            	this.mySuccessCode = 147;
                                
              }
            else if (strFailReason.compareTo(LoginResponse.FAIL_REASON_PASSWORD_NOT_SET) == 0)
            {
            	this.mySuccessCode = 148;                              
            }
            else if (strFailReason.compareTo(LoginResponse.FAIL_REASON_PROFILE_NOT_FETCHED) == 0)
            {
            	this.mySuccessCode = 149;                              
            }
            else if (strFailReason.compareTo(LoginResponse.FAIL_REASON_PASSWORD_HISTORY_VIOLATION) == 0)
            {
            	this.mySuccessCode = 150;                              
            }
            else
            {
            	// Shouldn't normally happen. Garbage in - garbage out.
            	throw new InstantiationException("Unrecognized fail reason in LoginResponse: " + strFailReason);
            }            
        }
    }    

	/**
     * Method that returns success code for Login process.
     * 
     * @return success code is one of 
     * types from MessageConstants class.
     */
    public final int getSuccessCode()
    {
        // Holds 34 on success, one of the NACK codes on a recognized failure, or the value given
        // to the first constructor.
        return this.mySuccessCode;
    }
    
    /**
     * Method that returns specific user profile inside login response.
     * 
     * @return LoginUserProfile.
     */
    public final LoginUserProfile getLoginUserProfile()
    {
        // Never null: starts as an empty profile and is only filled when a UserProfile node was
        // parsed.
        return this.myLoginUserProfile;
    }
    /**
     * Method that returns specific login history inside login response.
     * 
     * @return login history.
     */
    
    public final LoginHistory getLoginHistory()
    {
        return this.myLoginHistory;
    }
    
    /**
     * Method that returns specific active connection inside login response.
     * 
     * @return ActiveConnection.
     */
    
    public ActiveConnection getActiveConnection()
    {
    	return this.myActiveConnection;
    }
    
    /**
     * Method that returns minimum number of non alpha-numeric characters
     * required in password.
     * @return int minNonAlphaNumInPassword number of characters
     */
    public static int getMinNonAlphaNumInPassword()
	{
		// Static and shared: holds 1 until a password expired response or the setter changes it.
		return minNonAlphaNumInPassword;
	}

    /**
     * Method that allows to set minimum number of non alpha-numeric characters required in password.
     * @param minCharacters int minNonAlphaNumInPassword
     */
	public static void setMinNonAlphaNumInPassword(int minCharacters) {
		minNonAlphaNumInPassword = minCharacters;
	}

	/**
     * Method that returns minimum length for password.
     * @return minPasswordLength int
     */
	public static int getMinPasswordLength() {
		return minPasswordLength;
	}

	/**
     * Method that allows to set minimum password length.
	 * @param minLength int minPasswordLength
	 */
	public static void setMinPasswordLength(int minLength) {
		minPasswordLength = minLength;
	}

	// Attributes for login response
    private ActiveConnection myActiveConnection = new ActiveConnection();
    private LoginUserProfile myLoginUserProfile = new LoginUserProfile();    
    private LoginHistory myLoginHistory = new LoginHistory();
    
    // Node name for justification of unsuccessful login
    private static final String FAIL_REASON_NODENAME = "_failReason";

    // Success code for unsuccessful login
    // NACK code 75
    private static final String FAIL_REASON_INVALID_LOGIN_NODEVALUE = "invalidLogin";
    
    // Success code for unsuccessful login
    // NACK code 30
    private static final String FAIL_REASON_EXECUTION_ERROR_NODEVALUE = "executionError";

    // Success code for unsuccessful login 
    // NACK code 116
    private static final String FAIL_REASON_WRITE_ACCESS_RESERVED_NODEVALUE = "writeAccessReserved";
        
    // Success code for unsuccessful login 
    // NACK code 118
    private static final String FAIL_REASON_TOO_MANY_FAILED_LOGINS_NODEVALUE = "tooManyFailedLogins";

    // Success code for unsuccessful login 
    // NACK code 118
    private static final String FAIL_REASON_LOGIN_DELAY_ACTIVE_NODEVALUE = "loginDelayActive";
    
    // Success code for unsuccessful login 
    // NACK code 140
    private static final String FAIL_REASON_PASSWORD_EXPIRED_NODEVALUE = "passwordExpired";

    
    // Success code for unsuccessful login
    // NACK code 76
    private static final String FAIL_REASON_INVALID_FORMAT_ERROR_NODEVALUE = "invalidFormat";

    // Success code for unsuccessful login 
    // NACK code 141
    private static final String FAIL_REASON_RESTRICTED_LOGIN_PERIOD_NODEVALUE = "restrictedLoginPeriod";

    // Success code for unsuccessful login 
    // NACK code 142
    private static final String FAIL_REASON_BLOCKED_BY_CNUM_NODEVALUE = "blockedByCnum";

    // Success code for unsuccessful login 
    // NACK code 147
    private static final String FAIL_REASON_ACCOUNT_INACTIVE_NODEVALUE = "accountInactive";
    
    // Success code for unsuccessful login 
    // NACK code 148
    private static final String FAIL_REASON_PASSWORD_NOT_SET = "passwordNotSet";
    
    // Success code for unsuccessful login 
    // NACK code 149
    private static final String FAIL_REASON_PROFILE_NOT_FETCHED = "profileNotFetched";
    
    // Success code for unsuccessful login 
    // NACK code 150
    private static final String FAIL_REASON_PASSWORD_HISTORY_VIOLATION = "passwordHistoryViolation";
        
    // ActiveConnection node with user name node
    private static final String ACTIVE_CONNECTION_NODENAME = "ActiveConnection";
        
    // User name for this active connection
    private static final String ACTIVE_CONNECTION_USERNAME_NODENAME = "_userName";
    
    // IP address of this active connection
    private static final String ACTIVE_CONNECTION_IPADDRESS_NODENAME = "_ipAddress";


    // User profile node with inside attributes 
    private static final String USER_PROFILE_NODENAME = "UserProfile";
    
    // User profile nodes
    private static final String USER_PROFILE_ACCOUNT_TYPE = "_accountType";
    private static final String USER_PROFILE_ACCOUNT_ROLE = "_accountRole";
    private static final String USER_PROFILE_DAYS_TO_PASSWORD_EXPIRY = "_daysToPasswordExpiry";
    private static final String USER_PROFILE_GRACE_LOGINS_LEFT = "_graceLoginsLeft";
    
    // User profile access right node values 
    public static final String USER_PROFILE_WRITE_NODEVALUE = "read-write";
    public static final String USER_PROFILE_READ_ONLY_NODEVALUE = "read-only";
    public static final String USER_PROFILE_ACOUNT_TYPE_LOCAL = "local";
    public static final String USER_PROFILE_ACOUNT_TYPE_CENTRALIZED = "centralized";

    
      // Access right node of user profile
    public static final String USER_PROFILE_ACCESS_WRITE = "_accessRight";
    
   // Login history node
    public static final String LOGIN_HISTORY_NODENAME = "LoginHistory";
        
    // Login history last successful login time on BTS
    public static final String LOGIN_HISTORY_LAST_LOGIN_TIME_ON_BTS = "_lastSuccessfulLoginTimeOnBts";
    
    // Login history failed count on BTS since last successful login
    public static final String LOGIN_HISTORY_FAILED_COUNT_ON_BTS = "_failedCountSinceLastSuccessOnBts";
    
    // Login history last successful login time on Net
    public static final String LOGIN_HISTORY_LAST_LOGIN_TIME_ON_NETWORK = "_lastSuccessfulLoginTimeOnNetwork";
    
    // Login history failed count on Net count since last successful login
    public static final String LOGIN_HISTORY_FAILED_COUNT_ON_NETWORK = "_failedCountSinceLastSuccessOnNetwork";
    
 

    
    
    // Success code of this login
    private int mySuccessCode;
    
    /**
     * Default of 1, reset to 1 on every password expired response before any PasswordRule value is
     * applied.
     */
    private static int minNonAlphaNumInPassword = 1; 
    
    /**
     * Default of 8, reset to 8 on every password expired response before any PasswordRule value is
     * applied.
     */
    private static int minPasswordLength = 8;


	private final Logger myLogger = Logger.getLogger(getClass());
        
    private void parseUserProfile(NodeList p_xmlnlUserProfile)
    {
    	// Only the first UserProfile element is read; its child elements are matched by name and
    	// unknown ones are skipped.
    	NodeList xmnlAccessRight = p_xmlnlUserProfile.item(0).getChildNodes();
        
        for (int i = 0; i < xmnlAccessRight.getLength(); i++)
        {
        	Node xmlnAccessRight = xmnlAccessRight.item(i);
            
            // Get current access right node
            if (LoginResponse.USER_PROFILE_ACCESS_WRITE.equals (xmlnAccessRight.getNodeName() ))
            {
            	// The read-only flag is set only when the access right has text; any value other
            	// than read-only, ignoring case, means write access.
            	if (xmlnAccessRight.hasChildNodes())
                {
                	myLoginUserProfile.setReadOnly (LoginResponse.USER_PROFILE_READ_ONLY_NODEVALUE.equalsIgnoreCase(xmlnAccessRight.getFirstChild().getNodeValue()));                 
                }
            
            }
            else if (LoginResponse.USER_PROFILE_DAYS_TO_PASSWORD_EXPIRY.equals(xmlnAccessRight.getNodeName()))
            {
            	// Unlike access right, these fields assume a text child, so an empty element
            	// throws a NullPointerException out of the constructor.
            	myLoginUserProfile.setDaysToPasswordExpiry(xmlnAccessRight.getFirstChild().getNodeValue().trim());
            }
            
            else if (LoginResponse.USER_PROFILE_GRACE_LOGINS_LEFT.equals(xmlnAccessRight.getNodeName()))
            {
            	myLoginUserProfile.setGraceLoginsLeft(xmlnAccessRight.getFirstChild().getNodeValue().trim());
            }
            
            else if (LoginResponse.USER_PROFILE_ACCOUNT_TYPE.equals(xmlnAccessRight.getNodeName()))
            {
            	myLoginUserProfile.setAccountType(xmlnAccessRight.getFirstChild().getNodeValue().trim());
            }
            
            else if (LoginResponse.USER_PROFILE_ACCOUNT_ROLE.equals(xmlnAccessRight.getNodeName()))
            {
            	myLoginUserProfile.setAccountRole(xmlnAccessRight.getFirstChild().getNodeValue().trim());
            }           
        }
        
    }
    
    /**
     * Reads the first PasswordRule element and writes the static password limits; a non-numeric
     * value is logged and the earlier value kept.
     */
    private void parsePasswordRule(NodeList xmlnlPasswordRule) {
    	NodeList xmnlPasswordRules = xmlnlPasswordRule.item(0).getChildNodes();
        for (int i = 0; i < xmnlPasswordRules.getLength(); i++)
        {
            Node passwordRule = xmnlPasswordRules.item(i);
        	if (PASSWORDRULE_MinNonAlphaNumInPassword.equals(passwordRule.getNodeName()))
        	{
        		try {
        			minNonAlphaNumInPassword = Integer.parseInt(passwordRule.getFirstChild().getNodeValue().trim());
        		} catch(NumberFormatException e) {
        			this.myLogger.error("Invalid _minNonAlphaNumInPassword value in LoginResponse.");
        		}
        	}
        	else if (PASSWORDRULE_MinPasswordLength.equals(passwordRule.getNodeName()))
        	{
        		try {
            	    minPasswordLength = Integer.parseInt(passwordRule.getFirstChild().getNodeValue().trim());
        		} catch(NumberFormatException e) {
        			this.myLogger.error("Invalid _minPasswordLength value in LoginResponse.");
        		}
        	}
        }
        
    }
    
    /**
     * Reads the first LoginHistory element; empty child elements are skipped, and values are
     * stored as trimmed strings.
     */
    private void parseLoginHistory(NodeList xmlnlLoginHistory)
    {
        NodeList xnmlnHistory = xmlnlLoginHistory.item(0).getChildNodes();
                

        for (int i = 0; i < xnmlnHistory.getLength(); i++)
        {
                Node xmlnHistory = xnmlnHistory.item(i);
                
                if (xmlnHistory.hasChildNodes())
                {
                                               
                        if (LoginResponse.LOGIN_HISTORY_LAST_LOGIN_TIME_ON_BTS.equals (xmlnHistory.getNodeName() ))
                        {
                                myLoginHistory.setLastSuccLoginTimeOnBTS (xmlnHistory.getFirstChild().getNodeValue().trim());                                
                        }
                        
                        else if (LoginResponse.LOGIN_HISTORY_FAILED_COUNT_ON_BTS.equals (xmlnHistory.getNodeName() ))
                        {
                                myLoginHistory.setFailedCountOnBTS(xmlnHistory.getFirstChild().getNodeValue().trim());                                                        
                        }
                        
                        else if (LoginResponse.LOGIN_HISTORY_LAST_LOGIN_TIME_ON_NETWORK.equals (xmlnHistory.getNodeName() ))
                        {
                                myLoginHistory.setLastSuccLoginTimeOnNet(xmlnHistory.getFirstChild().getNodeValue().trim());                                
                        }
                        
                        else if (LoginResponse.LOGIN_HISTORY_FAILED_COUNT_ON_NETWORK.equals  (xmlnHistory.getNodeName() ))
                        {
                                myLoginHistory.setFailedCountOnNet(xmlnHistory.getFirstChild().getNodeValue().trim());                                
                        }
                 }
       }
    }
    
    /**
     * Reads user name and IP address from the first ActiveConnection element; children without a
     * text value are skipped.
     */
    private void setActiveConnection(NodeList p_xmlnlActiveConnection)
    {
        NodeList activeConnectionList = p_xmlnlActiveConnection.item(0).getChildNodes();          
        for (int i = 0; i < activeConnectionList.getLength(); i++)
        {
                Node node = activeConnectionList.item(i);
                 if(node != null && node.getFirstChild() != null && node.getFirstChild().getNodeValue()!= null)
                 {
                         if ( node.getNodeName().equals(LoginResponse.ACTIVE_CONNECTION_USERNAME_NODENAME))
                         {
                                myActiveConnection.setUserName(node.getFirstChild().getNodeValue().trim());                                
                         }
                         else if ( node.getNodeName().equals(LoginResponse.ACTIVE_CONNECTION_IPADDRESS_NODENAME))
                         {
                                myActiveConnection.setIpAddres(node.getFirstChild().getNodeValue().trim());                                
                         }
                 }
        }
    }
    
    private static final String PASSWORDRULE_MinPasswordLength = "_minPasswordLength";
    private static final String PASSWORDRULE_MinNonAlphaNumInPassword = "_minNonAlphaNumInPassword";
    private static final String PASSWORD_RULE_NODENAME = "PasswordRule";
    	
}
