/*
 * Builds a message from a DOM node by scanning its direct children for two kinds of group element,
 * named by entries of the elementNames table. The leaf elements of each group have their text
 * trimmed and parsed into float, long or String fields, and the getters return those fields. Any
 * field whose leaf is missing or fails to parse keeps its initial value: -1, or null for name. The
 * static initializer fills the name table before any constructor can run, because class
 * initialization always precedes instance creation.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetMessage extends BaseMessage {

	private static final String tagName01;
	private static final String tagName02;
	private static final String tagName03;
	private static final String tagName04;
	private static final String tagName05;
	private static final String tagName06;
	private static final String tagName07;
	private static final String tagName08;
	private static final String tagName09;
	private static final String tagName10;
	private static final String tagName11;
	private static final String tagName12;
	private static final String tagName13;
	private static final String tagName14;

	private Logger logger = Logger.getLogger(getClass());
	
	/**
	 * The audio id goes to the superclass first. A parse failure in one leaf is caught inside the
	 * inner loop, so the exception this constructor declares is not raised by bad leaf text.
	 */
	public CoreAssetMessage(int audioId, Node startNode) throws Exception {
		super(audioId);
		// Only direct children of startNode are examined, and for each matching group only its
		// direct children. Deeper nesting is ignored.
		NodeList nodes = startNode.getChildNodes();
		// Declared outside the loops so the catch blocks can report which leaf failed.
		String tag = "";
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node =  nodes.item(i);
			if (node.getNodeName().equals(elementNames[19])) {
				NodeList children = node.getChildNodes();
				for (int j = 0; j < children.getLength(); j++) {
					try {
						Node child = children.item(j);
						tag = child.getNodeName();
						if (tag.equals(elementNames[20])) {
							// With text " 1.5 ", trim gives "1.5" and scaleFactor becomes 1.5f. An
							// element with no children makes getFirstChild return null, and the
							// resulting exception is caught below.
							scaleFactor = Float.parseFloat(child.getFirstChild().getNodeValue().trim());
						}
						else if (tag.equals(elementNames[12])) {
							// Both groups can assign name, so whichever matching leaf is read last
							// wins.
							name = child.getFirstChild().getNodeValue().trim();
						}
						else if (tag.equals(elementNames[5])) {
							startTime = Long.parseLong(child.getFirstChild().getNodeValue().trim());
						}
						else if (tag.equals(elementNames[7])) {
							endTime = Long.parseLong(child.getFirstChild().getNodeValue().trim());
						}
						else if (tag.equals(elementNames[4])) {
							startOffset = Long.parseLong(child.getFirstChild().getNodeValue().trim());
						}
						else if (tag.equals(elementNames[13])) {
							endOffset = Long.parseLong(child.getFirstChild().getNodeValue().trim());
						}
					}
					catch (Exception e) {
						// The failed leaf's tag and the exception message are logged, and the loop
						// moves on to the next sibling. The field keeps its earlier value.
						logger.error(elementNames[11] + tag + elementNames[15] + e.getMessage() + elementNames[6]);
					}
				}
			}
			else if (node.getNodeName().equals(elementNames[9])) {
				NodeList children = node.getChildNodes();
				for (int j = 0; j < children.getLength(); j++) {
					try {
						Node child = children.item(j);
						tag = child.getNodeName();
						if (tag.equals(elementNames[10])) {
							gain = Float.parseFloat(child.getFirstChild().getNodeValue().trim());
						}
						if (tag.equals(elementNames[18])) {
							limit = Float.parseFloat(child.getFirstChild().getNodeValue().trim());
						}
						else if (tag.equals(elementNames[2])) {
							name = child.getFirstChild().getNodeValue().trim();
						}
						else if (tag.equals(elementNames[3])) {
							minValue = Long.parseLong(child.getFirstChild().getNodeValue().trim());
						}
						else if (tag.equals(elementNames[16])) {
							maxValue = Long.parseLong(child.getFirstChild().getNodeValue().trim());
						}
						else if (tag.equals(elementNames[1])) {
							bandwidth = Long.parseLong(child.getFirstChild().getNodeValue().trim());
						}
						else if (tag.equals(elementNames[0])) {
							rate = Long.parseLong(child.getFirstChild().getNodeValue().trim());
						}
					}
					catch (Exception e) {
						logger.error(elementNames[17] + tag + elementNames[8] + e.getMessage() + elementNames[14]);
					}
				}
			}
		}
	}
	
	public float getScaleFactor() {
		return scaleFactor;
	}

	public long getStartOffset() {
		return startOffset;
	}

	public long getEndOffset() {
		return endOffset;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getName() {
		return name;
	}

	public float getGain() {
		return gain;
	}

	public float getLimit() {
		return limit;
	}

	public long getMinValue() {
		return minValue;
	}

	public long getMaxValue() {
		return maxValue;
	}

	public long getBandwidth() {
		return bandwidth;
	}

	public long getRate() {
		return rate;
	}

	/**
	 * Although these declarations come after the constructor, Java runs their initializers right
	 * after super() returns and before the constructor body. The -1 defaults therefore never
	 * overwrite parsed values.
	 */
	private float scaleFactor = -1;
	private long startOffset = -1;
	private long endOffset = -1;
	private long startTime = -1;
	private long endTime = -1;
	private String name;
	private float gain = -1;
	private float limit = -1;
	private long minValue = -1;
	private long maxValue = -1;
	private long bandwidth = -1;
	private long rate = -1;

	private static final String[] elementNames;

	// Strings are stored XOR-masked with a five-value key.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			int key;
			// The key cycles every five characters. For example, index 7 gives 7 % 5 = 2, so key
			// 4. XOR with the same key is its own inverse.
			switch (k % 5) {
				case 0:
					key = 62;
					break;
				case 1:
					key = 62;
					break;
				case 2:
					key = 4;
					break;
				case 3:
					key = 9;
					break;
				default:
					key = 116;
					break;
			}
			chars[k] = (char) (chars[k] ^ key);
		}
		// Interning returns the canonical pooled instance, so equal decoded strings share one
		// object.
		return new String(chars).intern();
	}

	static {
		tagName10 = decode("");
		tagName11 = decode("");
		tagName09 = decode("");
		tagName12 = decode("");
		tagName04 = decode("");
		tagName08 = decode("");
		tagName03 = decode("");
		tagName01 = decode("");
		tagName06 = decode("");
		tagName05 = decode("");
		tagName02 = decode("");
		tagName07 = decode("");
		tagName14 = decode("");
		tagName13 = decode("");

		// The table has 21 slots because the constructor reads indices 0 through 20.
		String[] data = new String[21];
		data[0] = decode("");
		data[1] = decode("");
		data[2] = decode("");
		data[3] = decode("");
		data[4] = decode("");
		data[5] = decode("");
		data[6] = decode("");
		data[7] = decode("");
		data[8] = decode("");
		data[9] = decode("");
		data[10] = decode("");
		data[11] = decode("");
		data[12] = decode("");
		data[13] = decode("");
		data[14] = decode("");
		data[15] = decode("");
		data[16] = decode("");
		data[17] = decode("");
		data[18] = decode("");
		data[19] = decode("");
		data[20] = decode("");
		elementNames = data;
	}
}
