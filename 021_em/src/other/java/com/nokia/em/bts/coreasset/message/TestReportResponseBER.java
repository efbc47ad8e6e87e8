package com.nokia.em.bts.coreasset.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Test report message for the UL/DL BER tests and the WiMax DL BER test.<br>
 * Extends BTSMessage using object variables for storing test result data.
 * Classes using this class are supposed to have knowledge about the tests and
 * thus reading the test report data directly from here is reasonable.
 */
public class TestReportResponseBER
    extends BTSMessage
{

    /**
     * A constructor for the class TestReportResponseBER that sets all BER
     * test result values directly.
     *
     * @param intSeqNbr
     *                Sequence number of message
     * @param fltBerPercentage
     *                BER percentage
     * @param fltBlerPercentage
     *                BLER percentage
     * @param blnATMSynchronized
     *                ATM synchronization state
     * @param blnATMResponding
     *                ATM responding state
     * @param intReceivedBits
     *                Number of received bits
     * @param intDefectedBits
     *                Number of defected bits
     * @param intCrcErrorCount
     *                Number of CRC errors
     * @param intCountedFrames
     *                Number of counted frames
     * @param intUnsynchrFrames
     *                Number of unsynchronized frames
     */
    public TestReportResponseBER(int intSeqNbr,
                                 float fltBerPercentage,
                                 float fltBlerPercentage,
                                 boolean blnATMSynchronized,
                                 boolean blnATMResponding,
                                 int intReceivedBits,
                                 int intDefectedBits,
                                 int intCrcErrorCount,
                                 int intCountedFrames,
                                 int intUnsynchrFrames)
    {
        // Every value is stored exactly as given, with no range check, so a caller can pass -1 to
        // mark a value as absent, matching the field defaults.
        super(intSeqNbr);
        myBerPercentage = fltBerPercentage;
        myBlerPercentage = fltBlerPercentage;
        myATMSynchronized = blnATMSynchronized;
        myATMResponding = blnATMResponding;
        myReceivedBits = intReceivedBits;
        myDefectedBits = intDefectedBits;
        myCrcErrorCount = intCrcErrorCount;
        myCountedFrames = intCountedFrames;
        myUnsynchrFrames = intUnsynchrFrames;
    }

    /**
     * A constructor for the class TestReportResponseBER that parses the test
     * result values from the given DOM node.
     *
     * @param intSeqNbr
     *                Sequence number of message
     * @param xmlNode
     *                DOM node of the message.
     */
    public TestReportResponseBER(int intSeqNbr, Node xmlNode)
        throws Exception
    {
        // Fields not found in the XML keep their declared defaults: -1 for numbers and false for
        // flags. Callers cannot tell "absent" from a reported -1 or false.
        super(intSeqNbr);

        // Parse the different nodes.
        NodeList nodeList = xmlNode.getChildNodes();
        // Declared outside the loops so that the catch blocks can log the name of the child that
        // failed to parse.
        String nodeName = "";
        for (int i = 0; i < nodeList.getLength(); i++)
        {
            Node node = nodeList.item(i);

            // See if ATM-status-node
            if ((node.getNodeName().equals(ATM_RESPONDING_NODENAME) == true)
                || (node.getNodeName().equals(BB_RESPONDING_NODENAME) == true))
            {
                myATMResponding = Boolean.valueOf(node.getFirstChild()
                    .getNodeValue().trim());

                // Stops scanning all later siblings when responding is false. Any
                // TestReportDataBER or WiMax block after this element is skipped, and its fields
                // keep their defaults.
                if (!isATMResponding())
                {
                    break; // if ATM is not responding to control
                }
            }

            // See if the node is a UL or DL BER test
            else if (node.getNodeName().equals(TEST_REPORT_DATA_BER_NODENAME) == true)
            {
                // Each child is parsed in its own try block, so one bad value is logged and
                // skipped without losing the other fields.
                NodeList testRepNodeList = node.getChildNodes();
                for (int j = 0; j < testRepNodeList.getLength(); j++)
                {
                    try
                    {
                        Node testRepNode = testRepNodeList.item(j);
                        // Assigned before parsing so that, if parsing throws, the log names this
                        // node and not the previous one.
                        nodeName = testRepNode.getNodeName();

                        // Call the helper method to set parameters
                        // that are similar for all BER tests
                        parseCommonParameters(testRepNode, nodeName);

                        // parse out further the DL/UL specific parameters
                        if (nodeName.equals(ATM_SYNC_STATE_NODENAME))
                        {
                            // Boolean.valueOf never throws: any text other than "true" (ignoring
                            // case) gives false.
                            myATMSynchronized = Boolean.valueOf(testRepNode
                                .getFirstChild().getNodeValue().trim());
                        }
                        else if (nodeName.equals(BLER_PERCENTAGE_NODENAME))
                        {
                            myBlerPercentage = Float.parseFloat(testRepNode
                                .getFirstChild().getNodeValue().trim());
                        }
                        else if (nodeName.equals(CRC_ERROR_COUNT_NODENAME))
                        {
                            // Integer.parseInt throws NumberFormatException on empty or
                            // non-numeric text, including values such as "1.5". The catch below
                            // then logs it and keeps the default -1.
                            myCrcErrorCount = Integer.parseInt(testRepNode
                                .getFirstChild().getNodeValue().trim());
                        }
                        else if (nodeName.equals(COUNTED_FRAMES_NODENAME))
                        {
                            myCountedFrames = Integer.parseInt(testRepNode
                                .getFirstChild().getNodeValue().trim());
                        }
                        else if (nodeName.equals(UNSYNCHR_FRAMES_NODENAME))
                        {
                            myUnsynchrFrames = Integer.parseInt(testRepNode
                                .getFirstChild().getNodeValue().trim());
                        }
                    }
                    catch (Exception e)
                    {
                        // A child with no text content makes getFirstChild() return null, and the
                        // resulting NullPointerException is logged here as well.
                        myLogger.error("Error in parsing data, node "
                            + nodeName + ": " + e.getMessage()
                            + ". Continuing to next node.");
                    }
                }

            }

            // See if the node is a WiMax DL BER test
            else if (node.getNodeName().equals(TEST_REPORT_DATA_BER_WIMAX_NODENAME) == true)
            {
                // WiMax children also go through the common parser, so BER, received bits and
                // defected bits fill the same fields as in the UL/DL block.
                NodeList testRepNodeList = node.getChildNodes();
                for (int j = 0; j < testRepNodeList.getLength(); j++)
                {
                    try
                    {
                        Node testRepNode = testRepNodeList.item(j);
                        nodeName = testRepNode.getNodeName();

                        // Call the helper method to set parameters
                        // that are similar for all BER tests
                        parseCommonParameters(testRepNode, nodeName);

                        // parse out further the WiMax DL specific parameters
                        if (nodeName.equals(SYNC_STATE_NODENAME))
                        {
                            // Any value other than "true" reads as a false sync state.
                            mySyncState = Boolean.valueOf(testRepNode
                                .getFirstChild().getNodeValue().trim());
                        }
                        else if (nodeName.equals(PER_PERCENTAGE_NODENAME))
                        {
                            myPerPercentage = Float.parseFloat(testRepNode
                                .getFirstChild().getNodeValue().trim());
                        }
                        else if (nodeName.equals(RECEIVED_PACKETS_NODENAME))
                        {
                            myReceivedPackets = Integer.parseInt(testRepNode
                                .getFirstChild().getNodeValue().trim());
                        }
                        else if (nodeName.equals(DEFECTED_PACKETS_NODENAME))
                        {
                            myDefectedPackets = Integer.parseInt(testRepNode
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
        }
    }

    /**
     * Returns the BERPercentage value for BER tests. Valid data can be found
     * only with BER tests
     * 
     * @return
     */
    public float getBerPercentage()
    {
        return myBerPercentage;
    }

    /**
     * Returns the BLERPercentage value for DL and UL Ber tests. Valid data can
     * be found only with BER tests
     * 
     * @return
     */
    public float getBlerPercentage()
    {
        return myBlerPercentage;
    }

    /**
     * Returns the flag value ATMSynchronized. Valid data can be found only with
     * UL Ber tests
     * 
     * @return
     */
    public boolean isATMSynchronized()
    {
        return myATMSynchronized;
    }

    /**
     * Returns the flag value ATMResponding. Valid data can be found only with
     * UL and DL Ber tests.
     * 
     * @return
     */
    public boolean isATMResponding()
    {
        return myATMResponding;
    }

    /**
     * Returns the number of received bits.
     * 
     * @return
     */
    public int getReceivedBits()
    {
        return myReceivedBits;
    }

    /**
     * Returns the number of defected bits.
     * 
     * @return
     */
    public int getDefectedBits()
    {
        return myDefectedBits;
    }

    /**
     * Returns the number of CRC errors.
     * 
     * @return
     */
    public int getCrcErrorCount()
    {
        return myCrcErrorCount;
    }

    /**
     * Returns the number of counted frames.
     * 
     * @return
     */
    public int getCountedFrames()
    {
        return myCountedFrames;
    }

    /**
     * Returns the number of unsynchronized frames.
     * 
     * @return
     */
    public int getUnsynchrFrames()
    {
        return myUnsynchrFrames;
    }

    /**
     * Returns the syncState value for WiMax DL Ber test.
     * 
     * @return
     */
    public boolean getSyncState()
    {
        return mySyncState;
    }

    /**
     * Returns the PerPercentage value for WiMax DL Ber test.
     * 
     * @return
     */
    public float getPerPercentage()
    {
        return myPerPercentage;
    }

    /**
     * Returns the ReceivedPackets value for WiMax DL Ber test.
     * 
     * @return
     */
    public int getReceivedPackets()
    {
        return myReceivedPackets;
    }

    /**
     * Returns the DefectedPackets value for WiMax DL Ber test.
     * 
     * @return
     */
    public int getDefectedPackets()
    {
        return myDefectedPackets;
    }

    /**
     * Returns the Ack Percentage for UL tests.
     * 
     * @return
     */
    public float getAckPercentage()
    {
        return myAckPercentage;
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
     * Returns number of received Acknowledges for UL tests.
     * 
     * @return
     */
    public int getReceivedAcks()
    {
        return myReceivedAcks;
    }

    /**
     * Returns number of received Non-acknowledges for UL tests.
     * 
     * @return
     */
    public int getReceivedNacks()
    {
        return myReceivedNacks;
    }

    /**
     * Returns throughput Percentage for UL tests.
     * 
     * @return
     */
    public float getThroughputPercentage()
    {
        return myThroughputPercentage;
    }

    /**
     * Returns received blocks for UL tests.
     * 
     * @return
     */
    public int getReceivedBlocks()
    {
        return myReceivedBlocks;
    }

    /**
     * Returns unreceived blocks for UL tests.
     * 
     * @return
     */
    public int getUnreceivedBlocks()
    {
        return myUnreceivedBlocks;
    }

    // private members for all parameters
    private float myBerPercentage = -1;

    /**
     * -1 marks "not reported" for the numeric fields, since a valid count or percentage is never
     * negative.
     */
    private float myBlerPercentage = -1;

    /**
     * Flags default to false, so an absent element reads the same as a reported false.
     */
    private boolean myATMSynchronized;

    private boolean myATMResponding;

    private int myReceivedBits = -1;

    private int myDefectedBits = -1;

    private int myCrcErrorCount = -1;

    private int myCountedFrames = -1;

    private int myUnsynchrFrames = -1;

    private float myPerPercentage = -1;

    private boolean mySyncState;

    private int myReceivedPackets = -1;

    private int myDefectedPackets = -1;

    /**
     * The ack, reliability, throughput and block fields below are never assigned in this class.
     * Their getters always return -1, or false for reliability.
     */
    private float myAckPercentage = -1;

    private boolean myResultReliability;

    private int myReceivedAcks = -1;

    private int myReceivedNacks = -1;

    private float myThroughputPercentage = -1;

    private int myReceivedBlocks = -1;

    private int myUnreceivedBlocks = -1;

    // xml node names used in parsing
    private static final String ATM_RESPONDING_NODENAME = "_atmResponding";
    private static final String TEST_REPORT_DATA_BER_NODENAME = "TestReportDataBER";
    private static final String ATM_SYNC_STATE_NODENAME = "_atmSyncState";
    private static final String BER_PERCENTAGE_NODENAME = "_berPercentage";
    private static final String BLER_PERCENTAGE_NODENAME = "_blerPercentage";
    private static final String RECEIVED_BITS_NODENAME = "_receivedBits";
    private static final String DEFECTED_BITS_NODENAME = "_defectedBits";
    private static final String CRC_ERROR_COUNT_NODENAME = "_crcErrorCount";
    private static final String COUNTED_FRAMES_NODENAME = "_countedFrames";
    private static final String UNSYNCHR_FRAMES_NODENAME = "_unsynchrFrames";
    private static final String TEST_REPORT_DATA_BER_WIMAX_NODENAME = "TestReportDataWimaxBER";
    private static final String BB_RESPONDING_NODENAME = "_bbResponding";
    private static final String PER_PERCENTAGE_NODENAME = "_perPercentage";
    private static final String SYNC_STATE_NODENAME = "_syncState";
    private static final String RECEIVED_PACKETS_NODENAME = "_receivedPackets";
    private static final String DEFECTED_PACKETS_NODENAME = "_defectedPackets";
    private static final String TEST_REPORT_DATA_LTE_UL_TP_NODENAME = "TestReportDataLTEUpLinkTP";
    private static final String THROUGHPUT_PERCENTAGE_NODENAME = "_throughputPercentage";
    private static final String RECEIVED_BLOCKS_NODENAME = "_receivedBlocks";
    private static final String UNRECEIVED_BLOCKS_NODENAME = "_unreceivedBlocks";
    private static final String TEST_REPORT_DATA_LTE_UL_CCM_NODENAME = "TestReportDataLTEUpLinkCCM";
    private static final String ACK_PERCENTAGE_NODENAME = "_ackPercentage";
    private static final String RESULT_STATUS_NODENAME = "_resultStatus";
    private static final String RECEIVED_ACKS_NODENAME = "_receivedAcks";
    private static final String RECEIVED_NACKS_NODENAME = "_receivedNacks";

    /**
     * Created per instance from the runtime class, so a subclass logs under its own name.
     */
    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * A helper function for parsing values for parameters that are common to
     * all BER tests.
     * 
     * @param node
     * @param nodeName
     */
    private void parseCommonParameters(Node node, String nodeName)
    {

        // parse out the BER parameter node-name
        if (nodeName.equals(BER_PERCENTAGE_NODENAME))
        {
            myBerPercentage = Float.parseFloat(node.getFirstChild()
                .getNodeValue().trim());
        }
        // parse out the ReceivedBits parameter node-name
        else if (nodeName.equals(RECEIVED_BITS_NODENAME))
        {
            myReceivedBits = Integer.parseInt(node.getFirstChild()
                .getNodeValue().trim());
        }
        // parse out the Defected bits parameter node-name
        else if (nodeName.equals(DEFECTED_BITS_NODENAME))
        {
            myDefectedBits = Integer.parseInt(node.getFirstChild()
                .getNodeValue().trim());
        }

    }

}
