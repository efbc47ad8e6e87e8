/*
 * Builds a message that holds a list of file entries, either from one given entry or by parsing a
 * DOM node. Parsing walks the direct children of the root and creates one entry for each child
 * whose name matches the file tag. It fills that entry's path, type, size and hash from the
 * child's own children. The tag constants are taken from a static table that decode fills at class
 * load, so they must be declared after the table.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

public class FileTransferMessage extends BaseMessage {
	/**
	 * getEntries returns this list directly, so callers see and can change the same list that the
	 * constructors filled.
	 */
	private List<FileEntry> entries = new ArrayList<FileEntry>();
	
	private static final String[] tagNames = new String[] { 
		decode(""), decode(""), decode(""), decode(""), decode("") };
	
	private static final String fileTag = tagNames[1];
	private static final String pathTag = tagNames[4];
	private static final String typeTag = tagNames[0];
	private static final String hashTag = tagNames[2];
	private static final String sizeTag = tagNames[3];
	
	public FileTransferMessage(int seq, FileEntry entry) {
		super(seq);
		entries.add(entry);
	}
	
	public FileTransferMessage(int seq, Node root) {
		super(seq);
		
		NodeList nodes = root.getChildNodes();
		
		for (int i = 0; i < nodes.getLength(); i++) {
			// A compareTo result of 0 means an exact, case-sensitive name match; other children,
			// such as whitespace text nodes, are skipped.
			if (nodes.item(i).getNodeName().compareTo(fileTag) == 0) {
				FileEntry entry = new FileEntry();
				
				NodeList files = nodes.item(i).getChildNodes();
				
				for (int t = 0; t < files.getLength(); t++) {
					Node node = files.item(t);
					
					// Only the path branch checks for a missing text child, so an empty path
					// element leaves the path unset.
					if (node.getNodeName().compareTo(pathTag) == 0 && node.getFirstChild() != null) {
						entry.setPath(node.getFirstChild().getNodeValue().trim());
					} else if (node.getNodeName().compareTo(typeTag) == 0) {
						entry.setType(node.getFirstChild().getNodeValue().trim());
					} else if (node.getNodeName().compareTo(sizeTag) == 0) {
						entry.setSize(node.getFirstChild().getNodeValue().trim());
					} else if (node.getNodeName().compareTo(hashTag) == 0) {
						entry.setHash(node.getFirstChild().getNodeValue().trim().toCharArray());
					}
				}
				// The entry is added even when none of its children matched, so it may hold only
				// default values.
				entries.add(entry);
			}
		}
	}

	public final List<FileEntry> getEntries() {
		return entries;
	}

	// Reverses the XOR encoding applied to the string table.
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		// The key cycles every five characters; for example, the character at index 7 uses 7 % 5 =
		// 2, which gives key 24.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 44;
				break;
			case 1:
				key = 83;
				break;
			case 2:
				key = 24;
				break;
			case 3:
				key = 4;
				break;
			default:
				key = 89;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
