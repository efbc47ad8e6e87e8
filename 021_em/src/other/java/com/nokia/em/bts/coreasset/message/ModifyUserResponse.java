/*
 * Decodes a user-modification reply into one numeric code. The code is chosen by the text of the
 * first _failReason element found anywhere in the owner document, or set to 34 when no such
 * element exists. The int constructor stores a given code directly.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ModifyUserResponse extends BTSMessage {

    private int mySuccessCode;

    private static final String FAIL_REASON_NODENAME = "_failReason";
    private static final String FAIL_REASON_INVALID_LOGIN_NODEVALUE = "invalidLogin";
    private static final String FAIL_REASON_EXECUTION_ERROR_NODEVALUE = "executionError";
    private static final String FAIL_REASON_INVALID_FORMAT_NODEVALUE = "invalidFormat";


    public ModifyUserResponse(int seqNumber, int successCode)
    {
        super(seqNumber);
        this.mySuccessCode = successCode;
    }


    public ModifyUserResponse(int seqNumber, Node tmpNode) throws Exception
    {
        super(seqNumber);
        // check if there is node " _failReason" in the message
        NodeList tmpChildren = tmpNode.getOwnerDocument().getElementsByTagName(FAIL_REASON_NODENAME);
        if (tmpChildren.getLength() == 0)
        {
            // modification succeeded
            this.mySuccessCode = 34;
        }
        else
        {
            // Surrounding whitespace is trimmed first. Known reasons map to 75, 30 or 76; for
            // example, invalidFormat gives 76. Any other text throws an InstantiationException, so
            // no object is produced.
            String tmpReason = tmpChildren.item(0).getFirstChild().getNodeValue().trim();
            if (tmpReason.compareTo(FAIL_REASON_INVALID_LOGIN_NODEVALUE) == 0)
            {
                this.mySuccessCode = 75;
            }
            else if (tmpReason.compareTo(FAIL_REASON_EXECUTION_ERROR_NODEVALUE) == 0)
            {
                this.mySuccessCode = 30;
            }
            else if (tmpReason.compareTo(FAIL_REASON_INVALID_FORMAT_NODEVALUE) == 0)
            {
                this.mySuccessCode = 76;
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
}
