/*
 * Decodes a login reply from the BTS into a numeric result code plus, on success, details of an
 * active connection. Both lookups search the whole owner document by tag name, not only the given
 * node. A _failReason element marks failure and its text picks the code. Without one the login
 * counts as successful, and an optional ActiveConnection element supplies user name and IP
 * address. The other constructor builds the object directly from a known code.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LoginResponse extends BTSMessage {

    /**
     * Result code: 34 on success, 75 or 30 for the two known failure reasons, -1 until parsing
     * sets it. The int constructor stores whatever value it is given.
     */
    private int mySuccessCode;
    // just of informational purpose
    private String myUserName;
    private String myIPAddress;
    
    private boolean myActiveConnection;

    private static final String FAIL_REASON_NODENAME = "_failReason";
    private static final String FAIL_REASON_INVALID_LOGIN_NODEVALUE = "invalidLogin";
    private static final String FAIL_REASON_EXECUTION_ERROR_NODEVALUE = "executionError";
    private static final String ACTIVE_CONNECTION_NODENAME = "ActiveConnection";
    private static final String ACTIVE_CONNECTION_USERNAME_NODENAME = "_userName";
    private static final String ACTIVE_CONNECTION_IPADDRESS_NODENAME = "_ipAddress";


    /**
     * Leaves user name and IP address null and the active-connection flag false, unlike the
     * parsing constructor, which sets both strings to Unknown.
     */
    public LoginResponse(int seqNumber, int successCode)
    {
        super(seqNumber);
        this.mySuccessCode = successCode;
    }


    public LoginResponse(int seqNumber, Node tmpNode) throws Exception
    {
        super(seqNumber);
        this.mySuccessCode = -1;
        this.myIPAddress = "Unknown";
        this.myUserName = "Unknown";
        this.myActiveConnection = false;
        // check if there is node " _failReason" in the message
        NodeList tmpChildren = tmpNode.getOwnerDocument().getElementsByTagName(FAIL_REASON_NODENAME);
        if (tmpChildren.getLength() == 0)
        {
            // login succeeded
            this.mySuccessCode = 34;
            // get some information
            tmpChildren = tmpNode.getOwnerDocument().getElementsByTagName(ACTIVE_CONNECTION_NODENAME);
            //can be only one =>
            if (tmpChildren.getLength() == 1)
            {
                // Exactly one ActiveConnection element is required. With none, or with two or
                // more, the flag stays false and both strings keep the value Unknown.
                this.myActiveConnection = true;
                tmpChildren = tmpChildren.item(0).getChildNodes();
                for (int i=0; i<tmpChildren.getLength(); i++)
                {
                    Node tmpNode2 = tmpChildren.item(i);
                    if (tmpNode2 != null)
                    {
                        // Children without a text first child, such as empty elements, are
                        // skipped, and names other than the two expected ones are ignored.
                        if (tmpNode2.getFirstChild() != null)
                        {
                            if (tmpNode2.getFirstChild().getNodeValue() != null)
                            {
                                if (tmpNode2.getNodeName().equals(ACTIVE_CONNECTION_IPADDRESS_NODENAME))
                                {
                                    this.myIPAddress = tmpNode2.getFirstChild().getNodeValue().trim();
                                }
                                else if (tmpNode2.getNodeName().equals(ACTIVE_CONNECTION_USERNAME_NODENAME))
                                {
                                    this.myUserName = tmpNode2.getFirstChild().getNodeValue().trim();
                                }
                            }
                        }
                    }
                }
            }
        }
        else
        {
            // Only the first _failReason element is read. A reason other than the two known values
            // makes construction fail with an InstantiationException.
            String tmpReason = tmpChildren.item(0).getFirstChild().getNodeValue().trim();
            if (tmpReason.compareTo(FAIL_REASON_INVALID_LOGIN_NODEVALUE) == 0)
            {
                this.mySuccessCode = 75;
            }
            else if (tmpReason.compareTo(FAIL_REASON_EXECUTION_ERROR_NODEVALUE) == 0)
            {
                this.mySuccessCode = 30;
            }
            else
            {
                throw new InstantiationException("instantiation failed: ModifyUserResponse");
            }
        }
    }


    public final int getSuccessCode()
    {
        return this.mySuccessCode;
    }


    public final String getUserName()
    {
        return this.myUserName;
    }


    public final String getIPAddress()
    {
        return this.myIPAddress;
    }


    public final boolean isActiveConnection()
    {
        return this.myActiveConnection;
    }


}
