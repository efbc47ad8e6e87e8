/*
 * Parses a DOM node into a result status plus a list of FileInfo records. The constructor scans
 * the node's children once. A child named STRINGS[9] sets status from its trimmed text, and a
 * child named STRINGS[1] becomes a FileInfo filled from its own named children. Text nodes are
 * passed over, and any other child aborts the parse with InstantiationException. getStatus and
 * getEntries then expose the results.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;

public class FileListMessage extends DefaultMessage {

	public FileListMessage(int type, Node node) throws Exception {

		super(type);

		int parsingLocked = DefaultMessage.eventParsingLocked;

		NodeList nodeList = node.getChildNodes();

		for (int l = 0; l < nodeList.getLength(); ++l) {
			if (nodeList.item(l).getNodeName().compareTo(STRINGS[9]) == 0
					&& nodeList.item(l).getFirstChild() != null) {
				String str = nodeList.item(l).getFirstChild()
						.getNodeValue().trim();
				// Text equal to STRINGS[4], STRINGS[6] or STRINGS[5] maps to 36, 37 or 1. With a
				// nonzero flag every comparison runs, so the last one that matches wins.
				statusCheck: {
					if ((str.compareTo(STRINGS[4]) == 0)) {
						status = 36;
						if (parsingLocked == 0) {
							break statusCheck;
						}
					}
					if ((str.compareTo(STRINGS[6]) == 0)) {
						status = 37;
						if (parsingLocked == 0) {
							break statusCheck;
						}
					}
					if ((str.compareTo(STRINGS[5]) == 0)) {
						status = 1;
					}
				}
				// Once the status is handled, the child skips the entry and type checks below. A
				// STRINGS[9] child with no first child is not handled here and goes on to those
				// checks.
				if (parsingLocked == 0) {
					continue;
				}
			}

			if ((nodeList.item(l).getNodeName()
					.compareTo(STRINGS[1]) == 0)) {
				FileInfo entry = new FileInfo();
				NodeList dataList = nodeList.item(l).getChildNodes();
				for (int i = 0; i < dataList.getLength(); ++i) {
					Node data = dataList.item(i);
					dataCheck: {
						// With the flag at zero, a child that has no children, such as whitespace
						// text, is skipped before the setters call getFirstChild.
						if (!data.hasChildNodes() && parsingLocked == 0) {
							break dataCheck;
						}
						if ((data.getNodeName().compareTo(STRINGS[7]) == 0)) {
							entry.setType(data.getFirstChild()
									.getNodeValue().trim());
							if (parsingLocked == 0) {
								break dataCheck;
							}
						}
						if ((data.getNodeName().compareTo(STRINGS[0]) == 0)) {
							entry.setModel(data.getFirstChild()
									.getNodeValue().trim());
							if (parsingLocked == 0) {
								break dataCheck;
							}
						}
						if ((data.getNodeName().compareTo(STRINGS[2]) == 0)) {
							entry.setVersion(data.getFirstChild()
									.getNodeValue().trim());
							if (parsingLocked == 0) {
								break dataCheck;
							}
						}
						if ((data.getNodeName().compareTo(STRINGS[3]) == 0)) {
							entry.setFileName(data.getFirstChild()
									.getNodeValue().trim().toCharArray());
						}
					}
					if (parsingLocked != 0)
						break;
				}
				entries.add(entry);
				if (parsingLocked == 0) {
					continue;
				}
			}
			// Node type 3 is the DOM text node, so whitespace between elements passes. An element,
			// comment or other node not handled above throws with message STRINGS[8].
			if ((nodeList.item(l).getNodeType() != 3)) {
				throw new InstantiationException(STRINGS[8]);
			}

			if (parsingLocked != 0) {
				break;
			}
		}
	}

	public final int getStatus() {
		return status;
	}

	/**
	 * Returns the live list, not a copy, so any change a caller makes shows up in this message.
	 */
	public final List<FileInfo> getEntries() {
		return entries;
	}

	private List<FileInfo> entries = new ArrayList();
	/**
	 * Stays -1 when no status child appears or its text matches none of the known values.
	 */
	private int status = -1;
	private static final String NODE_VERSION;
	private static final String NODE_MODEL;
	private static final String NODE_TYPE;
	private static final String NODE_FILE_NAME;
	private static final String NODE_RESULT;
	private static final String NODE_FILE_COUNT;
	private static final String NODE_FILE_LIST;
	private static final String NODE_FILE_LIST_ELEMENT;
	private static final String UNKNOWN_FILE_LIST;
	private static final String[] STRINGS;

	static {
		NODE_VERSION = decode("");
		NODE_MODEL = decode("");
		NODE_TYPE = decode("");
		NODE_FILE_NAME = decode("");
		NODE_RESULT = decode("");
		NODE_FILE_COUNT = decode("");
		NODE_FILE_LIST = decode("");
		NODE_FILE_LIST_ELEMENT = decode("");
		UNKNOWN_FILE_LIST = decode("");
		String[] strings = new String[10];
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
		STRINGS = strings;
	}

	// String constants are stored XOR-encoded with a five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			int key;
			// The key cycles with the index: position 6 takes 6 % 5 = 1, so key 72.
			switch (i % 5) {
			case 0:
				key = 11;
				break;
			case 1:
				key = 72;
				break;
			case 2:
				key = 78;
				break;
			case 3:
				key = 21;
				break;
			default:
				key = 113;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
