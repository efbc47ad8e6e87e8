/*
 * Builds a message from a DOM node by reading the node's child elements once, inside the
 * constructor. For each of two recognized section elements, it reads the trimmed text of their
 * child elements into numeric and string fields, which the getters then expose. Tag names and log
 * text come from a static table that is built at class load by XOR-masking stored strings. A field
 * whose element is absent, or whose value fails to parse, keeps its initial -1, or null for the
 * name.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetConfigMessage extends BaseMessage {

	/**
	 * Each instance gets its own logger, named after the runtime class, so subclasses log under
	 * their own name.
	 */
	private Logger log = Logger.getLogger(this.getClass());

	// tag names and log message parts, kept encoded and decoded once at class load
	private static final String[] tagNames;

	static {
		{
			// The array index is the lookup key that the constructor uses for tags and log text,
			// so the order of the entries must not change.
			String[] tagNamesRawData = { "", "", "", "", "", "", "", "", "",
					"", "", "", "", "", "", "", "", "", "", "", "" };
			tagNames = new String[tagNamesRawData.length];
			for (int k = 0; k < tagNamesRawData.length; k++) {
				char[] rawData = tagNamesRawData[k].toCharArray();
				for (int i = 0; i < rawData.length; i++) {
					int mask;
					// The mask cycles through five values by character position: character 7 gets
					// mask 0x63, since 7 % 5 = 2. XOR undoes itself, so the same masks both encode
					// and decode.
					switch (i % 5) {
					case 0:
						mask = 0x56;
						break;
					case 1:
						mask = 0x31;
						break;
					case 2:
						mask = 0x63;
						break;
					case 3:
						mask = 0x08;
						break;
					default:
						mask = 0x7F;
						break;
					}
					rawData[i] = (char) (rawData[i] ^ mask);
				}
				// Interning makes identical entries share one instance, but the constructor still
				// compares with equals.
				tagNames[k] = (new String(rawData)).intern();
			}
		}
	}

	/**
	 * A numeric field stays at -1 unless its element is found and parses.
	 */
	private float weight = -1;
	private long offset = -1;
	private long limit = -1;
	private long capacity = -1;
	private long size = -1;
	/**
	 * Both sections write the name, so the value read last in child order wins.
	 */
	private String name;

	private float ratio = -1;
	private float threshold = -1;
	private long count = -1;
	private long index = -1;

	private long rank = -1;
	private long priority = -1;

	// constructor used to create a new instance of the object
	public CoreAssetConfigMessage(int clientId, Node data) throws Exception {
		super(clientId);

		// get all nodes from the parent element
		NodeList items = data.getChildNodes();

		// This is declared outside the loops so the catch blocks can report which element was
		// being read when parsing failed.
		String tagName = "";

		// iterate through nodes and read the values of the matching child
		// elements; a value that fails to parse is logged and skipped
		for (int i = 0; i < items.getLength(); i++) {
			Node item = items.item(i);

			// Only children whose names match table entries 1 or 2 are read; any other child node
			// is ignored.
			if (item.getNodeName().equals(tagNames[1])) {

				NodeList subItems = item.getChildNodes();

				for (int j = 0; j < subItems.getLength(); j++) {
					// Each child has its own try, so one bad value skips just that field. An
					// element with no text child makes getFirstChild return null, and the chained
					// call then throws.
					try {
						Node subItem = subItems.item(j);

						tagName = subItem.getNodeName();
						if (tagName.equals(tagNames[12])) {
							// Surrounding whitespace is trimmed first, so " 2.5\n" parses to 2.5.
							weight = Float.parseFloat(
									subItem.getFirstChild().getNodeValue()
											.trim());
						} else if (tagName.equals(tagNames[14])) {
							name = subItem.getFirstChild().getNodeValue()
									.trim();
						} else if (tagName.equals(tagNames[16])) {
							capacity = Long.parseLong(
									subItem.getFirstChild().getNodeValue()
											.trim());
						} else if (tagName.equals(tagNames[11])) {
							size = Long.parseLong(
									subItem.getFirstChild().getNodeValue()
											.trim());
						} else if (tagName.equals(tagNames[0])) {
							offset = Long.parseLong(
									subItem.getFirstChild().getNodeValue()
											.trim());
						} else if (tagName.equals(tagNames[17])) {
							limit = Long.parseLong(
									subItem.getFirstChild().getNodeValue()
											.trim());
						}
					} catch (Exception e) {
						// The log line wraps the element name and the exception message in text
						// taken from the table.
						log.error(tagNames[5] + tagName
								+ tagNames[6] + e.getMessage()
								+ tagNames[19]);
					}

				}
			}

			else if (item.getNodeName().equals(tagNames[2])) {

				NodeList subItems = item.getChildNodes();

				for (int j = 0; j < subItems.getLength(); j++) {
					try {
						Node subItem = subItems.item(j);

						tagName = subItem.getNodeName();
						if (tagName.equals(tagNames[9])) {
							ratio = Float.parseFloat(
									subItem.getFirstChild().getNodeValue()
											.trim());
						}
						if (tagName.equals(tagNames[4])) {
							threshold = Float.parseFloat(
									subItem.getFirstChild().getNodeValue()
											.trim());
						} else if (tagName.equals(tagNames[10])) {
							name = subItem.getFirstChild().getNodeValue()
									.trim();
						} else if (tagName.equals(tagNames[7])) {
							// Long.parseLong rejects decimals: "3.0" throws, the error is logged,
							// and count stays -1.
							count = Long.parseLong(
									subItem.getFirstChild().getNodeValue()
											.trim());
						} else if (tagName.equals(tagNames[3])) {
							index = Long.parseLong(
									subItem.getFirstChild().getNodeValue()
											.trim());
						} else if (tagName.equals(tagNames[13])) {
							rank = Long.parseLong(
									subItem.getFirstChild().getNodeValue()
											.trim());
						} else if (tagName.equals(tagNames[15])) {
							priority = Long.parseLong(
									subItem.getFirstChild().getNodeValue()
											.trim());
						}
					} catch (Exception e) {
						// This section's error text uses different table entries from the first
						// section's.
						log.error(tagNames[8]
								+ tagName + tagNames[20]
								+ e.getMessage() + tagNames[18]);
					}
				}
			}
		}

	}

	// set of methods to return the parsed fields
	public float getWeight() {
		// Each getter returns the stored field directly, so -1 means the value was not supplied or
		// failed to parse.
		return weight;
	}

	public long getOffset() {
		return offset;
	}

	public long getLimit() {
		return limit;
	}

	public long getCapacity() {
		return capacity;
	}

	public long getSize() {
		return size;
	}

	public String getName() {
		return name;
	}

	public float getRatio() {
		return ratio;
	}

	public float getThreshold() {
		return threshold;
	}

	public long getCount() {
		return count;
	}

	public long getIndex() {
		return index;
	}

	public long getRank() {
		return rank;
	}

	public long getPriority() {
		return priority;
	}

}
