/*
 * Holds a list of FileEntry records for a message of a given type, built either from one supplied
 * entry or from an XML DOM node. The node constructor walks the node's direct children, turns each
 * child whose name matches tagNames[2] into an entry, and fills that entry's name, path, user name
 * and password from grandchildren matched against other tag names. The tag names come from a
 * static table that decode fills when the class loads, before either constructor runs. getEntries
 * returns the list field itself, so callers see and change the same list.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

public class FileListMessage extends BaseMessage2 {
	
	private List<FileEntry> entries;

	/**
	 * Wraps one entry as the whole list; a null aEntry is stored as a null element.
	 */
	public FileListMessage(final int aType, final FileEntry aEntry) {
		
		super(aType);
		
		entries = new ArrayList<FileEntry>();
		entries.add(aEntry);
		
	}

	public FileListMessage(final int aType, final Node aNode) {
		
		super(aType);
		
		entries = new ArrayList<FileEntry>();
		NodeList nodes = aNode.getChildNodes();
		for(int a=0;a<nodes.getLength();a++) {
			
			// Only direct children are examined, and compareTo returning 0 means an exact,
			// case-sensitive name match; children with other names are skipped.
			if(nodes.item(a).getNodeName().compareTo(tagNames[2])==0) {
				
				FileEntry entry = new FileEntry();
				NodeList nodeList = nodes.item(a).getChildNodes();
				for(int b=0;b<nodeList.getLength();b++) {
					
					Node node = nodeList.item(b);
					// The name branch skips an element that has no child node, which leaves the
					// name unset.
					if(node.getNodeName().compareTo(tagNames[3])==0&&node.getFirstChild()!=null)
						entry.setName(node.getFirstChild().getNodeValue().trim());
					else if(node.getNodeName().compareTo(tagNames[1])==0)
						entry.setPath(node.getFirstChild().getNodeValue().trim());
					else if(node.getNodeName().compareTo(tagNames[0])==0)
						entry.setUserName(node.getFirstChild().getNodeValue().trim());
					else if(node.getNodeName().compareTo(tagNames[4])==0)
						entry.setPassword(node.getFirstChild().getNodeValue().trim().toCharArray());
					
				}
				
				// The entry is added even when none of its children matched, so its fields may all
				// be unset.
				entries.add(entry);
				
			}
			
		}
		
	}

	public final List<FileEntry> getEntries() {
		return entries;
	}
	
	private static final String unusedKey1;
	private static final String unusedKey2;
	private static final String unusedKey3;
	private static final String unusedKey4;
	private static final String unusedKey5;
	private static final String[] tagNames;
	static {
		unusedKey5 = decode("");
		unusedKey4 = decode("");
		unusedKey3 = decode("");
		unusedKey2 = decode("");
		unusedKey1 = decode("");
		String[] names = new String[5];
		names[0] = decode("");
		names[1] = decode("");
		names[2] = decode("");
		names[3] = decode("");
		names[4] = decode("");
		tagNames = names;
	}

	// Decodes an obfuscated string constant by XOR with a repeating five-value key.
	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		for(int n=0;n<chars.length;n++) {
			int key;
			// The key cycles every five characters: index 6 gives 6 % 5 = 1, so that character is
			// XORed with 48.
			switch(n%5) {
				case 0: key = 108; break;
				case 1: key = 48; break;
				case 2: key = 52; break;
				case 3: key = 82; break;
				default: key = 10; break;
			}
			chars[n] = (char)(chars[n]^key);
		}
		// Interning returns the canonical String instance for equal contents.
		return new String(chars).intern();
	}

}
