/*
 * Represents the BTS reply to a login, built either from a code supplied by the caller or by
 * parsing the reply XML. The parsing constructor looks for _failReason anywhere in the node's
 * owner document. With none, it sets 34 and fills LoginUserProfile and LoginHistory from the first
 * UserProfile and LoginHistory elements. With one, it maps the reason text to a numeric code, also
 * reading ActiveConnection for writeAccessReserved and UserProfile for passwordExpired; an
 * unlisted reason throws. The profile, history and connection objects are created empty with the
 * instance and never replaced, so the getters never return null, only possibly unfilled objects.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/***********************************************************************************************************************
 * This class is a concrete class that represents the login response message, it extends the
 * bts inbound message.
 **********************************************************************************************************************/
public class LoginResponse extends BTSInboundMessage
{
    /***********************************************************************************************************************
     * This method is the constructor of the login response message, it uses the given login status code.
     **********************************************************************************************************************/
    public LoginResponse(final int intSeqNbr, final int intSuccessCode)
    {
        super(intSeqNbr);
        // No XML is read here, so the profile, history and active connection stay as their empty
        // defaults whatever code is given.
        mySuccessCode = intSuccessCode;
    }

    /***********************************************************************************************************************
     * This method is the constructor of the login response message, it extracts the login status
     * code from the response.
     **********************************************************************************************************************/
    public LoginResponse(final int intSeqNbr, final Node xmlNode) throws Exception
    {
        super(intSeqNbr);
        // -1 is only a starting value: every branch that finishes assigns a real code and the only
        // other branch throws, so a caller never sees -1.
        mySuccessCode = -1;
        // Searched in the whole owner document, not only below xmlNode; only the first match is
        // used.
        NodeList nodeList = xmlNode.getOwnerDocument().getElementsByTagName(FAIL_REASON_NODENAME);

        // if there no fail reason node then the login is succesfull
        if (nodeList.getLength() == 0)
        {
            // set the status as success
            mySuccessCode = 34;

            // fill the user profile data
            nodeList = xmlNode.getOwnerDocument().getElementsByTagName(USER_PROFILE_NODENAME);

            // Both sections are optional. Without a UserProfile element, the profile keeps null
            // strings and readOnly false; without LoginHistory, the history stays as constructed.
            if (nodeList.getLength() > 0)
            {
                parseUserProfile(nodeList);
            }

            nodeList = xmlNode.getOwnerDocument().getElementsByTagName(LOGIN_HISTORY_NODENAME);

            if (nodeList.getLength() > 0)
            {
                parseLoginHistory(nodeList);
            }
        }
        else
        {
            // The reason is the trimmed text of the first _failReason element, compared exactly
            // and case-sensitively below, so " invalidLogin " matches but "InvalidLogin" falls
            // through to the exception.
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
                // The reused list now holds ActiveConnection elements; connection details are read
                // only when exactly one is present, so zero or several leave getActiveConnection
                // with an empty object.
                nodeList = xmlNode.getOwnerDocument().getElementsByTagName(ACTIVE_CONNECTION_NODENAME);

                if (nodeList.getLength() == 1)
                {
                    setActiveConnection(nodeList);
                }
            }
            else if (failReason.compareTo(FAIL_REASON_PASSWORD_EXPIRED_NODEVALUE) == 0)
            {
                mySuccessCode = 140;
                // A rejected login for an expired password still carries the profile, so the same
                // parser fills days to expiry and grace logins here as on success.
                nodeList = xmlNode.getOwnerDocument().getElementsByTagName(USER_PROFILE_NODENAME);

                if (nodeList.getLength() > 0)
                {
                    parseUserProfile(nodeList);
                }
            }
            else if ((failReason.compareTo(FAIL_REASON_LOGIN_DELAY_ACTIVE_NODEVALUE)) == 0
                    || (failReason.compareTo(FAIL_REASON_TOO_MANY_FAILED_LOGINS_NODEVALUE) == 0))
            {
                // loginDelayActive and tooManyFailedLogins share code 118, so callers cannot tell
                // them apart from the code alone.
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
            else if (failReason.compareTo(FAIL_REASON_ACCOUNT_INACTIVE_NODEVALUE) == 0)
            {
                mySuccessCode = 147;
            }
            else if (failReason.compareTo(FAIL_REASON_PASSWORD_NOT_SET) == 0)
            {
                mySuccessCode = 148;
            }
            else if (failReason.compareTo(FAIL_REASON_PROFILE_NOT_FETCHED) == 0)
            {
                mySuccessCode = 149;
            }
            else
            {
                // InstantiationException aborts construction, so no LoginResponse exists for an
                // unknown reason; ModifyUserResponse instead maps unknown reasons to a code.
                throw new InstantiationException("Unrecognized fail reason in LoginResponse: " + failReason);
            }
        }
    }

    /**
     * Reads only the direct children of the first UserProfile element and dispatches on element
     * name; whitespace text nodes and unknown names match no branch and are skipped. Values are
     * stored as trimmed strings without numeric parsing, so "30" for days to expiry is kept as
     * text.
     */
    private void parseUserProfile(final NodeList nodeList)
    {
        final NodeList accessRights = nodeList.item(0).getChildNodes();

        for (int i = 0; i < accessRights.getLength(); i++)
        {
            Node n = accessRights.item(i);

            if (USER_PROFILE_ACCESS_WRITE.equals(n.getNodeName()))
            {
                if (n.hasChildNodes())
                {
                    // Read-only is true only for text equal to read-only ignoring case, e.g.
                    // "READ-ONLY"; read-write or any other value sets false. An empty _accessRight
                    // element is skipped and leaves the earlier value.
                    myLoginUserProfile.setReadOnly(USER_PROFILE_READ_ONLY_NODEVALUE.equalsIgnoreCase(n.getFirstChild().getNodeValue()));
                }
            }
            else if (USER_PROFILE_DAYS_TO_PASSWORD_EXPIRY.equals(n.getNodeName()))
            {
                // These elements are read without a child check, so each must contain text when
                // present.
                myLoginUserProfile.setDaysToPasswordExpiry(n.getFirstChild().getNodeValue().trim());
            }
            else if (USER_PROFILE_GRACE_LOGINS_LEFT.equals(n.getNodeName()))
            {
                myLoginUserProfile.setGraceLoginsLeft(n.getFirstChild().getNodeValue().trim());
            }
            else if (USER_PROFILE_ACCOUNT_TYPE.equals(n.getNodeName()))
            {
                // The stored account type is what LoginUserProfile compares, ignoring case,
                // against the local and centralized values.
                myLoginUserProfile.setAccountType(n.getFirstChild().getNodeValue().trim());
            }
            else if (USER_PROFILE_ACCOUNT_ROLE.equals(n.getNodeName()))
            {
                myLoginUserProfile.setAccountRole(n.getFirstChild().getNodeValue().trim());
            }
        }
    }

    /**
     * Same child walk as parseUserProfile, but every field first requires child nodes, so empty
     * elements are ignored and their fields keep their prior values.
     */
    private void parseLoginHistory(final NodeList nodeList)
    {
        final NodeList loginHistory = nodeList.item(0).getChildNodes();

        for (int i = 0; i < loginHistory.getLength(); i++)
        {
            Node n = loginHistory.item(i);

            if (n.hasChildNodes())
            {
                if (LOGIN_HISTORY_LAST_LOGIN_TIME_ON_BTS.equals(n.getNodeName()))
                {
                    myLoginHistory.setLastSuccLoginTimeOnBTS(n.getFirstChild().getNodeValue().trim());
                }
                else if (LOGIN_HISTORY_FAILED_COUNT_ON_BTS.equals(n.getNodeName()))
                {
                    myLoginHistory.setFailedCountOnBTS(n.getFirstChild().getNodeValue().trim());
                }
                else if (LOGIN_HISTORY_LAST_LOGIN_TIME_ON_NETWORK.equals(n.getNodeName()))
                {
                    myLoginHistory.setLastSuccLoginTimeOnNet(n.getFirstChild().getNodeValue().trim());
                }
                else if (LOGIN_HISTORY_FAILED_COUNT_ON_NETWORK.equals(n.getNodeName()))
                {
                    myLoginHistory.setFailedCountOnNet(n.getFirstChild().getNodeValue().trim());
                }
            }
        }
    }

    private void setActiveConnection(NodeList nodeList)
    {
        final NodeList activeConnectionList = nodeList.item(0).getChildNodes();

        for (int i = 0; i < activeConnectionList.getLength(); i++)
        {
            Node node = activeConnectionList.item(i);

            // A child is considered only with a non-null first child and non-null value, so empty
            // children are passed over; only _ipAddress and _userName are copied, trimmed.
            if (node != null && node.getFirstChild() != null && node.getFirstChild().getNodeValue() != null)
            {
                if (node.getNodeName().equals(ACTIVE_CONNECTION_IPADDRESS_NODENAME))
                {
                    myActiveConnection.setIpAddres(node.getFirstChild().getNodeValue().trim());
                }
                else if (node.getNodeName().equals(ACTIVE_CONNECTION_USERNAME_NODENAME))
                {
                    myActiveConnection.setUserName(node.getFirstChild().getNodeValue().trim());
                }
            }
        }
    }

    public final int getSuccessCode()
    {
        return mySuccessCode;
    }

    public final LoginUserProfile getLoginUserProfile()
    {
        return myLoginUserProfile;
    }

    public final LoginHistory getLoginHistory()
    {
        return myLoginHistory;
    }

    public ActiveConnection getActiveConnection()
    {
        return myActiveConnection;
    }

    /**
     * Set by either constructor and exposed only through getSuccessCode.
     */
    private int mySuccessCode;

    private ActiveConnection myActiveConnection = new ActiveConnection();
    private LoginUserProfile myLoginUserProfile = new LoginUserProfile();
    private LoginHistory myLoginHistory = new LoginHistory();

    private static final String FAIL_REASON_NODENAME = "_failReason";

    private static final String FAIL_REASON_INVALID_LOGIN_NODEVALUE = "invalidLogin";

    private static final String FAIL_REASON_EXECUTION_ERROR_NODEVALUE = "executionError";

    private static final String FAIL_REASON_WRITE_ACCESS_RESERVED_NODEVALUE = "writeAccessReserved";

    private static final String FAIL_REASON_TOO_MANY_FAILED_LOGINS_NODEVALUE = "tooManyFailedLogins";

    private static final String FAIL_REASON_LOGIN_DELAY_ACTIVE_NODEVALUE = "loginDelayActive";

    private static final String FAIL_REASON_PASSWORD_EXPIRED_NODEVALUE = "passwordExpired";

    private static final String FAIL_REASON_INVALID_FORMAT_ERROR_NODEVALUE = "invalidFormat";

    private static final String FAIL_REASON_RESTRICTED_LOGIN_PERIOD_NODEVALUE = "restrictedLoginPeriod";

    private static final String FAIL_REASON_BLOCKED_BY_CNUM_NODEVALUE = "blockedByCnum";

    private static final String FAIL_REASON_ACCOUNT_INACTIVE_NODEVALUE = "accountInactive";

    private static final String FAIL_REASON_PASSWORD_NOT_SET = "passwordNotSet";

    private static final String FAIL_REASON_PROFILE_NOT_FETCHED = "profileNotFetched";

    private static final String ACTIVE_CONNECTION_NODENAME = "ActiveConnection";

    private static final String ACTIVE_CONNECTION_USERNAME_NODENAME = "_userName";

    private static final String ACTIVE_CONNECTION_IPADDRESS_NODENAME = "_ipAddress";

    private static final String USER_PROFILE_NODENAME = "UserProfile";

    private static final String USER_PROFILE_ACCOUNT_TYPE = "_accountType";

    private static final String USER_PROFILE_ACCOUNT_ROLE = "_accountRole";

    private static final String USER_PROFILE_DAYS_TO_PASSWORD_EXPIRY = "_daysToPasswordExpiry";

    private static final String USER_PROFILE_GRACE_LOGINS_LEFT = "_graceLoginsLeft";
    /**
     * These public constants are shared: LoginUserProfile compares its account type against the
     * local and centralized values, and parseUserProfile uses the read-only value and the
     * _accessRight name.
     */
    public static final String USER_PROFILE_WRITE_NODEVALUE = "read-write";
    public static final String USER_PROFILE_READ_ONLY_NODEVALUE = "read-only";
    public static final String USER_PROFILE_ACOUNT_TYPE_LOCAL = "local";
    public static final String USER_PROFILE_ACOUNT_TYPE_CENTRALIZED = "centralized";
    public static final String USER_PROFILE_ACCESS_WRITE = "_accessRight";
    /**
     * Element names for LoginHistory, whose children parseLoginHistory matches exactly against the
     * four names below.
     */
    public static final String LOGIN_HISTORY_NODENAME = "LoginHistory";
    public static final String LOGIN_HISTORY_LAST_LOGIN_TIME_ON_BTS = "_lastSuccessfulLoginTimeOnBts";
    public static final String LOGIN_HISTORY_FAILED_COUNT_ON_BTS = "_failedCountSinceLastSuccessOnBts";
    public static final String LOGIN_HISTORY_LAST_LOGIN_TIME_ON_NETWORK = "_lastSuccessfulLoginTimeOnNetwork";
    public static final String LOGIN_HISTORY_FAILED_COUNT_ON_NETWORK = "_failedCountSinceLastSuccessOnNetwork";

}
