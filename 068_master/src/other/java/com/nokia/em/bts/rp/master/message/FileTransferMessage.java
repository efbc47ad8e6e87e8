/*
 * Represents a file-transfer message that carries one or more file entries plus a code, title,
 * enabled flag, value range, offset and limit. It is built either from arguments, holding a single
 * entry, or by walking the children of an XML node, where entry elements become FileEntry objects
 * and other elements fill the scalar fields. toXmlString writes the first entry, the message code
 * and the optional offset and limit out as a string assembled from the fixed tag table. The tag
 * strings and constants are all produced by decode in the static initializer when the class loads.
 */
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.poseidon.util.StringUtils;
import com.nokia.em.poseidon.util.xml.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message carrying file entries; it can be read from an XML node and written back as an XML string.
 */
public class FileTransferMessage extends BaseMessage {
	
	/**
	 * Stays -1L when built without an offset, which makes toXmlString leave out the offset
	 * element.
	 */
	private long offset;
	/**
	 * Holds the messageCode argument; toXmlString writes it through codeToName, while code below
	 * is only filled from XML.
	 */
	private int count;
	/**
	 * Stays -1 until an XML code element is read, and is also what codeFromName returns for an
	 * unmatched name.
	 */
	private int code = -1;
	private List<FileEntry> entries = new ArrayList<FileEntry>();
	private String title = "";
	private boolean enabled = true;
	private int minValue = -1;
	private int maxValue = -1;
	/**
	 * -1 means no limit element is written; only the constructor taking an int limit sets it.
	 */
	private int limit = -1;
	private static final String[] tagNames;
	
	static final String fileTransferConst01;
	static final String fileTransferConst02;
	static final String fileTransferConst03;
	static final String fileTransferConst04;
	static final String fileTransferConst05;
	static final String fileTransferConst06;
	static final String fileTransferConst07;
	static final String fileTransferConst08;
	static final String fileTransferConst09;
	static final String fileTransferConst10;
	static final String fileTransferConst11;
	static final String fileTransferConst12;
	static final String fileTransferConst13;
	static final String fileTransferConst14;
	static final String fileTransferConst15;
	static final String fileTransferConst16;
	
	static {
		fileTransferConst01 = decode("");
		fileTransferConst11 = decode("");
		fileTransferConst03 = decode("");
		fileTransferConst10 = decode("");
		fileTransferConst09 = decode("");
		fileTransferConst16 = decode("");
		fileTransferConst14 = decode("");
		fileTransferConst02 = decode("");
		fileTransferConst05 = decode("");
		fileTransferConst12 = decode("");
		fileTransferConst07 = decode("");
		fileTransferConst13 = decode("");
		fileTransferConst15 = decode("");
		fileTransferConst04 = decode("");
		fileTransferConst06 = decode("");
		fileTransferConst08 = decode("");
		
		// Holds 28 decoded tags that the methods below pick by index, so reordering this array
		// changes which element each method reads or writes.
		tagNames = new String[] {
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("")
		};
	}
	
	// Strings are stored masked with a repeating five-value XOR key
	private static String decode(String masked) {
		// Each character is XORed with the key chosen by its index modulo 5, so index 7 uses the
		// key for slot 2, and applying the method twice gives back the input. Interning makes
		// equal results share one String instance.
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 94;
					break;
				case 1:
					key = 66;
					break;
				case 2:
					key = 3;
					break;
				case 3:
					key = 80;
					break;
				default:
					key = 77;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	public FileTransferMessage(final int messageType, final FileEntry entry, final int messageCode, final long fileOffset) {
		super(messageType);
		this.entries.add(entry);
		this.count = messageCode;
		this.offset = fileOffset;
	}
	
	public FileTransferMessage(final int messageType, final FileEntry entry, final int messageCode, final long fileOffset, final Context context) {
		super(messageType, context);
		this.entries.add(entry);
		this.count = messageCode;
		this.offset = fileOffset;
	}
	
	public FileTransferMessage(final int messageType, final FileEntry entry, final int messageCode, final Context context) {
		this(messageType, entry, messageCode, -1L, context);
	}
	
	public FileTransferMessage(final int messageType, final FileEntry entry, final int messageCode) {
		this(messageType, entry, messageCode, -1L);
	}
	
	/**
	 * Overload resolution picks this constructor for an int fourth argument and the offset
	 * constructor for a long, so passing 100 sets limit while 100L sets offset.
	 */
	public FileTransferMessage(final int messageType, final FileEntry entry, final int messageCode, final int limit) {
		this(messageType, entry, messageCode, -1L);
		this.limit = limit;
	}

	/**
	 * Entries are appended in document order; an entry child reaches readEntryField only when its
	 * first child has a non-null value, so children whose first child is an element are skipped.
	 */
	public FileTransferMessage(int messageType, Node xmlNode) throws Exception {
		super(messageType);
	
		NodeList nodeList = xmlNode.getChildNodes();
		for (int listCount = 0; listCount < nodeList.getLength(); listCount++) {
			Node node = nodeList.item(listCount);
			if (nodeList.item(listCount).getNodeName().equalsIgnoreCase(tagNames[19])) {
				FileEntry tmpEntry = new FileEntry();
				NodeList entryChildNodes = nodeList.item(listCount).getChildNodes();
				for (int childListCount = 0; childListCount < entryChildNodes.getLength(); childListCount++) {
					Node entryChildNode = entryChildNodes.item(childListCount);
					if (entryChildNode.hasChildNodes()) {
						if (entryChildNode.getFirstChild().getNodeValue() != null) {
							readEntryField(tmpEntry, entryChildNode);
						}
					}
				}
				
				entries.add(tmpEntry);
			} else {
				if (( node.hasChildNodes() ) && (node.getFirstChild().getNodeValue() != null)) {
					// The code, enabled, min and max tags are compared ignoring case, but the
					// title tag is matched case-sensitively. Boolean.valueOf yields false for any
					// text other than "true" in any letter case.
					if(tagNames[23].equalsIgnoreCase(node.getNodeName())) {
						code = codeFromName(node.getFirstChild().getNodeValue().trim());
					} else if(tagNames[18].equals(node.getNodeName())) {
						title = node.getFirstChild().getNodeValue().trim();
					} else if(tagNames[22].equalsIgnoreCase(node.getNodeName())) {
						enabled = Boolean.valueOf(node.getFirstChild().getNodeValue().trim()).booleanValue();
					} else if(tagNames[21].equalsIgnoreCase(node.getNodeName())) {
						// Text that StringUtils.isNumeric rejects leaves -1 instead of reaching
						// Integer.valueOf.
						minValue = StringUtils.isNumeric(node.getFirstChild().getNodeValue().trim()) ? Integer.valueOf(node.getFirstChild().getNodeValue().trim()).intValue() : -1;
					} else if(tagNames[20].equalsIgnoreCase(node.getNodeName())) {
						maxValue = StringUtils.isNumeric(node.getFirstChild().getNodeValue().trim()) ? Integer.valueOf(node.getFirstChild().getNodeValue().trim()).intValue() : -1;
					}
				}
			}
		}
	}
	
	/**
	 * In non-strict mode the first matching check returns at once; in strict mode every check
	 * runs, so if a name matched two tags the later check's code wins, with the last check giving
	 * 27. An unmatched name returns -1.
	 */
	static int codeFromName(String name) {
		boolean strictMode = DefaultMessage.strictMode;
		int code = -1;
		
		if (name.equalsIgnoreCase(tagNames[5])) {
			code = 36;
			if (!strictMode) {
				return code;
			}
		}
		
		if (name.equalsIgnoreCase(tagNames[2])) {
			code = 37;
			if (!strictMode) {
				return code;
			}
		}
		
		if (name.equalsIgnoreCase(tagNames[4])) {
			code = 66;
			if (!strictMode) {
				return code;
			}
		}
		
		if (name.equalsIgnoreCase(tagNames[1])) {
			code = 88;
			if (!strictMode) {
				return code;
			}
		}
		
		if (name.equalsIgnoreCase(tagNames[3])) {
			code = 89;
			if (!strictMode) {
				return code;
			}
		}
		
		if (name.equalsIgnoreCase(tagNames[0])) {
			code = 27;
		}
		
		return code;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	/**
	 * Follows the same first-match versus last-match rule as codeFromName; the caller has already
	 * checked that the first child has text. The password is kept as a char array of the trimmed
	 * text.
	 */
	static void readEntryField (FileEntry tmpEntry, Node entryChildNode) {
		boolean strictMode = DefaultMessage.strictMode;
		
		if(entryChildNode.getNodeName().equalsIgnoreCase(tagNames[27])) {
			tmpEntry.setUser(entryChildNode.getFirstChild().getNodeValue().trim());
			if (!strictMode) {
				return;
			}
		}
		
		if(entryChildNode.getNodeName().equalsIgnoreCase(tagNames[26])) {
			tmpEntry.setLocation(entryChildNode.getFirstChild().getNodeValue().trim());
			if (!strictMode) {
				return;
			}
		}
		
		if(entryChildNode.getNodeName().equalsIgnoreCase(tagNames[24])) {
			tmpEntry.setName(entryChildNode.getFirstChild().getNodeValue().trim());
			if (!strictMode) {
				return;
			}
		}
		
		if(entryChildNode.getNodeName().equalsIgnoreCase(tagNames[25])) {
			tmpEntry.setPassword(entryChildNode.getFirstChild().getNodeValue().trim().toCharArray());
		}
	}
	
	public List<FileEntry> getEntries() {
		return this.entries;
	}
	
	public int getCode() {
		return this.code;
	}
	
	public boolean getEnabled() {
		return this.enabled;
	}
	
	public int getMaxValue() {
		return this.maxValue;
	}
	
	public int getMinValue() {
		return this.minValue;
	}
	
	@Override
	public String toXmlString() {
		StringBuilder xmlString = new StringBuilder();
		// Only the first entry is written; get throws IndexOutOfBoundsException when the list is
		// empty, which can happen for a message read from XML with no entry elements.
		FileEntry entry = this.entries.get(0);
		
		xmlString.append(tagNames[10]);
		xmlString.append(escapeXml(entry.getName()));
		xmlString.append(tagNames[7]);
		xmlString.append(escapeXml(entry.getUser()));
		xmlString.append(tagNames[14]);
		xmlString.append(escapeXml(entry.getLocation()));
		xmlString.append(tagNames[17]);
		xmlString.append(escapeXml(String.valueOf(entry.getPassword())));
		xmlString.append(tagNames[6]);
		xmlString.append(codeToName(count));
		xmlString.append(tagNames[11]);
		
		// When an offset is present the entry name is written a second time beside the offset
		// value.
		if (this.offset != -1L) {
			xmlString.append(tagNames[9]);
			xmlString.append(escapeXml(entry.getName()));
			xmlString.append(tagNames[12]);
			xmlString.append(offset);
			xmlString.append(tagNames[16]);
		} 
		
		if (this.limit != -1) {
			xmlString.append(tagNames[8]);
			xmlString.append(limit);
			xmlString.append(tagNames[15]);
		}
		
		xmlString.append(tagNames[13]);
		
		return xmlString.toString();
	}
	
	/**
	 * String.valueOf turns null into the text "null" before encoding, so an absent field is
	 * written as that word.
	 */
	private static String escapeXml(Object value) {
		return XmlUtils.encode(String.valueOf(value));
	}
	
	public int getCount() {
		return this.count;
	}
	
	public long getOffset() {
		return this.offset;
	}
}
