/*
 * Holds the results of a test report, filled field by field by the first constructor or read from
 * the child elements of a parsed XML reply. The XML constructor scans the direct children of the
 * reply once, and a responding flag can stop that scan early. The children of each data block are
 * read into float, int or boolean fields. A shared helper handles the BER and bit-count fields
 * that both block kinds carry. Numeric fields start at -1 and booleans at false, so a getter
 * returns these values for any field that was not set.
 */
package com.nokia.em.bts.coreasset.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TestReportResponseBER
    extends BTSMessage
{
	/**
	 * A field keeps -1 when the constructor does not set it, when its element is absent, or when
	 * its text fails to parse.
	 */
	private float       myBerPercentage = -1;
	private float       myBlerPercentage = -1;
	private boolean		myATMSynchronized;
	private boolean		myATMResponding;
	private int			myReceivedBits = -1;
	private int			myDefectedBits = -1;
    private int			myCrcErrorCount = -1;
    private int			myCountedFrames = -1;
    private int			myUnsynchrFrames = -1;
	private float       myPerPercentage = -1;
	private boolean     mySyncState;
    private int			myReceivedPackets = -1;
    private int			myDefectedPackets = -1;
	private float       myAckPercentage = -1;
	private boolean		myResultReliability;
	private int			myReceivedAcks = -1;
	private int			myReceivedNacks = -1;
	private float       myThroughputPercentage  = -1;
	private int			myReceivedBlocks = -1;
	private int			myUnreceivedBlocks = -1;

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
     * Logger for this instance, keyed on the runtime class; it reports elements whose value fails
     * to parse.
     */
    private Logger	myLogger = Logger.getLogger(getClass());

    public TestReportResponseBER(int aMessageId,
                                 float    aBerPercentage,
                                 float    aBlerPercentage,
						         boolean  aATMSynchronized,
						         boolean  aATMResponding,
							     int      aReceivedBits,
							     int      aDefectedBits,
							     int      aCrcErrorCount,
							     int      aCountedFrames,
							     int      aUnsynchrFrames)
	{
		super(aMessageId);
		myBerPercentage = aBerPercentage;
		myBlerPercentage = aBlerPercentage;
		myATMSynchronized = aATMSynchronized;
		myATMResponding = aATMResponding;
		myReceivedBits = aReceivedBits;
		myDefectedBits = aDefectedBits;
		myCrcErrorCount = aCrcErrorCount;
		myCountedFrames = aCountedFrames;
		myUnsynchrFrames = aUnsynchrFrames;
	}
    
    public TestReportResponseBER(int aMessageId, Node aMessage) throws Exception
	{
        super(aMessageId);
        
		NodeList		nl_Node;
        String          nodename = "";

        // Only direct children of aMessage are examined, so the flag and the data blocks must sit
        // immediately under it. Whitespace text nodes have names such as #text and match no
        // branch.
        nl_Node = aMessage.getChildNodes();

        // loop through each child nodes under TestReportResponseBER 
        for (int i = 0; i < nl_Node.getLength(); i++)
        {
            Node nd_Node = nl_Node.item(i);
    
            // check, for atm responding flag. 
			if (nd_Node.getNodeName().equals(ATM_RESPONDING_NODENAME) ||
                nd_Node.getNodeName().equals(BB_RESPONDING_NODENAME))
			{
				// _atmResponding and _bbResponding both write this same field. Boolean.valueOf
				// gives true only for the text true in any letter case, so yes or 1 read as false.
				// A missing text child throws here, and with no try at this level the exception
				// leaves the constructor. When the flag is false, the break skips all later
				// siblings, but blocks that came before the flag stay parsed. If there is no flag
				// element, the field stays false and the scan runs to the end.
				myATMResponding = Boolean.valueOf(nd_Node.getFirstChild().getNodeValue().trim()).booleanValue();

                // do not parse anymore if atm is not responding.
                if (! isATMResponding())
                    break;
				
			} // END ATM responding flag
            else if (nd_Node.getNodeName().equals(TEST_REPORT_DATA_BER_NODENAME))
            {					
                // Children of the GSM block are read one by one. The try sits inside the loop, so
                // one bad element is logged and skipped while the rest are still read.
                NodeList        nl_Data = nd_Node.getChildNodes();

                // loop through elements under TestReportDataBER
                for (int t = 0 ; t < nl_Data.getLength(); t++)
                {	
                    try {
                        Node 		nd_Data = nl_Data.item(t);

                        // nodename is declared outside the try so that the catch can name the
                        // element that failed.
                        nodename = nd_Data.getNodeName();

                        // parse common GSM parameters.
                        parseCommonParameters(nd_Data, nodename);

                        // parseCommonParameters has already handled the BER and bit-count names,
                        // which this chain never tests, so each element sets at most one field.
                        // Example: <_crcErrorCount> 12 </_crcErrorCount> trims to 12 and sets
                        // myCrcErrorCount. A text of 1.5 there throws NumberFormatException, is
                        // logged, and the field keeps -1.
                        if (nodename.equals(ATM_SYNC_STATE_NODENAME))
                            myATMSynchronized = Boolean.valueOf(nd_Data.getFirstChild().getNodeValue().trim()).booleanValue();
                        else if (nodename.equals(BLER_PERCENTAGE_NODENAME))
                            myBlerPercentage = Float.parseFloat(nd_Data.getFirstChild().getNodeValue().trim());
                        else if (nodename.equals(CRC_ERROR_COUNT_NODENAME))
                            myCrcErrorCount = Integer.parseInt(nd_Data.getFirstChild().getNodeValue().trim());
                        else if (nodename.equals(COUNTED_FRAMES_NODENAME))
                            myCountedFrames = Integer.parseInt(nd_Data.getFirstChild().getNodeValue().trim());
                        else if (nodename.equals(UNSYNCHR_FRAMES_NODENAME))
                            myUnsynchrFrames = Integer.parseInt(nd_Data.getFirstChild().getNodeValue().trim());
                    }
                    catch (Exception exc)
                    {
                        // Logs only the exception message, not the stack trace, then moves on to
                        // the next sibling.
                        myLogger.error( "Error in parsing data, node " + nodename + ": " + exc.getMessage() + ". Continuing to next node.");
                    }
                } // END for (int t = 0 ; t < nl_Data.getLength(); t++)
            } // END else if (nd_Node.getNodeName().equals(TEST_REPORT_DATA_BER_NODENAME))
            else if (nd_Node.getNodeName().equals(TEST_REPORT_DATA_BER_WIMAX_NODENAME))
            {
                // The WiMAX block follows the same per-element try-and-log pattern and shares the
                // BER and bit fields with the GSM block. If both blocks appear, the one later in
                // document order overwrites those shared fields.
                NodeList nl_Data = nd_Node.getChildNodes();

                for (int t = 0 ; t < nl_Data.getLength(); t++)
                {
                    try {
                        Node nd_Data = nl_Data.item(t);

                        nodename = nd_Data.getNodeName();

                        // parse common WIMAX parameters.
                        parseCommonParameters(nd_Data, nodename);

                        // mySyncState is separate from myATMSynchronized: the WiMAX block sets
                        // only this field, and the GSM block sets only the ATM one.
                        if (nodename.equals(SYNC_STATE_NODENAME))
                            mySyncState = Boolean.valueOf(nd_Data.getFirstChild().getNodeValue().trim()).booleanValue();
                        else if (nodename.equals(PER_PERCENTAGE_NODENAME))
                            myPerPercentage = Float.parseFloat(nd_Data.getFirstChild().getNodeValue().trim());
                        else if (nodename.equals(RECEIVED_PACKETS_NODENAME))
                            myReceivedPackets = Integer.parseInt(nd_Data.getFirstChild().getNodeValue().trim());
                        else if (nodename.equals(DEFECTED_PACKETS_NODENAME))
                            myDefectedPackets = Integer.parseInt(nd_Data.getFirstChild().getNodeValue().trim());
                    }
                    catch (Exception exc)
                    {
                        myLogger.error( "Error in parsing data, node " + nodename + ": " + exc.getMessage() + ". Continuing to next node.");
                    }
                } // END for (int t = 0 ; t < nl_Data.getLength(); t++)
            } // END else if (nd_Node.getNodeName().equals(TEST_REPORT_DATA_BER_WIMAX_NODENAME))
        }
    }
    
	public float getBerPercentage()
    {
        return myBerPercentage;
    }

	public float getBlerPercentage()
    {
        return myBlerPercentage;
    }

	public boolean isATMSynchronized()
    {
        return myATMSynchronized;
    }

	/**
	 * The XML constructor also reads this while scanning, so it reflects the flag as soon as that
	 * element has been seen.
	 */
	public boolean isATMResponding()
    {
        return myATMResponding;
    }

	public int getReceivedBits()
    {
        return myReceivedBits;
    }

	public int getDefectedBits()
    {
        return myDefectedBits;
    }

	public int getCrcErrorCount()
    {
        return myCrcErrorCount;
    }

	public int getCountedFrames()
    {
        return myCountedFrames;
    }

	public int getUnsynchrFrames()
    {
        return myUnsynchrFrames;
    }

	public boolean getSyncState()
    {
        return mySyncState;
    }

	public float getPerPercentage()
    {
        return myPerPercentage;
    }

	public int getReceivedPackets()
    {
        return myReceivedPackets;
    }

	public int getDefectedPackets()
    {
        return myDefectedPackets;
    }

	public float getAckPercentage()
    {
        return myAckPercentage;
    }

	public boolean isResultReliable()
    {
        return myResultReliability;
    }

	public int getReceivedAcks()
    {
        return myReceivedAcks;
    }

	public int getReceivedNacks()
    {
        return myReceivedNacks;
    }

	public float getThroughputPercentage()
    {
        return myThroughputPercentage;
    }

	public int getReceivedBlocks()
    {
        return myReceivedBlocks;
    }

	public int getUnreceivedBlocks()
    {
        return myUnreceivedBlocks;
    }

    /**
     * Sets the BER percentage and the received and defected bit counts from the element's first
     * child text, and ignores any other name. Parse errors and a missing child are not caught
     * here; they reach the caller's per-element catch. Example: _berPercentage with text 0.25
     * stores 0.25f.
     */
    private void parseCommonParameters(Node aNode, String aNodename)
    {
        if (aNodename.equals(BER_PERCENTAGE_NODENAME))
            myBerPercentage = Float.parseFloat(aNode.getFirstChild().getNodeValue().trim());
        else if (aNodename.equals(RECEIVED_BITS_NODENAME))
            myReceivedBits = Integer.parseInt(aNode.getFirstChild().getNodeValue().trim());
        else if (aNodename.equals(DEFECTED_BITS_NODENAME))
            myDefectedBits = Integer.parseInt(aNode.getFirstChild().getNodeValue().trim());
    }
}
