/*
 * Represents a file transfer exchanged as XML. It is built either from one FileEntry with a
 * numeric type and timeout, or from a DOM node. The node constructor collects any number of
 * entries plus a status code and an enabled flag, using fillEntry and parseType to match element
 * names and text against the strings table. toXml writes only the first entry back out, and
 * includes the timeout section only when the timeout is not -1.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TransferMessage extends BtsResponse {
	private List<FileEntry> entries = new ArrayList<FileEntry>();
	/**
	 * These defaults stay when a parsed node lacks the matching elements: enabled stays true and
	 * code stays -1.
	 */
	private boolean enabled = true;
	private int code = -1;
	private int type;
	private long timeout;
	private static final String[] strings;

	// decodes the XOR-masked string table
	static {
		String[] decoded = new String[23];
		int index = 0;
		String encoded = "";
		int step = -1;
		outer: while (true) {
			int currentStep = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int state = length <= 1 ? 0 : 1;
			while (true) {
				if (state == 0) {
					int at = pos;
					while (true) {
						char c = chars[at];
						int key;
						switch (pos % 5) {
							case 0:
								key = 36;
								break;
							case 1:
								key = 78;
								break;
							case 2:
								key = 127;
								break;
							case 3:
								key = 28;
								break;
							default:
								key = 6;
								break;
						}
						chars[at] = (char) (c ^ key);
						pos++;
						if (length != 0) {
							break;
						}
						at = length;
					}
					state = 1;
					continue;
				}
				if (length <= pos) {
					String value = new String(chars).intern();
					decoded[index] = value;
					if (currentStep == 21) {
						break outer;
					}
					index = currentStep + 2;
					encoded = "";
					step = currentStep + 1;
					continue outer;
				}
				state = 0;
			}
		}
		strings = decoded;
	}

	/**
	 * Sets one entry field from a child element whose name matches one of four table entries,
	 * ignoring case. The value is the trimmed text of its first child, so the caller must make
	 * sure that child exists; names that match none leave the entry unchanged.
	 */
	static void fillEntry(FileEntry entry, Node node) {
		if (node.getNodeName().equalsIgnoreCase(strings[3])) {
			entry.setId(node.getFirstChild().getNodeValue().trim());
			return;
		}
		if (node.getNodeName().equalsIgnoreCase(strings[2])) {
			entry.setSource(node.getFirstChild().getNodeValue().trim());
			return;
		}
		if (node.getNodeName().equalsIgnoreCase(strings[0])) {
			entry.setDestination(node.getFirstChild().getNodeValue().trim());
			return;
		}
		if (node.getNodeName().equalsIgnoreCase(strings[1])) {
			entry.setPassword(node.getFirstChild().getNodeValue().trim().toCharArray());
		}
	}

	/**
	 * Maps a text, ignoring case, to one of six numeric codes. For example, text equal to
	 * strings[8] yields 0x42 (66), and text that matches none of the six yields -1.
	 */
	static int parseType(String str) {
		int t = -1;
		if (str.equalsIgnoreCase(strings[7]))
			return 0x24;
		if (str.equalsIgnoreCase(strings[12]))
			return 0x25;
		if (str.equalsIgnoreCase(strings[8]))
			return 0x42;
		if (str.equalsIgnoreCase(strings[9]))
			return 0x58;
		if (str.equalsIgnoreCase(strings[11]))
			return 0x59;
		if (str.equalsIgnoreCase(strings[10]))
			t = 0x1b;
		return t;
	}

	/**
	 * The shorter constructors pass -1L, which toXml treats as "no timeout" and so leaves out the
	 * timeout fragment.
	 */
	public TransferMessage(int transactionId, FileEntry e, int type, long timeout) {
		super(transactionId);
		this.entries.add(e);
		this.type = type;
		this.timeout = timeout;
	}

	public TransferMessage(int transactionId, FileEntry entry, int type, long timeout, ParseOptions options) {
		super(transactionId, options);
		this.entries.add(entry);
		this.type = type;
		this.timeout = timeout;
	}

	public TransferMessage(int transactionId, FileEntry entry, int type, ParseOptions options) {
		this(transactionId, entry, type, -1L, options);
	}

	public TransferMessage(int transactionId, FileEntry e, int type) {
		this(transactionId, e, type, -1L);
	}

	public TransferMessage(int transactionId, Node node) throws Exception {
		super(transactionId);
		NodeList nl = node.getChildNodes();
		// Each child named as strings[4] becomes a new FileEntry, filled from its grandchildren
		// that carry text; other children are checked for the code and enabled elements.
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (nl.item(i).getNodeName().equalsIgnoreCase(strings[4])) {
				FileEntry entry = new FileEntry();
				NodeList children = nl.item(i).getChildNodes();
				for (int j = 0; j < children.getLength(); j++) {
					Node nn = children.item(j);
					if (nn.hasChildNodes()) {
						if (nn.getFirstChild().getNodeValue() != null) {
							fillEntry(entry, nn);
						}
					}
				}
				entries.add(entry);
				continue;
			}

			if (n.hasChildNodes()) {
				if (n.getFirstChild().getNodeValue() != null) {
					if (n.getNodeName().equalsIgnoreCase(strings[5])) {
						code = parseType(n.getFirstChild().getNodeValue().trim());
					} else if (n.getNodeName().equalsIgnoreCase(strings[6])) {
						// Boolean.valueOf gives true only for the text true in any case, so any
						// other value turns the flag off.
						enabled = Boolean.valueOf(n.getFirstChild().getNodeValue().trim());
					}
				}
			}
		}
	}

	/**
	 * Returns the internal list itself, so changes made by a caller affect this message.
	 */
	public List<FileEntry> getEntries() {
		return entries;
	}

	public int getCode() {
		return code;
	}

	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public String toXml() {
		StringBuilder buf = new StringBuilder();
		// Only the first entry is written, so the list must not be empty; a message parsed from a
		// node with no entry elements fails here.
		FileEntry entry = entries.get(0);

		buf.append(strings[22]);
		buf.append(entry.getId());
		buf.append(strings[13]);
		buf.append(entry.getSource());
		buf.append(strings[18]);
		buf.append(entry.getDestination());
		buf.append(strings[21]);
		buf.append(String.valueOf(entry.getPassword()));
		buf.append(strings[20]);
		buf.append(typeName(type));
		buf.append(strings[17]);
		// The entry id is repeated inside the timeout section, between strings[16] and
		// strings[19], before the timeout value.
		if (timeout != -1L) {
			buf.append(strings[16]);
			buf.append(entry.getId());
			buf.append(strings[19]);
			buf.append(timeout);
			buf.append(strings[14]);
		}
		buf.append(strings[15]);

		return buf.toString();
	}

	public int getType() {
		return type;
	}

	public long getTimeout() {
		return timeout;
	}
}
