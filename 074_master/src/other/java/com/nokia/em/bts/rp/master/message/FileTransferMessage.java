/*
 * Carries file transfer entries, either built directly to be sent or read back from a DOM node,
 * and renders the first entry as XML text. The direct constructors store one FileEntry with an
 * index, an offset and a limit, and use -1 for any value left out. toXml writes the offset and
 * limit parts only when they differ from -1. The node constructor fills the entry list, kind,
 * name, enabled flag, code and status from child elements. It matches element names against the
 * strings table, which the static block unmasks when the class is loaded.
 */
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.poseidon.util.StringUtil;
import com.nokia.em.poseidon.util.xml.XmlUtils;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferMessage extends BaseMessage {

	/**
	 * Entries are kept in the order they were added or found. toXml reads only the first, so it
	 * throws IndexOutOfBoundsException when the list is empty, as it is for a node that holds no
	 * entry element.
	 */
	private List<FileEntry> files = new ArrayList<FileEntry>();
	private int index;
	private long offset;
	/**
	 * Stays -1 unless the node constructor reads a kind element whose text parseKind recognises.
	 */
	private int kind = -1;
	private String name = "";

	/**
	 * Set only by the int-limit constructor; the value -1 keeps the limit part out of toXml.
	 */
	private int limit = -1;

	private boolean enabled = true;
	public boolean isEnabled() {
		return enabled;
	}

	private int status = -1;

	public int getStatus() {
		return status;
	}

	private int code = -1;

	public int getCode() {
		return code;
	}

	public FileTransferMessage(int type, FileEntry file, int index, Listener listener) {
		this(type, file, index, -1L, listener);
	}

	public FileTransferMessage(int type, FileEntry file, int index) {
		this(type, file, index, -1L);
	}

	/**
	 * Java picks this overload for an int fourth argument and the long one below for a long
	 * argument. Passing 100 sets limit to 100 and leaves offset at -1, while passing 100L sets
	 * offset to 100 instead.
	 */
	public FileTransferMessage(int type, FileEntry file, int index, int limit) {
		this(type, file, index, -1L);
		this.limit = limit;
	}

	public FileTransferMessage(int type, FileEntry file, int index, long offset) {
		super(type);
		files.add(file);
		this.index = index;
		this.offset = offset;
	}

	public FileTransferMessage(int type, FileEntry file, int index, long offset, Listener listener) {
		super(type, listener);
		files.add(file);
		this.index = index;
		this.offset = offset;
	}

	/**
	 * Walks the children of node in document order. Each entry element adds another FileEntry. Any
	 * other element is read only when its first child holds a text value, so empty or nested
	 * elements are skipped. A repeated non-entry element overwrites the value read earlier.
	 */
	public FileTransferMessage(int type, Node node) throws Exception {
		super(type);
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeName().equalsIgnoreCase(strings[12])) {
				FileEntry fileEntry = new FileEntry();

				NodeList fields = child.getChildNodes();
				for (int j = 0; j < fields.getLength(); j++) {
					Node file = fields.item(j);
					// An element whose first child is another element has a null node value, so
					// only fields with text content reach applyChildField.
					if (file.hasChildNodes() && file.getFirstChild().getNodeValue() != null) {
						applyChildField(fileEntry, file);
					}
				}

				files.add(fileEntry);
			} else if (child.hasChildNodes() && child.getFirstChild().getNodeValue() != null) {
				if (strings[17].equalsIgnoreCase(child.getNodeName())) {
					kind = parseKind(child.getFirstChild().getNodeValue().trim());
				} else if (strings[14].equals(child.getNodeName())) {
					// Unlike the other element names, this one is matched case-sensitively.
					name = child.getFirstChild().getNodeValue().trim();
				} else if (strings[15].equalsIgnoreCase(child.getNodeName())) {
					// Boolean.valueOf gives true only for the text true in any letter case; any
					// other text turns the flag off.
					enabled = Boolean.valueOf(child.getFirstChild().getNodeValue().trim());
				} else if (strings[13].equalsIgnoreCase(child.getNodeName())) {
					String val = child.getFirstChild().getNodeValue().trim();
					// Non-numeric text stores -1. Text that passes isNumeric but lies outside the
					// int range makes Integer.valueOf throw NumberFormatException out of the
					// constructor.
					code = StringUtil.isNumeric(val) ? Integer.valueOf(val) : -1;
				} else if (strings[16].equalsIgnoreCase(child.getNodeName())) {
					String val = child.getFirstChild().getNodeValue().trim();
					status = StringUtil.isNumeric(val) ? Integer.valueOf(val) : -1;
				}
			}
		}
	}

	/**
	 * Maps a kind name, ignoring case, to its number. The first match wins, and text that matches
	 * none gives -1.
	 */
	static int parseKind(String data) {
		int mode = -1;
		if (data.equalsIgnoreCase(strings[26])) {
			mode = 36;
		} else if (data.equalsIgnoreCase(strings[22])) {
			mode = 37;
		} else if (data.equalsIgnoreCase(strings[25])) {
			mode = 66;
		} else if (data.equalsIgnoreCase(strings[23])) {
			mode = 88;
		} else if (data.equalsIgnoreCase(strings[24])) {
			mode = 89;
		} else if (data.equalsIgnoreCase(strings[27])) {
			mode = 27;
		}
		return mode;
	}

	/**
	 * Copies one field element's trimmed text into entry according to the element's name; unknown
	 * names change nothing. The caller must already have checked that the first child carries a
	 * value.
	 */
	static void applyChildField(FileEntry entry, Node node) {
		if (node.getNodeName().equalsIgnoreCase(strings[21])) {
			entry.setHost(node.getFirstChild().getNodeValue().trim());
		} else if (node.getNodeName().equalsIgnoreCase(strings[19])) {
			entry.setUser(node.getFirstChild().getNodeValue().trim());
		} else if (node.getNodeName().equalsIgnoreCase(strings[20])) {
			entry.setPath(node.getFirstChild().getNodeValue().trim());
		} else if (node.getNodeName().equalsIgnoreCase(strings[18])) {
			entry.setPassword(node.getFirstChild().getNodeValue().trim().toCharArray());
		}
	}

	public List<FileEntry> getFiles() {
		return files;
	}

	public int getKind() {
		return kind;
	}

	public String getName() {
		return name;
	}

	public int getIndex() {
		return index;
	}

	public long getOffset() {
		return offset;
	}

	private static String escapeXml(Object value) {
		return XmlUtils.encode(String.valueOf(value));
	}

	/**
	 * Output is built from the first entry only: host, user, path and password in that order, each
	 * escaped through XmlUtils and framed by fixed fragments from strings. Then come the index,
	 * the optional offset and limit parts, and the closing fragment. String.valueOf renders a null
	 * field as the text null.
	 */
	@Override public String toXml() {
		StringBuilder xml = new StringBuilder();
		FileEntry file = files.get(0);

		xml
		.append(strings[6])
		.append(escapeXml(file.getHost()))
		.append(strings[3])
		.append(escapeXml(file.getUser()))
		.append(strings[2])
		.append(escapeXml(file.getPath()))
		.append(strings[4])
		.append(escapeXml(String.valueOf(file.getPassword())));
		xml
		.append(strings[7])
		.append(toXmlValue(index))
		.append(strings[10]);

		// -1 is the value set by the constructors that take no offset. A message made with offset
		// 512 writes 512 into this part.
		if (offset != -1) {
			xml
			.append(strings[9])
			.append(escapeXml(file.getHost()))
			.append(strings[8])
			.append(offset)
			.append(strings[11]);
		}
		if (limit != -1) {
			xml
			.append(strings[1])
			.append(limit)
			.append(strings[0]);
		}

		xml.append(strings[5]);
		return xml.toString();
	}

	static final String constString0;
	static final String constString1;
	static final String constString2;
	static final String constString3;
	static final String constString4;
	static final String constString5;
	static final String constString6;
	static final String constString7;
	static final String constString8;
	static final String constString9;
	static final String constString10;
	static final String constString11;
	static final String constString12;
	static final String constString13;
	static final String constString14;
	static final String constString15;
	private static final String[] strings;

	// Strings are stored XOR-masked and unmasked when the class is loaded.
	private static String decode(String value) {
		// XOR with the same key restores its input, so masking and unmasking are the same step.
		// Interning gives each unmasked value one shared instance.
		char[] seq = value.toCharArray();
		for (int idx = 0; idx < seq.length; idx++) {
			int val1;
			switch (idx % 5)
			{
			case 0:
				val1 = 16;
				break;
			case 1:
				val1 = 116;
				break;
			case 2:
				val1 = 77;
				break;
			case 3:
				val1 = 65;
				break;
			default:
				val1 = 64;
				break;
			}
			seq[idx] = ((char)(seq[idx] ^ val1));
		}
		return new String(seq).intern();
	}

	static
	{
		// strings is assigned only after all 28 slots are filled. Every name lookup in this class
		// goes through it, up to index 27 used by parseKind.
		String[] out = new String[28];
		constString5 = decode("");
		constString3 = decode("");
		constString10 = decode("");
		constString9 = decode("");
		constString1 = decode("");
		constString7 = decode("");
		constString13 = decode("");
		constString14 = decode("");
		constString15 = decode("");
		constString6 = decode("");
		constString11 = decode("");
		constString0 = decode("");
		constString8 = decode("");
		constString4 = decode("");
		constString2 = decode("");
		constString12 = decode("");
		out[0] = decode("");
		out[1] = decode("");
		out[2] = decode("");
		out[3] = decode("");
		out[4] = decode("");
		out[5] = decode("");
		out[6] = decode("");
		out[7] = decode("");
		out[8] = decode("");
		out[9] = decode("");
		out[10] = decode("");
		out[11] = decode("");
		out[12] = decode("");
		out[13] = decode("");
		out[14] = decode("");
		out[15] = decode("");
		out[16] = decode("");
		out[17] = decode("");
		out[18] = decode("");
		out[19] = decode("");
		out[20] = decode("");
		out[21] = decode("");
		out[22] = decode("");
		out[23] = decode("");
		out[24] = decode("");
		out[25] = decode("");
		out[26] = decode("");
		out[27] = decode("");
		strings = out;
	}
}
