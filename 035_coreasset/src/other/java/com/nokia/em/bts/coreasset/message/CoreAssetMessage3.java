/*
 * Builds a message from a DOM node by scanning two kinds of direct child sections and parsing the
 * text of their known sub-elements into numeric and string fields. Each field starts at -1, or
 * null for the label, and keeps that value when its element is absent or its text fails to parse.
 * Each failing sub-element is logged and skipped, so one bad value never aborts the whole message.
 * Element names and log fragments come from a static table that the class initializer fills
 * through decode before any constructor can run.
 */
package com.nokia.em.bts.coreasset.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class CoreAssetMessage3 extends MasterMessage {

	/**
	 * Taken from the runtime class, so a subclass logs under its own name.
	 */
	private Logger logger;
	
	/**
	 * -1 marks "not found or unparsable"; a real value of -1 in the input cannot be told apart
	 * from a missing one.
	 */
	private float scale = -1;
	private long startOffset = -1;
	private long endOffset = -1;
	private long capacity = -1;
	private long usedBytes = -1;
	private String label;
	private float ratio = -1;
	private float weight = -1;
	private long rxCount = -1;
	private long txCount = -1;
	private long errorCount = -1;
	private long sequence = -1;

	/**
	 * Creates a new message from the child elements of the provided tagSource node.
	 * 
	 * @param messageSource value passed on to {@link MasterMessage}
	 * @param tagSource the Node to retrieve values from
	 * @throws Exception if an error occurs reading from the node
	 */
	public CoreAssetMessage3(int messageSource, Node tagSource) throws Exception {
		super(messageSource);
		logger = Logger.getLogger(this.getClass());
		
		// Only direct children and their own children are examined; deeper elements are ignored.
		NodeList antennaTagChildren = tagSource.getChildNodes();
		Node child;
		// Declared outside the loops so the catch blocks can put the name of the failing child
		// into the log line.
		String nodeName = "";
		
		for (int i = 0; i < antennaTagChildren.getLength(); i++) {
			
			child = antennaTagChildren.item(i);
			
			// Sections match by exact name; if a section appears twice, values in the later one
			// overwrite those from the earlier one.
			if (child.getNodeName().equals(tagNames[10])) {

				NodeList utilTagChildren = child.getChildNodes();
				
				for (int j = 0; j < utilTagChildren.getLength(); j++) {
					
					// Each child has its own try, so a failure loses only that field: text "12a"
					// throws NumberFormatException and the field stays -1, and an element with no
					// text child fails on getFirstChild and is logged the same way.
					try {
						Node hardDriveTagChild = utilTagChildren.item(j);
	
						nodeName = hardDriveTagChild.getNodeName();
						
						if (nodeName.equals(tagNames[12])) {
							
							// trim allows whitespace around the value, so " 2.5 " parses to 2.5f.
							this.scale = Float.parseFloat(
									hardDriveTagChild.getFirstChild()
									.getNodeValue().trim());
							
						} else if (nodeName.equals(tagNames[18])) {
							
							this.startOffset = Long.parseLong(
									hardDriveTagChild.getFirstChild()
									.getNodeValue().trim());
							
						} else if (nodeName.equals(tagNames[0])) {
							
							this.endOffset = Long.parseLong(
									hardDriveTagChild.getFirstChild()
									.getNodeValue().trim());
							
						} else if (nodeName.equals(tagNames[2])) {
							
							this.usedBytes = Long.parseLong(
									hardDriveTagChild.getFirstChild()
									.getNodeValue().trim());
						
						} else if (nodeName.equals(tagNames[8])) {
							
							this.capacity = Long.parseLong(
									hardDriveTagChild.getFirstChild()
									.getNodeValue().trim());
							
						} else if (nodeName.equals(tagNames[15])) {
							
							// The label is also filled from the second section; whichever matching
							// element comes later in document order wins.
							this.label = hardDriveTagChild.getFirstChild()
									.getNodeValue().trim();
						}
						
					} catch (Exception childException) {
						
						// Since there was an exception thrown here, then this
						// tag is malformed. There's no reason to fail the entire
						// message for this. So, we'll create a log for this.
						this.logger.error(
								new StringBuilder(tagNames[19])
										.append(nodeName)
										.append(tagNames[13])
										.append(childException
												.getMessage())
										.append(tagNames[4])
										.toString());
					}
				}
				
			} else if (child.getNodeName().equals(tagNames[1])) {
				
				NodeList statTagChildren = child.getChildNodes();
				
				// Same pattern as the first section: each child is parsed in its own try and
				// errors are logged with that section's message fragments.
				for (int j = 0; j < statTagChildren.getLength(); j++) {
					
					try {
						
						Node statChild = statTagChildren.item(j);
						
						nodeName = statChild.getNodeName();
						
						if (nodeName.equals(tagNames[17])) {
							
							this.ratio = Float.parseFloat(
									statChild.getFirstChild()
									.getNodeValue().trim());
							
						}
						if (nodeName.equals(tagNames[3])) {
							
							this.weight = Float.parseFloat(
									statChild.getFirstChild()
									.getNodeValue().trim());
							
						} else if (nodeName.equals(tagNames[14])) {
							
							this.rxCount = Long.parseLong(
									statChild.getFirstChild()
									.getNodeValue().trim());
							
						} else if (nodeName.equals(tagNames[7])) {
							
							this.txCount = Long.parseLong(
									statChild.getFirstChild()
									.getNodeValue().trim());
						
						} else if (nodeName.equals(tagNames[5])) {
							
							this.errorCount = Long.parseLong(
									statChild.getFirstChild()
									.getNodeValue().trim());
						
						} else if (nodeName.equals(tagNames[6])) {
							
							this.label = statChild.getFirstChild()
									.getNodeValue().trim();
							
						} else if (nodeName
								.equals(tagNames[11])) {
							
							// Parsed as a long, so a value beyond the long range throws and leaves
							// sequence at -1.
							this.sequence = Long.parseLong(
									statChild.getFirstChild()
								.getNodeValue().trim());
						}
						
					} catch (Exception childException) {
						
						// Since there was an exception thrown here, then this
						// tag is malformed. There's no reason to fail the entire
						// message for this. So, we'll create a log for this.
						this.logger.error(
								new StringBuilder(tagNames[16])
										.append(nodeName)
										.append(tagNames[20])
										.append(childException
												.getMessage())
										.append(tagNames[9])
										.toString());
					}
				}
			}
		}
	}
	
	/**
	 * Each getter returns the parsed value, or -1 when the element was missing or malformed.
	 */
	public float getScale() {
		
		return this.scale;
	}
	
	public long getStartOffset() {
		
		return this.startOffset;
	}
	
	public long getEndOffset() {
		
		return this.endOffset;
	}
	
	public long getCapacity() {
		
		return this.capacity;
	}
	
	public long getUsedBytes() {
		
		return this.usedBytes;
	}
	
	public String getLabel() {
		
		// Returns null when neither section supplied a parsable label element.
		return this.label;
	}
	
	public float getRatio() {
		
		return this.ratio;
	}
	
	public float getWeight() {
		
		return this.weight;
	}
	
	public long getRxCount() {
		
		return this.rxCount;
	}
	
	public long getTxCount() {
		
		return this.txCount;
	}
	
	public long getErrorCount() {
		
		return this.errorCount;
	}
	
	public long getSequence() {
		
		return this.sequence;
	}
	
	
	// decoded tag names and log message parts, looked up by position
	private static final String[] tagNames;

	private static final String spareTag1;

	private static final String spareTag2;

	private static final String spareTag3;

	private static final String spareTag4;

	private static final String spareTag5;

	private static final String spareTag6;

	private static final String spareTag7;

	private static final String spareTag8;

	private static final String spareTag9;

	private static final String spareTag10;

	private static final String spareTag11;

	private static final String spareTag12;

	private static final String spareTag13;

	private static final String spareTag14;

	static {
		// Runs once when the class is loaded, which guarantees tagNames is filled before any
		// constructor indexes into it.
		spareTag6 = decode("");
		spareTag10 = decode("");
		spareTag3 = decode("");
		spareTag8 = decode("");
		spareTag14 = decode("");
		spareTag11 = decode("");
		spareTag2 = decode("");
		spareTag4 = decode("");
		spareTag7 = decode("");
		spareTag12 = decode("");
		spareTag5 = decode("");
		spareTag13 = decode("");
		spareTag1 = decode("");
		spareTag9 = decode("");

		// Indexes 0 to 20 are used by the constructor; some entries are element names and others
		// are pieces of the log messages.
		String[] strings = new String[21];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		strings[8] = decode("");
		strings[9] = decode("");
		strings[10] = decode("");
		strings[11] = decode("");
		strings[12] = decode("");
		strings[13] = decode("");
		strings[14] = decode("");
		strings[15] = decode("");
		strings[16] = decode("");
		strings[17] = decode("");
		strings[18] = decode("");
		strings[19] = decode("");
		strings[20] = decode("");
		tagNames = strings;
	}

	// Strings are stored XOR-encoded with a repeating five-value key.
	private static String decode(String encoded) {
		// toCharArray returns a copy, so the argument string is not changed.
		char[] chars = encoded.toCharArray();
		for (int j = 0; j < chars.length; j++) {
			int key;
			// The key repeats every five characters: position 7 gives 7 % 5 = 2, so key 90 is
			// applied.
			switch (j % 5) {
			case 0:
				key = 58;
				break;
			case 1:
				key = 123;
				break;
			case 2:
				key = 90;
				break;
			case 3:
				key = 40;
				break;
			default:
				key = 13;
				break;
			}
			// XOR is its own inverse, so decoding a decoded string gives back the input.
			chars[j] = (char) (chars[j] ^ key);
		}
		// intern returns the shared pooled instance for equal text; the constructor still compares
		// names with equals.
		return new String(chars).intern();
	}

}
