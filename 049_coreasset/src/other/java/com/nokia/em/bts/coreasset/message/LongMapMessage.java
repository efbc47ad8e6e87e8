/*
 * Builds a key-ordered map of long keys to long values from a DOM node whose children each hold a
 * key element and a value element, and records the node's archive type. Each child is handled on
 * its own: its pair elements are parsed with Long.parseLong, and an entry is put even when a part
 * is missing or not numeric, leaving -1 for that part. Problems inside one child are logged and
 * the loop moves on to the next child.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.ArchiveTypes;

public class LongMapMessage extends BaseMessage {
	public LongMapMessage(int id, Node longMapNode) throws Exception {
		super(id);

		int clazzCheckTemp = ChannelMessage.checkFlag;

		setArchiveType(ArchiveTypes.fromNode(longMapNode));

		NodeList childs = longMapNode.getChildNodes();
		long key;
		for (int i = 0; i < childs.getLength(); ++i) {
			try {
				NodeList entry = childs.item(i).getChildNodes();
				// Key and value reset to -1 for each child; a child with no key element is stored
				// under -1, and a later such child overwrites it, since a TreeMap keeps one value
				// per key.
				key = -1;
				long value = -1;
				for (int j = 0; j < entry.getLength(); ++j) {
					Node pair = entry.item(j);
					try {
						if (pair.hasChildNodes()) {
							// The labelled block leaves after the first name that parses; a name
							// matching neither test reaches the info log, and so does a failed
							// parse when the ChannelMessage flag is non-zero.
							checks: {
								if (pair.getNodeName().equals(stringTable[2])) {
									try {
										key = Long.parseLong(pair.getFirstChild()
												.getNodeValue().trim());
										break checks;
									} catch (Exception e) {
										// key/value is not numerical
										log.warn(stringTable[1], e);
										if (clazzCheckTemp == 0)
											break checks;
									}
								}
								if (pair.getNodeName().equals(stringTable[3])) {
									try {
										value = Long.parseLong(pair.getFirstChild()
												.getNodeValue().trim());
										break checks;
									} catch (Exception e) {
										// key/value is not numerical
										log.warn(stringTable[5], e);
										if (clazzCheckTemp == 0)
											break checks;
									}
								}
								log.info(stringTable[4] + pair.getNodeName());
							}
						}
					} catch (Exception e) {
						throw e;
					}

					// A non-zero ChannelMessage flag limits each child to its first pair and,
					// below, the whole scan to its first child.
					if (clazzCheckTemp != 0)
						break;
				}

				log.trace(stringTable[7] + key + stringTable[6] + value);

				entries.put(key, value);

			} catch (Exception e) {
				// Any exception for this child, including one rethrown from the inner block, is
				// logged here, so the put may be skipped and the scan still continues.
				log.error(stringTable[0], e);
			}
			if (clazzCheckTemp != 0)
				break;
		}
	}

	/**
	 * Returns the held map itself, so changes a caller makes show up in this message.
	 */
	public Map<Long, Long> getEntries() {
		return entries;
	}

	private Map<Long, Long> entries = new TreeMap<Long, Long>();
	private Logger log = Logger.getLogger(getClass());

	private static final String[] stringTable;
	static {
		String[] encoded = { "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; ++i)
			decoded[i] = decode(encoded[i]);
		stringTable = decoded;
	}

	// strings are stored XOR-masked with a five-value cycle
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 91;
				break;
			case 1:
				mask = 43;
				break;
			case 2:
				mask = 31;
				break;
			case 3:
				mask = 2;
				break;
			default:
				mask = 79;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
