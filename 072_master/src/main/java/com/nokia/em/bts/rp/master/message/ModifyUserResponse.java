/*
 * Turns a BTS reply to a modify-user request into a numeric code, plus optional error text and
 * hardware resource. The constructor searches the whole owner document of the given node for a
 * _failReason element. If there is none, the code is 34; a recognised reason text picks 75, 138 or
 * 76. Only the unknownError case reads _errorText and, through setHwResourceFromNode and
 * getFirstChildValueFromNodeList, _hwResource. Any other reason, including an empty one, falls
 * back to 28 instead of failing. All results are fixed in the constructor and only read through
 * the getters.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.Optional;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**********************************************************************************************************************
 * This class is used to process BTS response of the Modify User Request.
 **********************************************************************************************************************/

public class ModifyUserResponse extends BTSInboundMessage
{

    /***********************************************************************************************************************
     * This method is the constructor of the ModifyUserResponse message, that it extracts the response status
     * code from the response.
     **********************************************************************************************************************/

    public ModifyUserResponse(final int intSeqNbr, final Node xmlNode) throws Exception
    {
        super(intSeqNbr);

        Document ownerDocument = xmlNode.getOwnerDocument();
        // getElementsByTagName on the owner document matches anywhere in the document, not only
        // below xmlNode, and only the first match is read below.
        NodeList nodeList = ownerDocument.getElementsByTagName(FAIL_REASON_NODENAME);

        if (nodeList.getLength() == 0)
        {
            mySuccessCode = 34;
        }
        else
        {
            Node item = nodeList.item(0).getFirstChild();
            // An empty _failReason element has no child text node, so the reason becomes "" and
            // matches no known value; for example, <_failReason/> ends with code 28.
            String failReason = item != null ? item.getNodeValue().trim() : "";

            // compareTo returning 0 is an exact, case-sensitive match, so "InvalidLogin" would not
            // match here and would end as 28.
            if (failReason.compareTo(FAIL_REASON_INVALID_LOGIN_NODEVALUE) == 0)
            {
                mySuccessCode = 75;
            }
            else if (failReason.compareTo(FAIL_REASON_UNKNOWN_ERROR_NODEVALUE) == 0)
            {
                NodeList myErrorTextNodeList = ownerDocument.getElementsByTagName(UNKNOWN_ERROR_TEXT_NODENAME);
                // _errorText is optional; when it is missing or empty, myErrorText keeps its ""
                // default.
                if (myErrorTextNodeList.getLength() > 0)
                {
                    Node firstChild = myErrorTextNodeList.item(0).getFirstChild();
                    myErrorText = firstChild != null ? firstChild.getNodeValue().trim() : "";
                }
                // Only this branch fills the hardware resource; for every other outcome
                // getHwResource returns "".
                setHwResourceFromNode(ownerDocument);
                mySuccessCode = 138;
            }
            else if (failReason.compareTo(FAIL_REASON_INVALID_FORMAT_NODEVALUE) == 0)
            {
                mySuccessCode = 76;
            }
            else
            {
                // Unlike LoginResponse, an unrecognised reason does not throw; it maps to 28.
                mySuccessCode = 28;
            }
        }
    }

    /***********************************************************************************************************************
    * Sets hwResource extracted from xml document.
    *
    * @param ownerDocument - Xml document
    **********************************************************************************************************************/
    private void setHwResourceFromNode(Document ownerDocument)
    {
        NodeList hwResourceNodeList = ownerDocument.getElementsByTagName(HWRESOURCE_NODENAME);
        // A missing _hwResource leaves the "" default, and an empty _hwResource element also
        // yields "" through the helper.
        if (hwResourceNodeList.getLength() != 0)
        {
            myHwResource = getFirstChildValueFromNodeList(hwResourceNodeList);
        }
    }

    /***********************************************************************************************************************
    * Extracts value from first child of first node from node list.
    *
    * @param nodeList - node list containing needed parameter
    * @return Returns value of first child from nodeList
    **********************************************************************************************************************/
    private String getFirstChildValueFromNodeList(NodeList nodeList)
    {
        // Each map step ends the chain when its result is null, so a null list, no first item, no
        // child text or a null node value all give "" instead of an exception; otherwise the
        // trimmed text is returned, e.g. " RF1 " becomes "RF1".
        return Optional.ofNullable(nodeList)
                .map(l -> l.item(0))
                .map(i -> i.getFirstChild())
                .map(c -> c.getNodeValue())
                .map(v -> v.trim())
                .orElse("");
    }

    public final int getSuccessCode()
    {
        return mySuccessCode;
    }

    public String getErrorText()
    {
        return myErrorText;
    }

    public final String getHwResource()
    {
        return myHwResource;
    }

    /**
     * Every branch of the constructor assigns this, so the int default of 0 is never what
     * getSuccessCode returns.
     */
    private int mySuccessCode;

    private String myErrorText = "";

    private String myHwResource = "";

    private static final String FAIL_REASON_NODENAME = "_failReason";

    private static final String FAIL_REASON_INVALID_LOGIN_NODEVALUE = "invalidLogin";

    private static final String FAIL_REASON_UNKNOWN_ERROR_NODEVALUE = "unknownError";

    private static final String FAIL_REASON_INVALID_FORMAT_NODEVALUE = "invalidFormat";

    private static final String UNKNOWN_ERROR_TEXT_NODENAME = "_errorText";

    private static final String HWRESOURCE_NODENAME = "_hwResource";
}
