/*
 * Builds a list of FileInfo records from the children of a DOM node, one record per child whose
 * name equals STRINGS[1]. Each record's type, model, version and file name come from that child's
 * own children, matched by name. The constructor does all the parsing, and getEntries then returns
 * what it collected. Names are looked up by index in STRINGS, which the static initializer fills
 * once through decode.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;

public class FileArrayMessage extends DefaultMessage {

	public FileArrayMessage(int type, Node node)
			throws Exception {

		super(type);

		// Read once, so the whole parse sees one value. When it is zero, each data child matches
		// at most one name, because the labeled block exits at the first match. When it is
		// nonzero, both loops stop after their first child.
		int parsingLocked = DefaultMessage.eventParsingLocked;

		NodeList nodeList = node.getChildNodes();
		for (int l = 0; l < nodeList.getLength(); ++l) {
			if (nodeList.item(l).getNodeName()
					.compareTo(STRINGS[1]) == 0) {
				FileInfo entry = new FileInfo();
				NodeList dataList = nodeList.item(l).getChildNodes();
				for (int i = 0; i < dataList.getLength(); ++i) {
					Node data = dataList.item(i);
					dataCheck: {
						// With the flag at zero, a child that has no children of its own, such as
						// whitespace text, is skipped before the setters below call getFirstChild.
						if (!data.hasChildNodes() && parsingLocked == 0) {
							break dataCheck;
						}
						if ((data.getNodeName().compareTo(STRINGS[4]) == 0)) {
							entry.setType(data.getFirstChild()
									.getNodeValue().trim());
							if (parsingLocked == 0) {
								break dataCheck;
							}
						}
						if ((data.getNodeName().compareTo(STRINGS[3]) == 0)) {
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
						if ((data.getNodeName().compareTo(STRINGS[0]) == 0)) {
							entry.setFileName(data.getFirstChild()
									.getNodeValue().trim().toCharArray());
						}
					}
					if (parsingLocked != 0)
						break;
				}
				entries.add(entry);
			}
			if (parsingLocked != 0)
				break;
		}
	}

	/**
	 * toArray with an empty FileInfo array yields a new array sized to the list, so callers get a
	 * copy and a parse that found nothing gives a zero-length array.
	 */
	public final FileInfo[] getEntries() {
		return ((FileInfo[]) entries.toArray(new FileInfo[0]));
	}

	private List entries = new ArrayList(1);
	private static final String NODE_VERSION;
	private static final String NODE_MODEL;
	private static final String NODE_TYPE;
	private static final String NODE_FILE_NAME;
	private static final String NODE_FILE_ARRAY_ELEMENT;
	private static final String[] STRINGS;

	static {
		NODE_MODEL = decode("");
		NODE_TYPE = decode("");
		NODE_VERSION = decode("");
		NODE_FILE_NAME = decode("");
		NODE_FILE_ARRAY_ELEMENT = decode("");
		String[] strings = new String[5];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		STRINGS = strings;
	}

	// String constants are stored XOR-encoded with a five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			int key;
			// The key follows the index modulo 5: index 7 gives 7 % 5 = 2 and key 43. Because XOR
			// undoes itself, decoding a result again restores the input.
			switch (i % 5) {
			case 0:
				key = 27;
				break;
			case 1:
				key = 84;
				break;
			case 2:
				key = 43;
				break;
			case 3:
				key = 85;
				break;
			default:
				key = 14;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
