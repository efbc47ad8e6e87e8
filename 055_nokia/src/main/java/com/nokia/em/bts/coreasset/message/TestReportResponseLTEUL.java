/*
 * Parses an LTE uplink test report from an XML response element. It scans the element's direct
 * children for a throughput block and a CCM block, then matches each block's children by node name
 * into fields. Numeric fields start at -1 and the status starts as null. Any of them keeps that
 * value when its node is missing or fails to parse. Each failure is logged and the next child is
 * tried. The getters only return those fields.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TestReportResponseLTEUL extends BTSInboundMessage{

	/**
	 * Unlike the BER parser there is no early return, so every matching block among the direct
	 * children is processed in document order.
	 */
	public TestReportResponseLTEUL(int intSeqNum, Node xmlNode) throws Exception {
		super(intSeqNum);
		
		NodeList nodeList = xmlNode.getChildNodes();
		// Kept outside the loops so that the catch handlers can report the node being parsed.
		String nodeName = "";

		for(int i=0;i<nodeList.getLength();i++) {//Loop through every node
			Node node = nodeList.item(i);
			if(node.getNodeName().equals(TEST_REPORT_DATA_LTE_UL_TP_NODENAME)){
				NodeList testRepNodeList = node.getChildNodes();
				for(int j=0;j<testRepNodeList.getLength();j++) {
					// Each child gets its own try. For example, an empty element throws
					// NullPointerException on its null first child and "12x" throws
					// NumberFormatException; both are logged and skipped.
					try{
						Node testRepNode = testRepNodeList.item(j);
						nodeName = testRepNode.getNodeName();
						if( nodeName.equals(THROUGHPUT_PERCENTAGE_NODENAME) ){
							this.myThroughputPercentage = Float.parseFloat(testRepNode.getFirstChild().getNodeValue().trim());
						} else if ( nodeName.equals(RESULT_STATUS_NODENAME) ){
							// Stored as the trimmed text with no validation. Both blocks write
							// this field, so if both are present the later block's status wins.
							this.myResultStatus = testRepNode.getFirstChild().getNodeValue().trim();
						}  else if ( nodeName.equals(RECEIVED_BITS_NODENAME) ){
							// Bit and block counts are read only from the throughput block; the
							// CCM chain does not look for these names.
							this.myReceivedBits = Long.parseLong(testRepNode.getFirstChild().getNodeValue().trim());
						}  else if ( nodeName.equals(DEFECTED_BITS_NODENAME) ){
							this.myDefectedBits = Long.parseLong(testRepNode.getFirstChild().getNodeValue().trim());
						} else if ( nodeName.equals(RECEIVED_BLOCKS_NODENAME) ){
							this.myReceivedBlocks = Long.parseLong(testRepNode.getFirstChild().getNodeValue().trim());
						} else if ( nodeName.equals(UNRECEIVED_BLOCKS_NODENAME) ){
							this.myUnreceivedBlocks = Long.parseLong(testRepNode.getFirstChild().getNodeValue().trim());
						}
					}catch(Exception e){
						myLogger.error("Error in parsing data, node "+nodeName+": "+e.getMessage()+". Continuing to next node."); 
					}
				}
			}else if(node.getNodeName().equals(TEST_REPORT_DATA_LTE_UL_CCM_NODENAME)){
				// Fills the CCM counters and percentages, plus the result status it shares with
				// the throughput block.
				NodeList testRepNodeList = node.getChildNodes();
				for(int j=0;j<testRepNodeList.getLength();j++) {
					try{
						Node testRepNode = testRepNodeList.item(j);
						nodeName = testRepNode.getNodeName();
						if ( nodeName.equals(DETECTION_PERCENTAGE_NODENAME) ){
							this.myAckPaDetectedPercentage = Float.parseFloat(testRepNode.getFirstChild().getNodeValue().trim());
						}if ( nodeName.equals(FALSE_DETECTION_PERCENTAGE_NODENAME) ){
							this.myFalseAckPaPercentage = Float.parseFloat(testRepNode.getFirstChild().getNodeValue().trim());
						} else if ( nodeName.equals(RESULT_STATUS_NODENAME) ){
							this.myResultStatus = testRepNode.getFirstChild().getNodeValue().trim();
						}  else if ( nodeName.equals(DETECTED_COUNTER_NODENAME) ){
							this.myAckPaDetected = Long.parseLong(testRepNode.getFirstChild().getNodeValue().trim());
						}  else if ( nodeName.equals(MISSED_COUNTER_NODENAME) ){
							this.myAckPaMissed = Long.parseLong(testRepNode.getFirstChild().getNodeValue().trim());
						} else if ( nodeName.equals(FALSE_COUNTER_NODENAME) ){
							this.myFalseAckPa = Long.parseLong(testRepNode.getFirstChild().getNodeValue().trim());
						} else if ( nodeName.equals(IDLE_PERIOD_NODENAME) ){
							// The matching tag is "_idlePeriodCounter", so a child named
							// "_idlePeriod" would be ignored.
							this.myIdlePeriod = Long.parseLong(testRepNode.getFirstChild().getNodeValue().trim());
						}
					}catch(Exception e){
						myLogger.error("Error in parsing data, node "+nodeName+": "+e.getMessage()+". Continuing to next node."); 
					}
				}
			}
		}
		
	}
	
	/**
	 * Throughput Percentage
	 * 
	 * @return
	 */
	public float getThroughputPercentage(){
		return this.myThroughputPercentage;
	}
	
	/**
	 * Number of received blocks
	 * 
	 * @return
	 */
	public long getReceivedBlocks(){
		return this.myReceivedBlocks;
	}
	
	/**
	 * Number of unreceived blocks
	 * 
	 * @return
	 */
	public long getUnreceivedBlocks(){
		return this.myUnreceivedBlocks;
	}
	
	/**
	 * Number of received bits
	 * 
	 * @return
	 */
	public long getReceivedBits(){
		return this.myReceivedBits;
	}
	
	/**
	 * Number of defected bits
	 * 
	 * @return
	 */
	public long getDefectedBits(){
		return this.myDefectedBits;
	}
	
	
	/**
	 * Result Status
	 * 
	 * @return
	 */
	public String getResultStatus(){
		// Null when neither block contained a result status node.
		return this.myResultStatus;
	}
	
	/**
	 * Ack PA Detected Percentage
	 * 
	 * @return
	 */
	public float getAckPaDetectedPercentage(){
		return this.myAckPaDetectedPercentage;
	}
	
	/**
	 * False Ack PA Percentage
	 * 
	 * @return
	 */
	public float getFalseAckPaPercentage(){
		return this.myFalseAckPaPercentage;
	}
	
	/**
	 * Ack PA Detected
	 * 
	 * @return
	 */
	public long getAckPaDetected(){
		return this.myAckPaDetected;
	}
	
	/**
	 * Ack PA Missed
	 * 
	 * @return
	 */
	public long getAckPaMissed(){
		return this.myAckPaMissed;
	}
	
	/**
	 * False Ack PA
	 * 
	 * @return
	 */
	public long getFalseAckPa(){
		return this.myFalseAckPa;
	}
	
	/**
	 * Idle Period
	 * 
	 * @return
	 */
	public long getIdlePeriod(){
		return this.myIdlePeriod;
	}

	/**
	 * Attributes
	 */
	private float myThroughputPercentage = -1L;
	/**
	 * -1 is left when the node is absent or unparsable, which tells it apart from a reported zero.
	 */
	private long myReceivedBlocks = -1L;
	private long myUnreceivedBlocks = -1L;
	private long myReceivedBits = -1L;
	private long myDefectedBits = -1L;
	/**
	 * No default value, so it stays null until a status node is read.
	 */
	private String myResultStatus;
	private float myAckPaDetectedPercentage = -1L;
	private float myFalseAckPaPercentage = -1L;
	private long myAckPaDetected = -1L;
	private long myAckPaMissed = -1L;
	private long myFalseAckPa = -1L;
	private long myIdlePeriod = -1L;
	
	/**
	 * Looked up from the runtime class, once per instance.
	 */
	private Logger myLogger = Logger.getLogger(this.getClass());
		
	/**
	 * Node Name Tags
	 */
	// TPPercentage
	private static final String TEST_REPORT_DATA_LTE_UL_TP_NODENAME = "TestReportDataLTEUpLinkTP";
	/**
	 * Tags are compared exactly and case-sensitively with the node names.
	 */
	private static final String THROUGHPUT_PERCENTAGE_NODENAME = "_throughputPercentage";
	private static final String RECEIVED_BLOCKS_NODENAME = "_receivedBlocks";
	private static final String UNRECEIVED_BLOCKS_NODENAME = "_unreceivedBlocks";
	// CCM
	private static final String TEST_REPORT_DATA_LTE_UL_CCM_NODENAME = "TestReportDataLTEUpLinkCCM";
	private static final String DETECTION_PERCENTAGE_NODENAME = "_detectionPercentage";
	private static final String FALSE_DETECTION_PERCENTAGE_NODENAME = "_falseDetectionPercentage";
	// Common
	private static final String RESULT_STATUS_NODENAME = "_resultStatus";
	private static final String DETECTED_COUNTER_NODENAME = "_detectedCounter";
	private static final String MISSED_COUNTER_NODENAME = "_missedCounter";
	private static final String FALSE_COUNTER_NODENAME = "_falseCounter";
	private static final String IDLE_PERIOD_NODENAME = "_idlePeriodCounter";
	private static final String RECEIVED_BITS_NODENAME = "_receivedBits";
	private static final String DEFECTED_BITS_NODENAME = "_defectedBits";
	
	
}
