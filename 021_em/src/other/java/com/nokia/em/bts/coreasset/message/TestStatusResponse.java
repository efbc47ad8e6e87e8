package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reply to a TestStatusRequest. It is either idle or busy, and any other value is rejected.
 */
public class TestStatusResponse
    extends BTSMessage
{

    /**
     * Constructor for test status response.
     * 
     * @param intSeqNbr
     *                Sequence number of message
     * @param blnTestStatus
     *                True if the test is busy
     */
    public TestStatusResponse(int intSeqNbr, boolean blnTestStatus)
    {
        super(intSeqNbr);
        myTestStatus = blnTestStatus;
    }

    /**
     * Constructor for test status response.
     * 
     * @param intSeqNbr
     *                Sequence number of message
     * @param xmlNode
     *                DOM node of the message
     */
    public TestStatusResponse(int intSeqNbr, Node xmlNode)
        throws Exception
    {
        // Construction fails on any status other than the two known values, so an instance always
        // holds a definite status.
        super(intSeqNbr);

        NodeList nodeList;

        // Searches the whole owner document, not just xmlNode, and uses only the first _testStatus
        // element found.
        nodeList = xmlNode.getOwnerDocument().
                   getElementsByTagName(TEST_STATUS_NODENAME);

        // The match is exact and case-sensitive after trimming, so "Idle" falls through to the
        // exception. A missing element or empty text throws NullPointerException instead.
        if (nodeList.item(0).getFirstChild().getNodeValue().trim()
                   .compareTo(TEST_STATUS_IDLE_NODEVALUE) == 0)
        {
            myTestStatus = false;
        }
        else if (nodeList.item(0).getFirstChild().getNodeValue().trim()
                   .compareTo(TEST_STATUS_BUSY_NODEVALUE) == 0)
        {
            myTestStatus = true;
        }
        else
        {
            // neither idle nor busy
            throw new InstantiationException(" instantiation failed: error in" +
                                             " test status value.");
        }

    }

    /**
     * Check status of the test
     * 
     * @return True if the test is busy
     */
    public final boolean isBusy()
    {
        return myTestStatus;
    }

    // private members for all parameters
    private boolean myTestStatus;

    // xml node names used in parsing
    private static final String TEST_STATUS_NODENAME = "_testStatus";

    private static final String TEST_STATUS_IDLE_NODEVALUE = "idle";

    private static final String TEST_STATUS_BUSY_NODEVALUE = "busy";
}
