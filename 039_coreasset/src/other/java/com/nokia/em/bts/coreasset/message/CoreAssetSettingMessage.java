/*
 * Builds a master message of scheduling and range settings by walking the direct children of a
 * data node. Children with one of two fixed names each hold a list of elements, and each element's
 * name picks the field to fill from its trimmed text. Other children and unmatched names are
 * skipped. Each element is parsed in its own try block, so a bad number or missing text is logged
 * with the element name. That field then keeps its initial -1 or null, and parsing goes on with
 * the next element. The getters return the stored values unchanged.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetSettingMessage extends MasterMessage {
	private Logger log = Logger.getLogger(this.getClass());

	public CoreAssetSettingMessage(int messageType, Node dataRoot)
			throws Exception {
		super(messageType);

		// token is declared outside the loops so the catch block can log the name of the element
		// that failed.
		String token = "";
		NodeList dataItems = dataRoot.getChildNodes();

		for (int i = 0; i < dataItems.getLength(); i++) {
			Node item = dataItems.item(i);

			// The first group fills the load factor, name, period, interval, and start and end
			// times.
			if (item.getNodeName().equals(decodedStrings[6])) {

				NodeList values = item.getChildNodes();

				for (int j = 0; j < values.getLength(); j++) {
					try {
						token = values.item(j).getNodeName();

						// Long.parseLong throws NumberFormatException on text such as 1.5, and an
						// element with no text child throws NullPointerException; both cases land
						// in the catch below.
						if (token.equals(decodedStrings[13]))
							loadFactor = Float.parseFloat(values.item(j)
									.getFirstChild().getNodeValue().trim());
						else if (token.equals(decodedStrings[3]))
							name = values.item(j).getFirstChild().getNodeValue()
									.trim();
						else if (token.equals(decodedStrings[12]))
							periodMillis = Long
									.parseLong(values.item(j).getFirstChild()
											.getNodeValue().trim());
						else if (token.equals(decodedStrings[10]))
							intervalMillis = Long
									.parseLong(values.item(j).getFirstChild()
											.getNodeValue().trim());
						else if (token.equals(decodedStrings[14]))
							startTime = Long
									.parseLong(values.item(j).getFirstChild()
											.getNodeValue().trim());
						else if (token.equals(decodedStrings[18]))
							endTime = Long
									.parseLong(values.item(j).getFirstChild()
											.getNodeValue().trim());
					} catch (Exception e) {
						log.error(decodedStrings[7]
								+ token + decodedStrings[16] + e.getMessage()
								+ decodedStrings[15]);
					}
				}
			} else if (item.getNodeName().equals(decodedStrings[1])) {

				NodeList values = item.getChildNodes();

				for (int j = 0; j < values.getLength(); j++) {
					try {
						token = values.item(j).getNodeName();

						if (token.equals(decodedStrings[20]))
							minValue = Float.parseFloat(values.item(j)
									.getFirstChild().getNodeValue().trim());
						if (token.equals(decodedStrings[5]))
							maxValue = Float.parseFloat(values.item(j)
									.getFirstChild().getNodeValue().trim());
						else if (token.equals(decodedStrings[9]))
							name = values.item(j).getFirstChild().getNodeValue()
									.trim();
						else if (token.equals(decodedStrings[4]))
							startOffset = Long
									.parseLong(values.item(j).getFirstChild()
											.getNodeValue().trim());
						else if (token.equals(decodedStrings[8]))
							endOffset = Long
									.parseLong(values.item(j).getFirstChild()
											.getNodeValue().trim());
						else if (token.equals(decodedStrings[17]))
							limit = Long
									.parseLong(values.item(j).getFirstChild()
											.getNodeValue().trim());
						else if (token.equals(decodedStrings[19]))
							total = Long
									.parseLong(values.item(j).getFirstChild()
											.getNodeValue().trim());
					} catch (Exception e) {
						// The logged message wraps the element name and the exception message in
						// fixed table strings; only the failing field is left unchanged.
						log.error(decodedStrings[11]
								+ token + decodedStrings[2] + e.getMessage()
								+ decodedStrings[0]);
					}
				}
			}
		}
	}

	public float getLoadFactor() {
		return loadFactor;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getPeriodMillis() {
		return periodMillis;
	}

	public long getIntervalMillis() {
		return intervalMillis;
	}

	public String getName() {
		return name;
	}

	public float getMinValue() {
		return minValue;
	}

	public float getMaxValue() {
		return maxValue;
	}

	public long getStartOffset() {
		return startOffset;
	}

	public long getEndOffset() {
		return endOffset;
	}

	public long getLimit() {
		return limit;
	}

	public long getTotal() {
		return total;
	}

	/****************** Attributes ******************/
	private float loadFactor = -1;
	/**
	 * Every numeric field starts at -1, so a getter returning -1 means the element was absent,
	 * failed to parse, or held -1 itself.
	 */
	private long startTime = -1;
	private long endTime = -1;
	private long periodMillis = -1;
	private long intervalMillis = -1;
	/**
	 * name stays null when neither group supplies it.
	 */
	private String name;
	private float minValue = -1;
	private float maxValue = -1;
	private long startOffset = -1;
	private long endOffset = -1;
	private long limit = -1;
	private long total = -1;

	/*************** Constants ***************/
	private static final String[] decodedStrings;
	static {
		// each string is stored XOR-masked with a repeating five-value key
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "" };
		String[] strings = new String[encoded.length];

		for (int i = 0; i < encoded.length; i++) {
			char[] a = encoded[i].toCharArray();

			for (int k = 0; k < a.length; k++) {
				int n;
				switch (k % 5) {
				case 0:
					n = 92;
					break;
				case 1:
					n = 102;
					break;
				case 2:
					n = 27;
					break;
				case 3:
					n = 106;
					break;
				default:
					n = 71;
				}
				// The key value cycles every five characters, so index 3 and index 8 both use 106.
				a[k] = (char) (a[k] ^ n);
			}

			strings[i] = new String(a).intern();
		}

		decodedStrings = strings;
	}
}
