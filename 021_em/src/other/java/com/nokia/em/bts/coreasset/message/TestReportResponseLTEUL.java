package com.nokia.em.bts.coreasset.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Test report message for the LTE UL throughput and CCM tests.<br>
 * Classes using this class are supposed to have knowledge about the tests and
 * thus reading the test report data directly from here is reasonable.
 */
public class TestReportResponseLTEUL
    extends BTSMessage
{

    /**
     * A constructor for the class TestReportResponseLTEUL that parses the test
     * result values from the given DOM node.
     * 
     * @param intSeqNbr
     *                Sequence number of message
     * @param xmlNode
     *                DOM node of the message.
     */
    public TestReportResponseLTEUL(int intSeqNbr, Node xmlNode)
        throws Exception
    {
        super(intSeqNbr);
        // Set first so that the logger exists before any parse error in the loops below needs it.
        myLogger = Logger.getLogger(getClass());

        // Parse the different nodes.
        NodeList nodeList = xmlNode.getChildNodes();
        // Kept outside the loops so that the catch blocks can report the node that failed.
        String nodeName = "";
        // Only the UL TP and UL CCM blocks are read. All other top-level children are ignored.
        for (int i = 0; i < nodeList.getLength(); i++)
        {
            Node node = nodeList.item(i);

            // See if the node is for UL TP Test.
            if (node.getNodeName().equals(TEST_REPORT_DATA_LTE_UL_TP_NODENAME) == true)
            {
                NodeList testRepNodeList = node.getChildNodes();
                for (int j = 0; j < testRepNodeList.getLength(); j++)
                {
                    try
                    {
                        // Each child is parsed separately, and a failure is logged without
                        // aborting the remaining fields.
                        Node testRepNode = testRepNodeList.item(j);
                        nodeName = testRepNode.getNodeName();

                        // parse out the parameter node-name.
                        if (nodeName.equals(THROUGHPUT_PERCENTAGE_NODENAME))
                        {
                            myThroughputPercentage = Float
                                .parseFloat(testRepNode.getFirstChild()
                                    .getNodeValue().trim());
                        }
                        else if (nodeName.equals(RESULT_STATUS_NODENAME))
                        {
                            // Only the exact trimmed text "ok" counts as reliable. Any other
                            // value, such as "OK" or "failed", gives false.
                            if (testRepNode.getFirstChild().getNodeValue()
                                .trim().equals("ok"))
                            {
                                myResultReliability = true;
                            }
                            else
                            {
                                myResultReliability = false;
                            }
                        }
                        else if (nodeName.equals(RECEIVED_BITS_NODENAME))
                        {
                            // These bit counters are parsed here directly, without the shared
                            // helper used by the BER report.
                            myReceivedBits = Integer.parseInt(testRepNode
                                .getFirstChild().getNodeValue().trim());
                        }
                        else if (nodeName.equals(DEFECTED_BITS_NODENAME))
                        {
                            myDefectedBits = Integer.parseInt(testRepNode
                                .getFirstChild().getNodeValue().trim());
                        }
                        else if (nodeName.equals(RECEIVED_BLOCKS_NODENAME))
                        {
                            myReceivedBlocks = Integer.parseInt(testRepNode
                                .getFirstChild().getNodeValue().trim());
                        }
                        else if (nodeName.equals(UNRECEIVED_BLOCKS_NODENAME))
                        {
                            myUnreceivedBlocks = Integer.parseInt(testRepNode
                                .getFirstChild().getNodeValue().trim());
                        }

                    }
                    catch (Exception e)
                    {
                        myLogger.error("Error in parsing data, node "
                            + nodeName + ": " + e.getMessage()
                            + ". Continuing to next node.");
                    }

                }

            }

            // See if the node is for UL CCM Test.
            else if (node.getNodeName().equals(TEST_REPORT_DATA_LTE_UL_CCM_NODENAME) == true)
            {
                NodeList testRepNodeList = node.getChildNodes();
                for (int j = 0; j < testRepNodeList.getLength(); j++)
                {
                    try
                    {
                        Node testRepNode = testRepNodeList.item(j);
                        nodeName = testRepNode.getNodeName();

                        // parse out the parameter node-name
                        if (nodeName.equals(DETECTION_PERCENTAGE_NODENAME))
                        {
                            myAckPaDetectedPercentage = Float
                                .parseFloat(testRepNode.getFirstChild()
                                    .getNodeValue().trim());
                        }
                        // This starts a new if chain, not an else-if, so a detection-percentage
                        // child is also checked against the names below. The name only matches one
                        // of them, so exactly one field is set.
                        if (nodeName.equals(FALSE_DETECTION_PERCENTAGE_NODENAME))
                        {
                            myFalseAckPaPercentage = Float.parseFloat(testRepNode
                                .getFirstChild().getNodeValue().trim());

                        }
                        else if (nodeName.equals(RESULT_STATUS_NODENAME))
                        {
                            // As in the TP block, reliability is true only for the exact text
                            // "ok". Both blocks write the same field, so the block that comes
                            // later wins.
                            if (testRepNode.getFirstChild().getNodeValue()
                                .trim().equals("ok"))
                            {
                                myResultReliability = true;
                            }
                            else
                            {
                                myResultReliability = false;
                            }
                        }
                        else if (nodeName.equals(DETECTED_COUNTER_NODENAME))
                        {
                            myAckPaDetected = Integer.parseInt(testRepNode
                                .getFirstChild().getNodeValue().trim());
                        }
                        else if (nodeName.equals(MISSED_COUNTER_NODENAME))
                        {
                            myAckPaMissed = Integer.parseInt(testRepNode
                                .getFirstChild().getNodeValue().trim());
                        }
                        else if (nodeName.equals(FALSE_COUNTER_NODENAME))
                        {
                            myFalseAckPa = Integer.parseInt(testRepNode
                                .getFirstChild().getNodeValue().trim());
                        }
                        else if (nodeName.equals(IDLE_PERIOD_NODENAME))
                        {
                            myIdlePeriod = Integer.parseInt(testRepNode
                                .getFirstChild().getNodeValue().trim());
                        }

                    }
                    catch (Exception e)
                    {
                        // Errors are logged per child, and parsing continues with the next
                        // sibling.
                        myLogger.error("Error in parsing data, node "
                            + nodeName + ": " + e.getMessage()
                            + ". Continuing to next node.");
                    }

                }

            }

        }

    }

    /**
     * Returns throughput Percentage for LTE UL tests.
     * 
     * @return
     */
    public float getThroughputPercentage()
    {
        return myThroughputPercentage;
    }

    /**
     * Returns received blocks for LTE UL tests.
     * 
     * @return
     */
    public int getReceivedBlocks()
    {
        return myReceivedBlocks;
    }

    /**
     * Returns unreceived blocks for LTE UL tests.
     * 
     * @return
     */
    public int getUnreceivedBlocks()
    {
        return myUnreceivedBlocks;
    }

    /**
     * 
     * Returns received bits for LTE UL tests.
     * 
     * @return
     */
    public int getReceivedBits()
    {
        return myReceivedBits;
    }

    /**
     * 
     * Returns defected bits for LTE UL tests.
     * 
     * @return
     */
    public int getDefectedBits()
    {
        return myDefectedBits;
    }

    /**
     * Returns true if result status for UL tests is ok
     * 
     * @return
     */
    public boolean isResultReliable()
    {
        return myResultReliability;
    }

    /**
     * Returns ackPaDetectedPercentage value for LTE UL CCM tests.
     * 
     * @return
     */
    public float getAckPaDetectedPercentage()
    {
        return myAckPaDetectedPercentage;
    }

    /**
     * Returns false ACK PA percentage value for LTE UL CCM tests.
     * 
     * @return
     */
    public float getFalseAckPaPercentage()
    {
        return myFalseAckPaPercentage;
    }

    /**
     * Returns ackPaDetected value for LTE UL CCM tests.
     * 
     * @return
     */
    public int getAckPaDetected()
    {
        return myAckPaDetected;
    }

    /**
     * Returns ackPaMissed value for LTE UL CCM tests.
     * 
     * @return
     */
    public int getAckPaMissed()
    {
        return myAckPaMissed;
    }

    /**
     * Returns falseAckPa value for LTE UL CCM tests.
     * 
     * @return
     */
    public int getFalseAckPa()
    {
        return myFalseAckPa;
    }

    /**
     * Returns idlePeriod value for LTE UL CCM tests
     * 
     * @return
     */
    public int getIdlePeriod()
    {
        return myIdlePeriod;
    }

    // private members for all parameters
    private float myThroughputPercentage = -1;

    private int myReceivedBlocks = -1;

    private int myUnreceivedBlocks = -1;

    private int myReceivedBits = -1;

    private int myDefectedBits = -1;

    /**
     * Defaults to false, so a missing result status reads as unreliable.
     */
    private boolean myResultReliability;

    /**
     * -1 marks a percentage or counter that the message did not report.
     */
    private float myAckPaDetectedPercentage = -1;

    private float myFalseAckPaPercentage = -1;

    private int myAckPaDetected = -1;

    private int myAckPaMissed = -1;

    private int myFalseAckPa = -1;

    private int myIdlePeriod = -1;

    // xml node names used in parsing
    private static final String TEST_REPORT_DATA_LTE_UL_TP_NODENAME = "TestReportDataLTEUpLinkTP";

    private static final String THROUGHPUT_PERCENTAGE_NODENAME = "_throughputPercentage";

    private static final String RECEIVED_BLOCKS_NODENAME = "_receivedBlocks";

    private static final String UNRECEIVED_BLOCKS_NODENAME = "_unreceivedBlocks";

    private static final String TEST_REPORT_DATA_LTE_UL_CCM_NODENAME = "TestReportDataLTEUpLinkCCM";

    private static final String DETECTION_PERCENTAGE_NODENAME = "_detectionPercentage";

    private static final String FALSE_DETECTION_PERCENTAGE_NODENAME = "_falseDetectionPercentage";

    private static final String RESULT_STATUS_NODENAME = "_resultStatus";

    private static final String DETECTED_COUNTER_NODENAME = "_detectedCounter";

    private static final String MISSED_COUNTER_NODENAME = "_missedCounter";

    private static final String FALSE_COUNTER_NODENAME = "_falseCounter";

    private static final String IDLE_PERIOD_NODENAME = "_idlePeriodCounter";

    private static final String RECEIVED_BITS_NODENAME = "_receivedBits";

    private static final String DEFECTED_BITS_NODENAME = "_defectedBits";

    private Logger myLogger;

}
