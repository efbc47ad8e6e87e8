/*
 * Turns a BER test report into typed fields, either from values passed to the first constructor or
 * by walking an XML response element in the second. The XML path reads the element's direct
 * children. A responding flag can end parsing early. A classic BER data block or a WiMax block has
 * its children matched by node name, first through parseCommonParameters and then through a chain
 * for that block. Numeric fields start at -1 and keep that value when their node is absent or
 * fails to parse. Each per-node failure is logged and skipped, so one bad value does not lose the
 * rest.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TestReportResponseBER extends BTSInboundMessage{

	/**
	 * Stores the given values as they are and passes the sequence number to the superclass; the
	 * WiMax, ack and block fields keep their -1 or false defaults.
	 */
	public TestReportResponseBER(int intSeqNbr, float fltBerPercentage, float fltBlerPercentage,
			boolean blnATMSynchronized, boolean blnATMResponding, long longReceivedBits,
			long longDefectedBits, long longCrcErrorCount, long longCountedFrames, long longUnsynchrFrames){
		super(intSeqNbr);
		myBerPercentage = fltBerPercentage;
		myBlerPercentage = fltBlerPercentage;
		myATMSynchronized = blnATMSynchronized;
		myATMResponding = blnATMResponding;
		myReceivedBits = longReceivedBits;
		myDefectedBits = longDefectedBits;
		myCrcErrorCount = longCrcErrorCount;
		myCountedFrames = longCountedFrames;
		myUnsynchrFrames = longUnsynchrFrames;
	}

	/**
	 * Only direct children of xmlNode are examined, and the order of those children matters
	 * because a false responding flag returns early.
	 */
	public TestReportResponseBER(int intSeqNbr, Node xmlNode)
	throws Exception{

		super(intSeqNbr);

		NodeList nodeList = xmlNode.getChildNodes();
		// Declared outside the try blocks so that the catch handlers can name the node that
		// failed.
		String nodeName = "";

		for(int i=0;i<nodeList.getLength();i++) {//Loop through response message

			Node node = nodeList.item(i);
			// Either tag name sets the same field. This parse is not inside a try, so an empty
			// element (null first child) throws out of the constructor. Boolean.valueOf gives true
			// only for "true" in any case, so "yes" reads as false.
			if(node.getNodeName().equals(ATM_RESPONDING_NODENAME) || node.getNodeName().equals(BB_RESPONDING_NODENAME)){
				// When the flag is false the constructor returns at once and later siblings are
				// never read. Blocks placed before the flag keep what they already parsed, while
				// blocks after it leave their fields at -1.
				myATMResponding = Boolean.valueOf(node.getFirstChild().getNodeValue().trim()).booleanValue();
				//If ATM not responding, report only this value
				if(!this.isATMResponding())
					return;

			}else if(node.getNodeName().equals(TEST_REPORT_DATA_BER_NODENAME)){
				NodeList testRepNodeList = node.getChildNodes();
				for(int j=0;j<testRepNodeList.getLength();j++) {
					// Each child gets its own try. For example, "abc" in a long field throws
					// NumberFormatException, and an empty element throws NullPointerException on
					// its null first child. Either way the error is logged and the loop moves on
					// to the next child.
					try{
						Node testRepNode = testRepNodeList.item(j);
						nodeName = testRepNode.getNodeName();

						//First try to parse common parameters
						parseCommonParameters(testRepNode, nodeName);
						// The common names and the names in this chain are all different, so each
						// child sets at most one field. Whitespace text nodes are named "#text"
						// and match nothing.
						if ( nodeName.equals(ATM_SYNC_STATE_NODENAME) ){
							this.myATMSynchronized = Boolean.valueOf(testRepNode.getFirstChild().getNodeValue().trim()).booleanValue();
						} else if ( nodeName.equals(BLER_PERCENTAGE_NODENAME) ){
							this.myBlerPercentage = Float.parseFloat(testRepNode.getFirstChild().getNodeValue().trim());
						} else if ( nodeName.equals(CRC_ERROR_COUNT_NODENAME) ){
							this.myCrcErrorCount = Long.parseLong(testRepNode.getFirstChild().getNodeValue().trim());					
						} else if ( nodeName.equals(COUNTED_FRAMES_NODENAME) ){
							this.myCountedFrames = Long.parseLong(testRepNode.getFirstChild().getNodeValue().trim());					
						} else if ( nodeName.equals(UNSYNCHR_FRAMES_NODENAME) ){
							this.myUnsynchrFrames = Long.parseLong(testRepNode.getFirstChild().getNodeValue().trim());					
						}
					}catch(Exception e){
						myLogger.error("Error in parsing data, node "+nodeName+": "+e.getMessage()+". Continuing to next node."); 
					}
				}
			}else if(node.getNodeName().equals(TEST_REPORT_DATA_BER_WIMAX_NODENAME)){
				// Follows the same pattern as the classic block and shares the BER percentage and
				// bit counts through parseCommonParameters. The packet counts are ints, so a value
				// above 2147483647 fails Integer.parseInt and is logged.
				NodeList testRepNodeList = node.getChildNodes();
				for(int j=0;j<testRepNodeList.getLength();j++) {
					try{
						Node testRepNode = testRepNodeList.item(j);
						nodeName = testRepNode.getNodeName();

						//First try to parse common parameters
						parseCommonParameters(testRepNode, nodeName);
						if ( nodeName.equals(SYNC_STATE_NODENAME) ){
							this.mySyncState = Boolean.valueOf(testRepNode.getFirstChild().getNodeValue().trim()).booleanValue();
						} else if ( nodeName.equals(PER_PERCENTAGE_NODENAME) ){
							this.myPerPercentage = Float.parseFloat(testRepNode.getFirstChild().getNodeValue().trim());
						} else if ( nodeName.equals(RECEIVED_PACKETS_NODENAME) ){
							this.myReceivedPackets = Integer.parseInt(testRepNode.getFirstChild().getNodeValue().trim());					
						} else if ( nodeName.equals(DEFECTED_PACKETS_NODENAME) ){
							this.myDefectedPackets = Integer.parseInt(testRepNode.getFirstChild().getNodeValue().trim());					
						}
					}catch(Exception e){
						myLogger.error("Error in parsing data, node "+nodeName+": "+e.getMessage()+". Continuing to next node."); 
					}
				}
			}

		}
	}

	/**
	 * Returns -1 when the report carried no BER percentage or it could not be parsed.
	 */
	public float getBerPercentage(){
		return myBerPercentage;
	}

	public float getBlerPercentage(){
		return myBlerPercentage;
	}

	public boolean isATMSynchronized(){
		return myATMSynchronized;
	}

	public boolean isATMResponding(){
		return myATMResponding;
	}
	
	public long getReceivedBits(){
		return myReceivedBits;
	}
	
	public long getDefectedBits(){
		return myDefectedBits;
	}
    
    public long getCrcErrorCount(){
    	return myCrcErrorCount ;
    }
    
    public long getCountedFrames(){
    	return myCountedFrames;
    }
    
    public long getUnsynchrFrames(){
    	return myUnsynchrFrames;
    }
    
    public boolean getSyncState(){
    	return mySyncState;
    }
    
    public float getPerPercentage(){
    	return myPerPercentage;
    }
    
    public int getReceivedPackets(){
    	return myReceivedPackets;
    }
    
    public int getDefectedPackets(){
    	return myDefectedPackets;
    }
    
    public float getAckPercentage(){
    	return myAckPercentage;
    }
    
    public boolean isResultReliable(){
    	return myResultReliability;
    }
    
    public long getReceivedAcks(){
    	return myReceivedAcks;
    }
    
    public long getReceivedNacks(){
    	return myReceivedNacks;
    }
    
    public float getThroughputPercentage(){
    	return myThroughputPercentage;
    }
    
    public long getReceivedBlocks(){
    	return myReceivedBlocks;
    }
    
    public long getUnreceivedBlocks(){
    	return myUnreceivedBlocks;
    }

	/************
	 * Attributes
	 ***********/
	private float myBerPercentage = -1L;
	/**
	 * The -1L literal widens to -1.0f; -1 is the value left when no node supplies the field.
	 */
	private float myBlerPercentage = -1L;
	private boolean myATMSynchronized;
	private boolean myATMResponding;
	/**
	 * Counters keep -1 until a matching node parses successfully, so 0 still means a real reported
	 * count.
	 */
	private long myReceivedBits = -1;
	private long myDefectedBits = -1;
	private long myCrcErrorCount = -1;
	private long myCountedFrames = -1;
	private long myUnsynchrFrames = -1;

	//BB/WiMax BER Values
	private float myPerPercentage = -1;
	/**
	 * Booleans default to false, so a report without a sync node reads the same as one reporting
	 * no sync.
	 */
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
	
	/****************
	 * Node Name Tags
	 ***************/
	private static final String ATM_RESPONDING_NODENAME = "_atmResponding";
	/**
	 * Node names are compared with equals, so matching is case-sensitive and exact.
	 */
	private static final String TEST_REPORT_DATA_BER_NODENAME = "TestReportDataBER";
	private static final String ATM_SYNC_STATE_NODENAME = "_atmSyncState";
	private static final String BER_PERCENTAGE_NODENAME = "_berPercentage";
	private static final String BLER_PERCENTAGE_NODENAME = "_blerPercentage";
	private static final String RECEIVED_BITS_NODENAME = "_receivedBits";
	private static final String DEFECTED_BITS_NODENAME = "_defectedBits";
	private static final String CRC_ERROR_COUNT_NODENAME = "_crcErrorCount";
	private static final String COUNTED_FRAMES_NODENAME = "_countedFrames";
	private static final String UNSYNCHR_FRAMES_NODENAME = "_unsynchrFrames";
	
	//BB/WiMax node names
	private static final String TEST_REPORT_DATA_BER_WIMAX_NODENAME = "TestReportDataWimaxBER";
	/**
	 * Accepted as an alternative to the ATM responding tag and written to the same field.
	 */
	private static final String BB_RESPONDING_NODENAME = "_bbResponding";
	private static final String PER_PERCENTAGE_NODENAME = "_perPercentage";
	private static final String SYNC_STATE_NODENAME = "_syncState";
	private static final String RECEIVED_PACKETS_NODENAME = "_receivedPackets";
	private static final String DEFECTED_PACKETS_NODENAME = "_defectedPackets";

	/**
	 * Created per instance from the runtime class, so subclasses log under their own name.
	 */
	private Logger myLogger = Logger.getLogger(this.getClass());
	
	/**
	 * Sets at most one of the three shared fields. Parse errors are not caught here and reach the
	 * caller's per-node try, which logs them.
	 */
	private void parseCommonParameters(Node node, String nodeName){
		if ( nodeName.equals(BER_PERCENTAGE_NODENAME) ){
			this.myBerPercentage = Float.parseFloat(node.getFirstChild().getNodeValue().trim());
		} else if ( nodeName.equals(RECEIVED_BITS_NODENAME) ){
			this.myReceivedBits = Long.parseLong(node.getFirstChild().getNodeValue().trim());					
		} else if ( nodeName.equals(DEFECTED_BITS_NODENAME) ){
			this.myDefectedBits = Long.parseLong(node.getFirstChild().getNodeValue().trim());					
		}
	}
}
