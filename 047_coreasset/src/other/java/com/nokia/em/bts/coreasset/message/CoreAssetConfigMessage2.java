/*
 * Fills a configuration message from a DOM node by scanning its direct children for two group
 * elements and copying the text of their recognised child elements into typed fields. Element
 * names and log-message pieces come from the static table tagIvalues, which the static initializer
 * builds once at class load, before any constructor can index it. Each numeric field keeps -1 when
 * no matching element is found or its text fails to parse, and the label stays null. A failure on
 * one child is logged and skipped, so parsing carries on with the remaining children.
 */
package com.nokia.em.bts.coreasset.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class CoreAssetConfigMessage2 extends MasterMessage {
	
	/**
	 * Each instance gets its own logger, named after the runtime class.
	 */
	private Logger log = Logger.getLogger(getClass());
	
	/**
	 * -1 marks a value not read; a parse failure leaves the previous value unchanged, because the
	 * parse throws before the assignment.
	 */
	private float scaleFactor = -1;

	public float getScaleFactor() {
		return scaleFactor;
	}
	
	private long startOffset = -1;

	public long getStartOffset() {
		return startOffset;
	}
	private long endOffset = -1;

	public long getEndOffset() {
		return endOffset;
	}
	
	private long lengthLimit = -1;

	public long getLengthLimit() {
		return lengthLimit;
	}
	private long timeout = -1;

	public long getTimeout() {
		return timeout;
	}
	
	/**
	 * Both groups can set this, so the one that comes later in document order wins.
	 */
	private String label;
	
	public String getLabel() {
		return label;
	}
	
	private float gainLevel = -1;

	public float getGainLevel() {
		return gainLevel;
	}
	
	private float offsetLevel = -1;

	public float getOffsetLevel() {
		return offsetLevel;
	}
	
	private long frameCount = -1;

	public long getFrameCount() {
		return frameCount;
	}
	
	private long burstCount = -1;

	public long getBurstCount() {
		return burstCount;
	}
	
	private long pollInterval = -1;

	public long getPollInterval() {
		return pollInterval;
	}
	
	private long retryCount = -1;

	public long getRetryCount() {
		return retryCount;
	}
	
	public CoreAssetConfigMessage2(int messageId, Node node) throws Exception {
		super(messageId);
		
		// Only direct children and their children are examined; deeper nesting is ignored.
		NodeList coreAssetNode = node.getChildNodes();
		
		// Holds the name of the child being examined, so the catch block can report which element
		// failed.
		String temp = "";
		
		for (int i = 0; i < coreAssetNode.getLength(); i++) {
			
			Node currentNode = coreAssetNode.item(i);
			
			// Children that match neither group tag (index 14 here, index 5 below) are skipped.
			if (currentNode.getNodeName().equals(tagIvalues[14])) 
			{
				NodeList currentNodeChildNodes = currentNode.getChildNodes();
				
				for (int j = 0; j < currentNodeChildNodes.getLength(); j++) 
				{
					// A child without a first child makes getFirstChild() return null, and the
					// NullPointerException that follows lands here, as does a
					// NumberFormatException from bad text.
					try
					{
						Node currentNodeChild = currentNodeChildNodes.item(j);
						temp = currentNodeChild.getNodeName();
						// scaling factor 
						if (temp.equals(tagIvalues[11])) {
							// trim lets surrounding whitespace pass, so " 1.5 " parses to 1.5.
							scaleFactor = Float.parseFloat(currentNodeChild.getFirstChild().getNodeValue().trim());
						}
						
						// These are separate ifs rather than else-ifs, so each name is checked
						// against every tag, and a repeated element overwrites the earlier value.
						if (temp.equals(tagIvalues[16])) 
						{
							startOffset = Long.parseLong(currentNodeChild.getFirstChild().getNodeValue().trim());  
						}
						
						if (temp.equals(tagIvalues[2])) 
						{
							endOffset = Long.parseLong(currentNodeChild.getFirstChild().getNodeValue().trim());  
						}
						
						if (temp.equals(tagIvalues[3])) 
						{
							lengthLimit = Long.parseLong(currentNodeChild.getFirstChild().getNodeValue().trim());  
						}
						
						if (temp.equals(tagIvalues[18])) 
						{
							timeout = Long.parseLong(currentNodeChild.getFirstChild().getNodeValue().trim());  
						}
						
						if (temp.equals(tagIvalues[15])) 
						{
							label = currentNodeChild.getFirstChild().getNodeValue().trim();
						}
					}
					catch(Exception error)
					{
						// temp indicates the node name whose value is fetched
						log.error(tagIvalues[4] + temp +
								tagIvalues[7] + error.getMessage() + tagIvalues[1]);
					}
				}
			}
			else
			{
				if (currentNode.getNodeName().equals(tagIvalues[5])) 
				{

					NodeList measCfgChildNodes = currentNode.getChildNodes();
					
					for (int k = 0; k < measCfgChildNodes.getLength(); k++) 
					{
						try
						{
							Node currentmeasCfgChildNode = measCfgChildNodes
								.item(k);
							
						
							temp = currentmeasCfgChildNode.getNodeName();
							
							if (temp.equals(tagIvalues[8])) 
							{
								gainLevel = Float.parseFloat(currentmeasCfgChildNode.getFirstChild().getNodeValue().trim());  
							}
							
							if (temp.equals(tagIvalues[12])) 
							{
								offsetLevel = Float.parseFloat(currentmeasCfgChildNode.getFirstChild().getNodeValue().trim());  
							}
							
							if (temp.equals(tagIvalues[13])) 
							{
								// Overwrites any label set by the first group if this group comes
								// later.
								label = currentmeasCfgChildNode.getFirstChild().getNodeValue().trim();  
							}
							
							if (temp.equals(tagIvalues[17])) 
							{
								frameCount = Long.parseLong(currentmeasCfgChildNode.getFirstChild().getNodeValue().trim());  
							}
							
							if (temp.equals(tagIvalues[6])) 
							{
								burstCount = Long.parseLong(currentmeasCfgChildNode.getFirstChild().getNodeValue().trim());  
							}
							
							if (temp.equals(tagIvalues[10])) 
							{
								pollInterval = Long.parseLong(currentmeasCfgChildNode.getFirstChild().getNodeValue().trim());  
							}
							
							if (temp.equals(tagIvalues[19])) 
							{
								retryCount = Long.parseLong(currentmeasCfgChildNode.getFirstChild().getNodeValue().trim());  
							}
						}
						catch(Exception error)
						{
							// temp indicates the node name whose value is fetched
							log.error(tagIvalues[0] + temp +
									tagIvalues[9] + error.getMessage() + tagIvalues[20]);
						}
					}
					
				}
			}
		}
	}

	// Reverses the XOR encoding of the string constants
	private static String decode(String encoded) {
		// Each character is XORed with one of five masks chosen by its position modulo 5; for
		// example, position 7 gives 7 % 5 = 2 and uses 83.
		char[] ac = encoded.toCharArray();
		for (int l = 0; l < ac.length; l++) {
			int mask;
			switch (l % 5) {
			case 0:
				mask = 97;
				break;
			case 1:
				mask = 64;
				break;
			case 2:
				mask = 83;
				break;
			case 3:
				mask = 109;
				break;
			default:
				mask = 114;
				break;
			}
			// XOR undoes itself, so applying the same mask twice returns the starting character.
			ac[l] = (char) (ac[l] ^ mask);
		}
		// intern makes equal results share a single String instance.
		return new String(ac).intern();
	}

	static{
	// Static initializers run once, when the class is loaded, before any constructor runs.
	keyS = decode("");
	keyG = decode("");
	keyN = decode("");
	keyI = decode("");
	keyH = decode("");
	keyO = decode("");
	keyQ = decode("");
	keyM = decode("");
	keyF = decode("");
	keyK = decode("");
	keyJ = decode("");
	keyP = decode("");
	keyR = decode("");
	keyL = decode("");
	// The constructor reads indices 0 through 20, so the array needs exactly 21 entries.
	String[] values = new String[21];
	values[0] = decode("");
	values[1] = decode("");
	values[2] = decode("");
	values[3] = decode("");
	values[4] = decode("");
	values[5] = decode("");
	values[6] = decode("");
	values[7] = decode("");
	values[8] = decode("");
	values[9] = decode("");
	values[10] = decode("");
	values[11] = decode("");
	values[12] = decode("");
	values[13] = decode("");
	values[14] = decode("");
	values[15] = decode("");
	values[16] = decode("");
	values[17] = decode("");
	values[18] = decode("");
	values[19] = decode("");
	values[20] = decode("");
	// The finished array is assigned only after all 21 entries are filled.
	tagIvalues = values;
	}
	private static final String keyF;
	private static final String keyG;
	private static final String keyH;
	private static final String keyI;
	private static final String keyJ;
	private static final String keyK;
	private static final String keyL;
	private static final String keyM;
	private static final String keyN;
	private static final String keyO;
	private static final String keyP;
	private static final String keyQ;
	private static final String keyR;
	private static final String keyS;
	/**
	 * Indices 5 and 14 name the two group elements, and indices 0, 1, 4, 7, 9 and 20 supply
	 * log-message pieces; the remaining indices name the individual fields.
	 */
	private static final String[] tagIvalues;

}
