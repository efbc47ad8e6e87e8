/*
 * Holds FileEntry records together with a transfer code, a position, an id and an enabled flag.
 * The value constructors store exactly one entry plus a code and position, and toXml renders only
 * that first entry. The Node constructor instead fills the entry list, id and enabled flag from
 * the children of a DOM element. Tag names and status words for both paths come from the fragment
 * table built in the static initializer, which the JVM runs before any constructor or static
 * method here is used.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileRequestMessage extends AbstractMessage {

	private static final String[] strings;
	private List<FileEntry> files = new ArrayList<FileEntry>();

	/**
	 * Stays -1 unless a parsed child matches strings[1]. parseCode also returns -1 for unknown
	 * text, so the two cases cannot be told apart.
	 */
	private int id = -1;
	private int code;
	/**
	 * Defaults to true when the parsed element has no child matching strings[0].
	 */
	private boolean enabled = true;
	/**
	 * -1 means toXml writes no position section.
	 */
	private long position;

	/**
	 * One file request message
	 * @param type Message type
	 * @param file File entry
	 * @param code Transfer code
	 * @param position File position, or -1 for none
	 */
	public FileRequestMessage(int type, FileEntry file, int code, long position) {
		super(type);
		this.files.add(file);
		this.code = code;
		this.position = position;
	}

	public FileRequestMessage(int type, FileEntry file, int code,
			long position, EntityType entityType) {
		super(type, entityType);
		this.files.add(file);
		this.code = code;
		this.position = position;
	}

	public FileRequestMessage(int type, FileEntry file, int code,
			EntityType entityType) {
		// Passes position -1, so toXml omits the position section.
		this(type, file, code, -1, entityType);
	}

	public FileRequestMessage(int type, FileEntry file, int code) {
		this(type, file, code, -1);
	}

	public FileRequestMessage(int type, Node node) throws Exception {
		super(type);
		NodeList n = node.getChildNodes();
		// Each child named strings[2] becomes a new FileEntry, appended in document order;
		// continue keeps it from also being tested as an id or enabled field.
		for (int i = 0; i < n.getLength(); i++) {

			if (n.item(i).getNodeName().equalsIgnoreCase(strings[2])){
				FileEntry file = new FileEntry();
				NodeList nf = n.item(i).getChildNodes();
				for (int k = 0; k < nf.getLength(); k++) {

					Node nff = nf.item(k);
					// A child is passed to parseFile only when its first child carries a node
					// value, such as a text node. Element nodes report null here, so empty or
					// nested children are skipped.
					if (nff.hasChildNodes() && nff.getFirstChild().getNodeValue() != null) {
						parseFile(file, nff);
					}
				}
				this.files.add(file);
				continue;
			}
			if (n.item(i).hasChildNodes() && n.item(i).getFirstChild().getNodeValue() != null) {
				// Boolean.valueOf gives true only for the text "true" in any case; any other text
				// sets enabled to false.
				if (n.item(i).getNodeName().equalsIgnoreCase(strings[1]))
					this.id = parseCode(n.item(i).getFirstChild().getNodeValue().trim());
				else if (n.item(i).getNodeName().equalsIgnoreCase(strings[0]))
					this.enabled = Boolean.valueOf(n.item(i).getFirstChild().getNodeValue().trim());
			}
		}
	}

	/**
	 * Compares the text case-insensitively with six table entries and returns the fixed number
	 * paired with the first match, or -1 for no match. A null argument throws
	 * NullPointerException.
	 */
	static int parseCode(String status) {
		if (status.equalsIgnoreCase(strings[20]))
			return 36;
		if (status.equalsIgnoreCase(strings[21]))
			return 37;
		if (status.equalsIgnoreCase(strings[19]))
			return 66;
		if (status.equalsIgnoreCase(strings[18]))
			return 88;
		if (status.equalsIgnoreCase(strings[17]))
			return 89;
		if (status.equalsIgnoreCase(strings[22]))
			return 27;

		return -1;
	}

	/**
	 * Sets at most one field per node, chosen by tag name. A later node with the same name
	 * overwrites the earlier value. The caller must ensure the first child has a non-null value.
	 */
	static void parseFile(FileEntry file, Node nf){

		if (nf.getNodeName().equalsIgnoreCase(strings[15]))
			file.setName(nf.getFirstChild().getNodeValue().trim());

		else if (nf.getNodeName().equalsIgnoreCase(strings[13]))
			file.setPath(nf.getFirstChild().getNodeValue().trim());

		else if (nf.getNodeName().equalsIgnoreCase(strings[14]))
			file.setChecksum(nf.getFirstChild().getNodeValue().trim());

		else if (nf.getNodeName().equalsIgnoreCase(strings[16]))
			file.setContent(nf.getFirstChild().getNodeValue().trim().toCharArray());
	}

	/**
	 * Returns the message's own list, so changes a caller makes to it change this message.
	 */
	public List<FileEntry> getFiles() {

		return files;
	}

	public int getId() {

		return id;
	}

	public boolean isEnabled() {

		return enabled;
	}

	@Override
	public String toXml() {

		StringBuilder sb = new StringBuilder();

		// Requires at least one entry, otherwise get(0) throws IndexOutOfBoundsException; entries
		// after the first are not rendered.
		FileEntry file = files.get(0);

		sb.append(strings[4]);

		sb.append(file.getName());
		sb.append(strings[6]);
		sb.append(file.getPath());
		sb.append(strings[7]);
		sb.append(file.getChecksum());
		sb.append(strings[12]);
		sb.append(String.valueOf(file.getSize()));
		sb.append(strings[5]);
		sb.append(toCode(code));
		sb.append(strings[10]);

		// This block repeats the file name before the position value.
		if (position != -1){
			sb.append(strings[8]);
			sb.append(file.getName());
			sb.append(strings[9]);
			sb.append(position);
			sb.append(strings[3]);
		}
		sb.append(strings[11]);

		return sb.toString();
	}

	/**
	 * @return the code
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @return the position
	 */
	public long getPosition() {
		return position;
	}

	// Strings are stored XOR-encoded and decoded once at class load.
	static{
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", ""
		};
		int[] key = {1, 51, 55, 42, 27};
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] ^= key[k % key.length];
			}
			encoded[i] = new String(chars).intern();
		}
		strings = encoded;
	}
}
