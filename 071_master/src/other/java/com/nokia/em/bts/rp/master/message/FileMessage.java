/*
 * Holds one file-transfer message, built either from values given by the caller or from a DOM
 * element, and writes it back out as markup text through describe. The constructors that take
 * values hold a single FileInfo plus a status, an offset and a repeat count. The Node constructor
 * instead collects one FileInfo for each child named like tagNames[26], and fills index, label,
 * enabled, priority and errorCode from the other children. Every tag name matched or emitted comes
 * from tagNames, which the static initializer fills through decode when the class loads, so it is
 * ready before any constructor runs.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.poseidon.util.TextUtil;
import com.nokia.em.poseidon.util.xml.XmlUtils;

public class FileMessage extends BtsMessage {
	private int status;
	private long offset;
	private boolean enabled;
	private int index;
	private int repeatCount;
	private int errorCode;
	private int priority;
	private String label;
	private List<FileInfo> entries;
	static final String tagString1;
	static final String tagString2;
	static final String tagString3;
	static final String tagString4;
	static final String tagString5;
	static final String tagString6;
	static final String tagString7;
	static final String tagString8;
	static final String tagString9;
	static final String tagString10;
	static final String tagString11;
	static final String tagString12;
	static final String tagString13;
	static final String tagString14;
	static final String tagString15;
	static final String tagString16;
	private static final String[] tagNames;
	
	/**
	 * Main constructor. index, repeatCount, errorCode and priority start at -1, and entries starts
	 * with only the given info.
	 */
	public FileMessage(int msgType, FileInfo info, int status, long offset,
			MessageOptions opt) {
		super(msgType, opt);
		this.enabled = true;
		this.index = -1;
		this.repeatCount = -1;
		this.errorCode = -1;
		this.priority = -1;
		this.label = "";
		this.entries = new ArrayList<FileInfo>();
		this.entries.add(info);
		this.status = status;
		this.offset = offset;
	}

	public FileMessage(int msgType, FileInfo info, int status,
			MessageOptions opt) {
		// Passes an offset of -1L, which makes describe leave out the offset part.
		this(msgType, info, status, -1L, opt);
	}

	public FileMessage(int msgType, FileInfo info, int status, long offset) {
		// Same defaults as the main constructor, but built through super(msgType) with no
		// MessageOptions.
		super(msgType);
		this.enabled = true;
		this.index = -1;
		this.repeatCount = -1;
		this.errorCode = -1;
		this.priority = -1;
		this.label = "";
		this.entries = new ArrayList<FileInfo>();
		this.entries.add(info);
		this.status = status;
		this.offset = offset;
	}

	public FileMessage(int msgType, FileInfo info, int status) {
		this(msgType, info, status, -1L);
	}

	/**
	 * Java picks this overload for an int fourth argument, so a caller who means an offset must
	 * pass a long, such as 0L; this one keeps offset at -1L.
	 */
	public FileMessage(int msgType, FileInfo info, int status, int repeatCount) {
		this(msgType, info, status, -1L);
		this.repeatCount = repeatCount;
	}

	public FileMessage(final int receiverId, final Node e) throws Exception {
		super(receiverId);
		this.enabled = true;
		this.index = -1;
		this.repeatCount = -1;
		this.errorCode = -1;
		this.priority = -1;
		this.label = "";
		this.entries = new ArrayList<FileInfo>();
		// Direct children are scanned in order, so if a scalar tag repeats, the last value wins,
		// while every matching entry child adds one FileInfo.
		final NodeList nlist = e.getChildNodes();
		for (int i = 0; i < nlist.getLength(); ++i) {
			final Node n = nlist.item(i);
			if (nlist.item(i).getNodeName().equalsIgnoreCase(FileMessage.tagNames[26])) {
				final FileInfo info = new FileInfo();
				final NodeList filenodes = nlist.item(i).getChildNodes();
				for (int j = 0; j < filenodes.getLength(); ++j) {
					final Node e2 = filenodes.item(j);
					// A DOM element's getNodeValue is null, so only fields whose first child is
					// text get read; readEntryField relies on this check because it dereferences
					// getFirstChild without testing it.
					if (e2.hasChildNodes() && e2.getFirstChild().getNodeValue() != null) {
						readEntryField(info, e2);
					}
				}
				this.entries.add(info);
			}
			else {
				if (n.hasChildNodes() && n.getFirstChild().getNodeValue() != null) {
					if (FileMessage.tagNames[27].equalsIgnoreCase(n.getNodeName())) {
						this.index = parseType(n.getFirstChild().getNodeValue().trim());
					}
					else if (FileMessage.tagNames[24].equals(n.getNodeName())) {
						this.label = n.getFirstChild().getNodeValue().trim();
					}
					else if (FileMessage.tagNames[23].equalsIgnoreCase(n.getNodeName())) {
						// Boolean.valueOf is true only for "true" in any case, so other text such
						// as "yes" sets enabled to false.
						this.enabled = Boolean.valueOf(n.getFirstChild().getNodeValue().trim());
					}
					else if (FileMessage.tagNames[22].equalsIgnoreCase(n.getNodeName())) {
						final String prio = n.getFirstChild().getNodeValue().trim();
						// The text is trimmed first, so " 5 " gives 5, while "high" fails
						// TextUtil.isInteger and gives -1.
						this.priority = (TextUtil.isInteger(prio) ? Integer.valueOf(prio) : -1);
					}
					else if (FileMessage.tagNames[25].equalsIgnoreCase(n.getNodeName())) {
						final String prio = n.getFirstChild().getNodeValue().trim();
						this.errorCode = (TextUtil.isInteger(prio) ? Integer.valueOf(prio) : -1);
					}
				}
			}
		}
	}

	/**
	 * Compares the text case-insensitively against tagNames[4] to tagNames[9] and returns the
	 * fixed code of the first match. Any other text gives -1, which the Node constructor stores as
	 * index.
	 */
	static int parseType(final String node) {
		int type = -1;
		if (node.equalsIgnoreCase(FileMessage.tagNames[9])) {
			type = 36;
		}
		else if (node.equalsIgnoreCase(FileMessage.tagNames[7])) {
			type = 37;
		}
		else if (node.equalsIgnoreCase(FileMessage.tagNames[8])) {
			type = 66;
		}
		else if (node.equalsIgnoreCase(FileMessage.tagNames[6])) {
			type = 88;
		}
		else if (node.equalsIgnoreCase(FileMessage.tagNames[5])) {
			type = 89;
		}
		else if (node.equalsIgnoreCase(FileMessage.tagNames[4])) {
			type = 27;
		}
		return type;
	}

	public String getLabel() {
		return this.label;
	}

	/**
	 * Sets at most one FileInfo field from the tag name and ignores unknown names. The password is
	 * stored as a char array.
	 */
	static void readEntryField(final FileInfo info, final Node n) {
		if (n.getNodeName().equalsIgnoreCase(FileMessage.tagNames[3])) {
			info.setHost(n.getFirstChild().getNodeValue().trim());
		}
		else if (n.getNodeName().equalsIgnoreCase(FileMessage.tagNames[1])) {
			info.setUser(n.getFirstChild().getNodeValue().trim());
		}
		else if (n.getNodeName().equalsIgnoreCase(FileMessage.tagNames[2])) {
			info.setName(n.getFirstChild().getNodeValue().trim());
		}
		else if (n.getNodeName().equalsIgnoreCase(FileMessage.tagNames[0])) {
			info.setPassword(n.getFirstChild().getNodeValue().trim().toCharArray());
		}
	}

	public List<FileInfo> getEntries() {
		return this.entries;
	}

	public int getIndex() {
		return this.index;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public int getErrorCode() {
		return this.errorCode;
	}

	public int getPriority() {
		return this.priority;
	}

	@Override
	public String describe() {
		final StringBuilder sb = new StringBuilder();
		// Expects at least one entry and writes only the first, so extra entries parsed from XML
		// do not appear in the output.
		final FileInfo info = this.entries.get(0);
		sb.append(FileMessage.tagNames[20]);
		sb.append(escapeXml(info.getName()));
		sb.append(FileMessage.tagNames[13]);
		sb.append(escapeXml(info.getHost()));
		sb.append(FileMessage.tagNames[10]);
		sb.append(escapeXml(info.getUser()));
		sb.append(FileMessage.tagNames[12]);
		sb.append(escapeXml(String.valueOf(info.getPassword())));
		sb.append(FileMessage.tagNames[18]);
		sb.append(getStatusName(this.status));
		sb.append(FileMessage.tagNames[17]);
		// The offset part repeats the file name before the offset value, and it is left out when
		// offset is the -1L default.
		if (this.offset != -1L) {
			sb.append(FileMessage.tagNames[16]);
			sb.append(escapeXml(info.getName()));
			sb.append(FileMessage.tagNames[21]);
			sb.append(this.offset);
			sb.append(FileMessage.tagNames[15]);
		}
		// The repeat count is written only when a constructor set it to something other than -1.
		if (this.repeatCount != -1) {
			sb.append(FileMessage.tagNames[11]);
			sb.append(this.repeatCount);
			sb.append(FileMessage.tagNames[14]);
		}
		sb.append(FileMessage.tagNames[19]);
		return sb.toString();
	}

	private static String escapeXml(Object value) {
		// Goes through String.valueOf(Object), so a null field is written as the text null and
		// then encoded.
		return XmlUtils.encode(String.valueOf(value));
	}

	public int getStatus() {
		return this.status;
	}

	public long getOffset() {
		return this.offset;
	}

	// Strings are stored XOR-masked with a repeating five-value key.
	private static String decode(final String encoded) {
		// Each char is XORed with the key chosen by its position modulo 5. For example, position 7
		// gives 7 % 5 = 2 and key 117. Applying the same XOR twice restores the input.
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			int key;
			switch (i % 5) {
				case 0:
					key = 98;
					break;
				case 1:
					key = 62;
					break;
				case 2:
					key = 117;
					break;
				case 3:
					key = 57;
					break;
				default:
					key = 13;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern returns the pooled instance, so equal tag strings share one object.
		return new String(chars).intern();
	}

	static {
		tagString5 = decode("");
		tagString15 = decode("");
		tagString8 = decode("");
		tagString12 = decode("");
		tagString16 = decode("");
		tagString11 = decode("");
		tagString3 = decode("");
		tagString6 = decode("");
		tagString1 = decode("");
		tagString10 = decode("");
		tagString14 = decode("");
		tagString2 = decode("");
		tagString7 = decode("");
		tagString9 = decode("");
		tagString13 = decode("");
		tagString4 = decode("");
		// The array is filled in full before being assigned to tagNames, and the methods above
		// index all 28 slots, from 0 to 27.
		final String[] tags = new String[28];
		tags[0] = decode("");
		tags[1] = decode("");
		tags[2] = decode("");
		tags[3] = decode("");
		tags[4] = decode("");
		tags[5] = decode("");
		tags[6] = decode("");
		tags[7] = decode("");
		tags[8] = decode("");
		tags[9] = decode("");
		tags[10] = decode("");
		tags[11] = decode("");
		tags[12] = decode("");
		tags[13] = decode("");
		tags[14] = decode("");
		tags[15] = decode("");
		tags[16] = decode("");
		tags[17] = decode("");
		tags[18] = decode("");
		tags[19] = decode("");
		tags[20] = decode("");
		tags[21] = decode("");
		tags[22] = decode("");
		tags[23] = decode("");
		tags[24] = decode("");
		tags[25] = decode("");
		tags[26] = decode("");
		tags[27] = decode("");
		tagNames = tags;
	}
}
