/*
 * Holds a list of file entries, either one given entry or entries parsed from a node's children.
 * The parsing constructor takes each direct child named tagNames[4] and reads that child's own
 * children by name into a new FileEntry through the filename, size, crc and checksum setters. It
 * then appends the entry. Children with other names are skipped at both levels, and getEntries
 * hands out the list itself.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

public class FileListMessage extends DefaultMessage {

	/**
	 * Starts empty and is filled only by the constructors; getEntries returns this same list, so
	 * changes made by callers show up here.
	 */
	private List<FileEntry> entries = new ArrayList<FileEntry>();

	public FileListMessage(int id, FileEntry entry) {
		super(id);
		entries.add(entry);
	}

	public FileListMessage(int id, Node node) {
		super(id);
		NodeList nodes = node.getChildNodes();
		// In strict mode the condition also lets index 0 through even when getLength() is 0.
		for (int i = 0; (strictMode && i == 0) || i < nodes.getLength(); i++) {
			Node current = nodes.item(i);
			if (current.getNodeName().compareTo(tagNames[4]) != 0) {
				continue;
			}
			FileEntry entry = new FileEntry();
			NodeList entryList = nodes.item(i).getChildNodes();
			for (int n = 0; (strictMode && n == 0) || n < entryList.getLength(); n++) {
				Node n2 = entryList.item(n);
				// Only this branch checks for a first child before it reads the text.
				if (n2.getNodeName().compareTo(tagNames[2]) == 0 && n2.getFirstChild() != null) {
					entry.setFilename((n2.getFirstChild().getNodeValue().trim()));
					// Outside strict mode, a match skips the remaining name comparisons for this
					// child.
					if(!strictMode) continue;
				}
				if (n2.getNodeName().compareTo(tagNames[0]) == 0) {
					entry.setSize((n2.getFirstChild().getNodeValue().trim()));
					if(!strictMode) continue;
				}
				if (n2.getNodeName().compareTo(tagNames[3]) == 0) {
					entry.setCrc((n2.getFirstChild().getNodeValue().trim()));
					if(!strictMode) continue;
				}
				if (n2.getNodeName().compareTo(tagNames[1]) == 0) {
					// The checksum is stored as a char array of the trimmed text, while the other
					// fields take the String.
					entry.setChecksum(((n2.getFirstChild().getNodeValue().trim()).toCharArray()));
				}
			}
			// An entry is added for every matching child, even one whose children matched no name,
			// so its fields keep whatever FileEntry's constructor set.
			entries.add(entry);
		}
	}

	public final List<FileEntry> getEntries() {
		return entries;
	}

	private static final String fileTag;
	private static final String crcTag;
	private static final String sizeTag;
	private static final String checksumTag;
	private static final String filenameTag;

	/**
	 * Index 4 is the file element; indexes 2, 0, 3 and 1 are read into the filename, size, crc and
	 * checksum setters.
	 */
	private static final String[] tagNames;

	static {
		fileTag = decode("");
		crcTag = decode("");
		sizeTag = decode("");
		checksumTag = decode("");
		filenameTag = decode("");
		tagNames = new String[5];
		tagNames[0] = decode("");
		tagNames[1] = decode("");
		tagNames[2] = decode("");
		tagNames[3] = decode("");
		tagNames[4] = decode("");
	}

	// Restores a string masked with a repeating five-step XOR pattern.
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// These masks differ from those of the other message classes, so each class's strings
			// are read only through its own decode.
			switch (i % 5) {
				case 0:
					mask = 91;
					break;
				case 1:
					mask = 56;
					break;
				case 2:
					mask = 67;
					break;
				case 3:
					mask = 95;
					break;
				default:
					mask = 55;
					break;
			}
			chars[i] ^= mask;
		}
		return new String(chars).intern();
	}
}
