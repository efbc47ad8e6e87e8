package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This message is sent by BTS CoreAsset as a reply to a test results request
 * TestReportRequest.java for test BER test.
 * 
 */
public class TestReportResponseBER extends BTSInboundMessage {
	/**
	 * Constructor.
	 * 
	 * @param intSeqNbr
	 *            the sequence number of the request
	 * @param fltBerPercentage
	 *            bit error rate percentage
	 * @param fltBlerPercentage
	 *            block error rate percentage
	 * @param blnATMSynchronized
	 *            true, if ATM is synchronized, otherwise false
	 * @param blnATMResponding
	 *            true, if ATM is responding, otherwise false
	 * @param longReceivedBits
	 *            received bits count
	 * @param longDefectedBits
	 *            defected bits count
	 * @param longCrcErrorCount
	 *            CRC error count
	 * @param longCountedFrames
	 *            counted frames count
	 * @param longUnsynchrFrames
	 *            unsynchrFrames count
	 */
	@SuppressWarnings("hiding")
	public TestReportResponseBER(int intSeqNbr, float fltBerPercentage,
			float fltBlerPercentage, boolean blnATMSynchronized,
			boolean blnATMResponding, long longReceivedBits,
			long longDefectedBits, long longCrcErrorCount,
			long longCountedFrames, long longUnsynchrFrames) {
		super(intSeqNbr);

		this.myBerPercentage = fltBerPercentage;
		this.myBlerPercentage = fltBlerPercentage;
		this.myATMSynchronized = blnATMSynchronized;
		this.myATMResponding = blnATMResponding;
		this.myReceivedBits = longReceivedBits;
		this.myDefectedBits = longDefectedBits;
		this.myCrcErrorCount = longCrcErrorCount;
		this.myCountedFrames = longCountedFrames;
		this.myUnsynchrFrames = longUnsynchrFrames;
	}

	/**
	 * Constructor. The _responseData node contains either "_atmResponding" or
	 * "_bbResponding" parameter, depending on the requested test. For Wimax
	 * test, _responseData node contains TestReportDataWimaxBER. Otherwise
	 * _responseData node contains TestReportDataBER. TestReportDataBER
	 * implements the following BER specific parameters: _crcErrorCount,
	 * _countedFrames and _unsynchrFrames but these are not implemented for Wimax
	 * BER test, a default value (-1) of the variable is used.
	 * 
	 * @param intSeqNbr
	 *            the sequence number of the request
	 * @param xmlNode
	 *            the parent node containing the String to be parsed
	 * @throws Exception
	 *             If the test report response contents can't be parsed.
	 */
	public TestReportResponseBER(int intSeqNbr, Node xmlNode) throws Exception {

		// Every numeric field starts at -1 and every boolean at false, so a field stays at that
		// default when its element is absent, fails to parse, or is never reached.
		super(intSeqNbr);
		NodeList nodeList;
		NodeList testRepNodeList;
		Node node;
		Node testRepNode;
		String nodeName = "";

		// Only direct children of xmlNode are scanned, unlike TestReportResponse, which searches
		// the whole owner document.
		nodeList = xmlNode.getChildNodes();

		for (int i = 0; i < nodeList.getLength(); i++) {
			node = nodeList.item(i);

			// Both tags set the same field, so for either test type the result is read through
			// isATMResponding.
			if (node.getNodeName().equals(ATM_RESPONDING_NODENAME)
					|| node.getNodeName().equals(BB_RESPONDING_NODENAME)) {

				// Boolean.valueOf gives true only for "true" ignoring case; any other text gives
				// false and stops parsing below.
				this.myATMResponding = Boolean.valueOf(node.getFirstChild()
						.getNodeValue().trim());
				// No more parsing is done if the unit is not responding.
				if (!isATMResponding()) {
					// Returns early, so data elements after a non-responding flag are never read;
					// data elements placed before the flag have already been parsed.
					return;
				}
			} else if (node.getNodeName().equals(TEST_REPORT_DATA_BER_NODENAME)) {
				testRepNodeList = node.getChildNodes();

				for (int j = 0; j < testRepNodeList.getLength(); j++) {
					// Each child is wrapped separately, so one bad or empty value is logged and
					// skipped while its siblings are still parsed.
					try {
						// Text and whitespace nodes also pass through here; they match no name and
						// are ignored.
						testRepNode = testRepNodeList.item(j);
						nodeName = testRepNode.getNodeName();

						// Handles the BER, received-bits and defected-bits elements shared by both
						// report kinds; the if chain below then finds no match for those names.
						this.parseCommonParameters(testRepNode, nodeName);

						if (nodeName.equals(ATM_SYNC_STATE_NODENAME)) {
							this.myATMSynchronized = Boolean
									.valueOf(testRepNode.getFirstChild()
											.getNodeValue().trim());
						} else if (nodeName.equals(BLER_PERCENTAGE_NODENAME)) {
							this.myBlerPercentage = Float
									.parseFloat(testRepNode.getFirstChild()
											.getNodeValue().trim());
						} else if (nodeName.equals(CRC_ERROR_COUNT_NODENAME)) {
							this.myCrcErrorCount = Long
									.parseLong(testRepNode.getFirstChild()
											.getNodeValue().trim());
						} else if (nodeName.equals(COUNTED_FRAMES_NODENAME)) {
							this.myCountedFrames = Long
									.parseLong(testRepNode.getFirstChild()
											.getNodeValue().trim());
						} else if (nodeName.equals(UNSYNCHR_FRAMES_NODENAME)) {
							this.myUnsynchrFrames = Long
									.parseLong(testRepNode.getFirstChild()
											.getNodeValue().trim());
						}
					} catch (Exception e) {
						myLogger.error("Error in parsing data, node "
								+ nodeName + ": " + e.getMessage()
								+ ". Continuing to next node.");
					}
				}
			} else if (node.getNodeName().equals(
					TEST_REPORT_DATA_BER_WIMAX_NODENAME)) {
				// Wimax reports fill mySyncState, myPerPercentage and the packet counts, while the
				// CRC, frame and BLER fields keep their -1 default.
				testRepNodeList = node.getChildNodes();

				for (int j = 0; j < testRepNodeList.getLength(); j++) {
					try {
						testRepNode = testRepNodeList.item(j);
						nodeName = testRepNode.getNodeName();

						this.parseCommonParameters(testRepNode, nodeName);

						if (nodeName.equals(SYNC_STATE_NODENAME)) {
							this.mySyncState = Boolean
									.valueOf(testRepNode.getFirstChild()
											.getNodeValue().trim());
						} else if (nodeName.equals(PER_PERCENTAGE_NODENAME)) {
							this.myPerPercentage = Float
									.parseFloat(testRepNode.getFirstChild()
											.getNodeValue().trim());
						} else if (nodeName.equals(RECEIVED_PACKETS_NODENAME)) {
							// Packet counts are parsed as int, so a value beyond the int range
							// throws NumberFormatException and is logged and skipped.
							this.myReceivedPackets = Integer
									.parseInt(testRepNode.getFirstChild()
											.getNodeValue().trim());
						} else if (nodeName.equals(DEFECTED_PACKETS_NODENAME)) {
							this.myDefectedPackets = Integer
									.parseInt(testRepNode.getFirstChild()
											.getNodeValue().trim());
						}
					} catch (Exception e) {
						// The logged name is that of the node that failed, because nodeName is set
						// before any parsing is attempted.
						myLogger.error("Error in parsing data, node "
								+ nodeName + ": " + e.getMessage()
								+ ". Continuing to next node.");
					}
				}
			}
		}
	}

	/**
	 * Gets the BER percentage.
	 * 
	 * @return the BER percentage
	 */
	public float getBerPercentage() {
		return this.myBerPercentage;
	}

	/**
	 * Gets the BLER percentage.
	 * 
	 * @return the BLER percentage
	 */
	public float getBlerPercentage() {
		return this.myBlerPercentage;
	}

	/**
	 * Gets the ATM synchronization state.
	 * 
	 * @return true, if ATM is synchronized, otherwise false
	 */
	public boolean isATMSynchronized() {
		return this.myATMSynchronized;
	}

	/**
	 * Gets the ATM responding state.
	 * 
	 * @return true, if ATM is responding, otherwise false
	 */
	public boolean isATMResponding() {
		// False also when no responding element was present, not only when the unit reported
		// false.
		return this.myATMResponding;
	}

	/**
	 * Gets the received bits count.
	 * 
	 * @return the number of the received bits
	 */
	public long getReceivedBits() {
		return this.myReceivedBits;
	}

	/**
	 * Gets the defected bits count.
	 * 
	 * @return the number of the defected bits
	 */
	public long getDefectedBits() {
		return this.myDefectedBits;
	}

	/**
	 * Gets the CRC error count.
	 * 
	 * @return the number of the CRC errors
	 */
	public long getCrcErrorCount() {
		return this.myCrcErrorCount;
	}

	/**
	 * Gets the counted frames count.
	 * 
	 * @return the number of the counted frames
	 */
	public long getCountedFrames() {
		return this.myCountedFrames;
	}

	/**
	 * Gets the unsynchronized frames count.
	 * 
	 * @return the number of the unsynchronized frames
	 */
	public long getUnsynchrFrames() {
		return this.myUnsynchrFrames;
	}

	/**
	 * Gets the recieved sync state.
	 * 
	 * @return the recieved sync state
	 */
	public boolean getSyncState() {
		return this.mySyncState;
	}

	/**
	 * Gets the packet err percentage.
	 * 
	 * @return the packet err percentage
	 */
	public float getPerPercentage() {
		return this.myPerPercentage;
	}

	/**
	 * Gets the received packets.
	 * 
	 * @return the received packets
	 */
	public int getReceivedPackets() {
		return this.myReceivedPackets;
	}

	/**
	 * Gets the defected packets.
	 * 
	 * @return the defected packets
	 */
	public int getDefectedPackets() {
		return this.myDefectedPackets;
	}

	/**
	 * Gets the ack error percentage.
	 * 
	 * @return the ack error percentage
	 */
	public float getAckPercentage() {
		// Never set by either constructor, so it always returns the -1 default.
		return this.myAckPercentage;
	}

	/**
	 * Gets true if result is reliable.
	 * 
	 * @return true, if reliable result
	 */
	public boolean isResultReliable() {
		// Never set by either constructor, so it always returns false.
		return this.myResultReliability;
	}

	/**
	 * Gets received ACKS count.
	 * 
	 * @return received ACKS count
	 */
	public long getReceivedAcks() {
		// Never set by either constructor, so it always returns the -1 default.
		return this.myReceivedAcks;
	}

	/**
	 * Gets received NACKS count.
	 * 
	 * @return received NACKS count
	 */
	public long getReceivedNacks() {
		return this.myReceivedNacks;
	}

	/**
	 * Throws NumberFormatException on a malformed number and NullPointerException on an empty
	 * element; the callers catch both for each node.
	 */
	private void parseCommonParameters(Node node, String nodeName) {
		if (nodeName.equals(BER_PERCENTAGE_NODENAME)) {
			this.myBerPercentage = Float.parseFloat(node.getFirstChild()
					.getNodeValue().trim());
		} else if (nodeName.equals(RECEIVED_BITS_NODENAME)) {
			this.myReceivedBits = Long.parseLong(node.getFirstChild()
					.getNodeValue().trim());
		} else if (nodeName.equals(DEFECTED_BITS_NODENAME)) {
			this.myDefectedBits = Long.parseLong(node.getFirstChild()
					.getNodeValue().trim());
		}
	}

	/**
	 * Gets the throughput percentage result value.
	 * 
	 * @return the throughput percentage result value
	 */
	public float getThroughputPercentage() {
		// Never set in this class, so it always returns the -1 default.
		return this.myThroughputPercentage;
	}

	/**
	 * Gets the received blocks count.
	 * 
	 * @return the received blocks count
	 */
	public long getReceivedBlocks() {
		return this.myReceivedBlocks;
	}

	/**
	 * Gets the unreceived blocks count.
	 * 
	 * @return the unreceived blocks count
	 */
	public long getUnreceivedBlocks() {
		return this.myUnreceivedBlocks;
	}

	/**
	 * A -1 value means not reported, since a real measured count or percentage is not negative.
	 */
	private float myBerPercentage = -1;
	private float myBlerPercentage = -1;
	private boolean myATMSynchronized;
	private boolean myATMResponding;
	private long myReceivedBits = -1;
	private long myDefectedBits = -1;
	private long myCrcErrorCount = -1;
	private long myCountedFrames = -1;
	private long myUnsynchrFrames = -1;
	private float myPerPercentage = -1;
	private boolean mySyncState;
	private int myReceivedPackets = -1;
	private int myDefectedPackets = -1;
	private float myAckPercentage = -1;
	private boolean myResultReliability;
	private long myReceivedAcks = -1;
	private long myReceivedNacks = -1;
	private float myThroughputPercentage = -1;
	private long myReceivedBlocks = -1;
	private long myUnreceivedBlocks = -1;

	private static final String ATM_RESPONDING_NODENAME = "_atmResponding"; // atm
																			// responding
																			// node
																			// name
	private static final String TEST_REPORT_DATA_BER_NODENAME = "TestReportDataBER"; // BER
																						// test
																						// report
																						// node
																						// name
	private static final String ATM_SYNC_STATE_NODENAME = "_atmSyncState"; // atm
																			// state
																			// node
																			// name
	private static final String BER_PERCENTAGE_NODENAME = "_berPercentage"; // BER
																			// node
																			// name
	private static final String BLER_PERCENTAGE_NODENAME = "_blerPercentage"; // BLER
																				// node
																				// name
	private static final String RECEIVED_BITS_NODENAME = "_receivedBits"; // received
																			// bits
																			// node
																			// name
	private static final String DEFECTED_BITS_NODENAME = "_defectedBits"; // defected
																			// bits
																			// node
																			// name
	private static final String CRC_ERROR_COUNT_NODENAME = "_crcErrorCount"; // crc
																				// error
																				// count
																				// node
																				// name
	private static final String COUNTED_FRAMES_NODENAME = "_countedFrames"; // counted
																			// frames
																			// node
																			// name
	private static final String UNSYNCHR_FRAMES_NODENAME = "_unsynchrFrames"; // unsynchr
																				// frames
																				// count
																				// node
																				// name
	private static final String TEST_REPORT_DATA_BER_WIMAX_NODENAME = "TestReportDataWimaxBER"; // Wimax
																								// BER
																								// test
																								// report
																								// node
																								// name
	private static final String BB_RESPONDING_NODENAME = "_bbResponding"; // bb
																			// responding
																			// node
																			// name
	private static final String PER_PERCENTAGE_NODENAME = "_perPercentage"; // bb
																			// packet
																			// err
																			// percentage
																			// node
																			// name
	private static final String SYNC_STATE_NODENAME = "_syncState"; // bb sync
																	// state node
																	// name
	private static final String RECEIVED_PACKETS_NODENAME = "_receivedPackets"; // bb
																				// received
																				// packets
																				// node
																				// name
	private static final String DEFECTED_PACKETS_NODENAME = "_defectedPackets"; // bb
																				// defected
																				// packets
																				// node
																				// name

	private Logger myLogger = Logger.getLogger(this.getClass());
}
