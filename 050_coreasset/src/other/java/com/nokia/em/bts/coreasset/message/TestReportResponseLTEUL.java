package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This message is sent by BTS CoreAsset as a reply to a test results request
 * TestReportRequest.java for LTE TP and CCM test.
 * 
 */
public class TestReportResponseLTEUL extends BTSInboundMessage {

	/**
	 * Declared before the constructor runs its body, so it is ready for the error logging in the
	 * parse loops.
	 */
	private Logger myLogger = Logger.getLogger(this.getClass());

	/**
	 * Numeric fields default to -1, meaning not reported; myResultStatus stays null when no result
	 * status element is parsed.
	 */
	private float myThroughputPercentage = -1;
	private long myReceivedBlocks = -1;
	private long myUnreceivedBlocks = -1;
	private long myReceivedBits = -1;
	private long myDefectedBits = -1;
	private String myResultStatus;
	private float myAckPaDetectedPercentage = -1;
	private float myFalseAckPaPercentage = -1;
	private long myAckPaDetected = -1;
	private long myAckPaMissed = -1;
	private long myFalseAckPa = -1;
	private long myIdlePeriod = -1;

	private static final String TEST_REPORT_DATA_LTE_UL_TP_NODENAME = "TestReportDataLTEUpLinkTP"; // LTE
																									// TP
																									// test
																									// report
																									// node
																									// name
	private static final String THROUGHPUT_PERCENTAGE_NODENAME = "_throughputPercentage"; // throughput
																							// percentage
																							// node
																							// name
	private static final String RECEIVED_BLOCKS_NODENAME = "_receivedBlocks"; // received
																				// blocks
																				// node
																				// name
	private static final String UNRECEIVED_BLOCKS_NODENAME = "_unreceivedBlocks"; // unreceived
																					// blocks
																					// node
																					// name

	private static final String TEST_REPORT_DATA_LTE_UL_CCM_NODENAME = "TestReportDataLTEUpLinkCCM"; // LTE
																										// CCM
																										// test
																										// report
																										// node
																										// name
	private static final String DETECTION_PERCENTAGE_NODENAME = "_detectionPercentage"; // detection
																						// percentage
																						// count
																						// node
																						// name
	private static final String FALSE_DETECTION_PERCENTAGE_NODENAME = "_falseDetectionPercentage"; // false
																									// detection
																									// percentage
																									// node
																									// name
	private static final String RESULT_STATUS_NODENAME = "_resultStatus"; // result
																			// status
																			// node
																			// name

	private static final String DETECTED_COUNTER_NODENAME = "_detectedCounter"; // detected
																				// counter
																				// node
																				// name
	private static final String MISSED_COUNTER_NODENAME = "_missedCounter"; // missed
																			// counter
																			// node
																			// name
	private static final String FALSE_COUNTER_NODENAME = "_falseCounter"; // false
																			// counter
																			// node
																			// name
	private static final String IDLE_PERIOD_NODENAME = "_idlePeriodCounter"; // Idle
																				// period
																				// counter
																				// node
																				// name

	private static final String RECEIVED_BITS_NODENAME = "_receivedBits"; // Received
																			// bits
																			// node
																			// name
	private static final String DEFECTED_BITS_NODENAME = "_defectedBits"; // Defected
																			// bits
																			// node
																			// name

	public TestReportResponseLTEUL(int intSeqNum, Node xmlNode) throws Exception {

		super(intSeqNum);

		NodeList nodeList;
		NodeList testRepNodeList;
		Node node;
		Node testRepNode;
		String nodeName = "";

		nodeList = xmlNode.getChildNodes();

		for (int i = 0; i < nodeList.getLength(); i++) {
			node = nodeList.item(i);

			// Only direct children of xmlNode are examined; a response may carry a TP block, a CCM
			// block, or both.
			if (node.getNodeName().equals(TEST_REPORT_DATA_LTE_UL_TP_NODENAME)) {
				testRepNodeList = node.getChildNodes();

				// Each child is parsed in its own try, so one malformed value is logged and its
				// siblings are still read.
				for (int j = 0; j < testRepNodeList.getLength(); j++) {
					try {
						testRepNode = testRepNodeList.item(j);
						nodeName = testRepNode.getNodeName();

						if (nodeName.equals(THROUGHPUT_PERCENTAGE_NODENAME)) {
							this.myThroughputPercentage = Float
									.parseFloat(testRepNode.getFirstChild()
											.getNodeValue().trim());
						} else if (nodeName.equals(RESULT_STATUS_NODENAME)) {
							// Shared with the CCM block; when both blocks are present, the block
							// that comes later in the document sets the final value.
							this.myResultStatus = testRepNode.getFirstChild()
									.getNodeValue().trim();
						} else if (nodeName.equals(RECEIVED_BITS_NODENAME)) {
							this.myReceivedBits = Long.parseLong(testRepNode
									.getFirstChild().getNodeValue().trim());
						} else if (nodeName.equals(DEFECTED_BITS_NODENAME)) {
							this.myDefectedBits = Long.parseLong(testRepNode
									.getFirstChild().getNodeValue().trim());
						} else if (nodeName.equals(RECEIVED_BLOCKS_NODENAME)) {
							this.myReceivedBlocks = Long.parseLong(testRepNode
									.getFirstChild().getNodeValue().trim());
						} else if (nodeName.equals(UNRECEIVED_BLOCKS_NODENAME)) {
							this.myUnreceivedBlocks = Long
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
					TEST_REPORT_DATA_LTE_UL_CCM_NODENAME)) {
				testRepNodeList = node.getChildNodes();

				for (int j = 0; j < testRepNodeList.getLength(); j++) {
					try {
						testRepNode = testRepNodeList.item(j);
						nodeName = testRepNode.getNodeName();

						// A separate if, not part of the chain below, so the detection-percentage
						// name is tested here and then tested again by the chain, where it matches
						// nothing.
						if (nodeName.equals(DETECTION_PERCENTAGE_NODENAME)) {
							this.myAckPaDetectedPercentage = Float
									.parseFloat(testRepNode.getFirstChild()
											.getNodeValue().trim());
						}

						// The names checked in the chain are distinct, so at most one field is set
						// per node.
						if (nodeName.equals(FALSE_DETECTION_PERCENTAGE_NODENAME)) {
							this.myFalseAckPaPercentage = Float
									.parseFloat(testRepNode.getFirstChild()
											.getNodeValue().trim());
						} else if (nodeName.equals(RESULT_STATUS_NODENAME)) {
							this.myResultStatus = testRepNode.getFirstChild()
									.getNodeValue().trim();
						} else if (nodeName.equals(DETECTED_COUNTER_NODENAME)) {
							this.myAckPaDetected = Long.parseLong(testRepNode
									.getFirstChild().getNodeValue().trim());
						} else if (nodeName.equals(MISSED_COUNTER_NODENAME)) {
							this.myAckPaMissed = Long.parseLong(testRepNode
									.getFirstChild().getNodeValue().trim());
						} else if (nodeName.equals(FALSE_COUNTER_NODENAME)) {
							this.myFalseAckPa = Long.parseLong(testRepNode
									.getFirstChild().getNodeValue().trim());
						} else if (nodeName.equals(IDLE_PERIOD_NODENAME)) {
							this.myIdlePeriod = Long.parseLong(testRepNode
									.getFirstChild().getNodeValue().trim());
						}
					} catch (Exception e) {
						myLogger.error("Error in parsing data, node "
								+ nodeName + ": " + e.getMessage()
								+ ". Continuing to next node.");
					}
				}

			}
		}
	}

	/**
	 * Gets the throughput percentage result value.
	 * 
	 * @return the throughput percentage result value
	 */
	public float getThroughputPercentage() {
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
	 * Gets result status.
	 * 
	 * @return result status
	 */
	public String getResultStatus() {
		// Null when neither block carried a result status.
		return this.myResultStatus;
	}

	/**
	 * Gets the detected percentage
	 * 
	 */
	public float getAckPaDetectedPercentage() {
		// -1 when no CCM block was present or its value failed to parse.
		return this.myAckPaDetectedPercentage;
	}

	/**
	 * Gets the false detected percentage
	 * 
	 * @return the false detected percentage
	 */
	public float getFalseAckPaPercentage() {
		return this.myFalseAckPaPercentage;
	}

	/**
	 * Gets the detected counter
	 * 
	 * @return the detected counter
	 */
	public long getAckPaDetected() {
		return this.myAckPaDetected;
	}

	/**
	 * Gets the missed counter
	 * 
	 * @return the missed counter
	 */
	public long getAckPaMissed() {
		return this.myAckPaMissed;
	}

	/**
	 * Gets the false detected counter
	 * 
	 * @return the false detected counter
	 */
	public long getFalseAckPa() {
		return this.myFalseAckPa;
	}

	/**
	 * Gets the Idle period counter
	 * 
	 * @return the Idle period counter
	 */
	public long getIdlePeriod() {
		return this.myIdlePeriod;
	}

}
