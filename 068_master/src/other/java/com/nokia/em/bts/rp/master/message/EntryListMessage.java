/*
 * Parses a DOM node into a list of FileEntry objects and a numeric status. Children with the
 * status tag set the status from their text. Children with the entry tag become FileEntry objects
 * whose fields come from matching grandchild elements. Any other non-text child makes the
 * constructor throw InstantiationException with a decoded tag string as its message, and all tag
 * names come from the static table built by decode.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

public class EntryListMessage extends DefaultMessage {
	
	private List<FileEntry> entries = new ArrayList<>();
	/**
	 * Remains -1 when no status element is read or its text matches none of the three known
	 * values; otherwise it becomes 36, 37 or 1.
	 */
	private int status = -1; //undefined

    public EntryListMessage(int messageNumber, Node node) throws Exception {
        super(messageNumber);
        NodeList nodes = node.getChildNodes();
        for (int i = 0 ; i < nodes.getLength(); i++) {
            // A status element with no first child fails this test and, as a non-text node,
            // reaches the exception below unless it also matches the entry tag.
            if (nodes.item(i).getNodeName().compareTo(tagNames[9]) == 0
                    && nodes.item(i).getFirstChild() != null) {
                	String attribute = nodes.item(i).getFirstChild().getNodeValue().trim();
                	// A later status element overwrites an earlier one, and text matching none of
                	// the three values leaves status unchanged.
                	if (attribute.compareTo(tagNames[4]) == 0) {
                		status = 36;
                	}
                	else if (attribute.compareTo(tagNames[1]) == 0) {
                		status = 37;
                	}
                	else if (attribute.compareTo(tagNames[7]) == 0) {
                		status = 1;
                	}
            }
            else if (nodes.item(i).getNodeName().compareTo(tagNames[6]) == 0) {
                FileEntry entry = new FileEntry();

		        NodeList node1 = nodes.item(i).getChildNodes();
		        for (int j = 0 ; j < node1.getLength(); j++) {
		        	Node node2 = node1.item(j);
		        	// Skipping childless grandchildren keeps getFirstChild below from being null.
		        	if (!node2.hasChildNodes()) continue;
		            if (node2.getNodeName().compareTo(tagNames[3]) == 0)
		                entry.setName(node2.getFirstChild().getNodeValue().trim());
		            else if (node2.getNodeName().compareTo(tagNames[5]) == 0)
		                entry.setPath(node2.getFirstChild().getNodeValue().trim());
		            else if (node2.getNodeName().compareTo(tagNames[8]) == 0)
		                entry.setVersion(node2.getFirstChild().getNodeValue().trim());
		            else if (node2.getNodeName().compareTo(tagNames[2]) == 0)
		                entry.setPassword(node2.getFirstChild().getNodeValue().trim().toCharArray());
		        }
		        entries.add(entry);
            } else if (nodes.item(i).getNodeType() != Node.TEXT_NODE){
                throw new java.lang.InstantiationException(tagNames[0]);
            }
        }
    }

    public final int getStatus() {
        return status;
    }

    public final List<FileEntry> getEntries() {
        // Returns the live list, so callers that modify it change this message's contents.
        return entries;
    }
    
    private static final String firstKey;
	private static final String secondKey;
	private static final String thirdKey;
	private static final String fourthKey;
	private static final String fifthKey;
	private static final String sixthKey;
	private static final String seventhKey;
	private static final String eighthKey;
	private static final String ninthKey;
	
	/**
	 * Indexes used above: 9 status element, 4, 1 and 7 status values, 6 entry, 3 name, 5 path, 8
	 * version, 2 password, 0 exception message.
	 */
	private static final String[] tagNames;
	
	static { 
		firstKey = decode("");
		thirdKey = decode("");
		sixthKey = decode("");
		seventhKey = decode("");
		fifthKey = decode("");
		fourthKey = decode("");
		ninthKey = decode("");
		secondKey = decode("");
		eighthKey = decode("");

		String[] names = new String[10];
		names[0] = decode("");
		names[1] = decode("");
		names[2] = decode("");
		names[3] = decode("");
		names[4] = decode("");
		names[5] = decode("");
		names[6] = decode("");
		names[7] = decode("");
		names[8] = decode("");
		names[9] = decode("");
		tagNames = names;
	} 

	// XORs each character with a key cycling over five values
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int pos = 0;
		do {
			int key;
			switch (pos % 5) {
				case 0:
					key = 0x54;
					break;
				case 1:
					key = 0x4d;
					break;
				case 2:
					key = 0x4d;
					break;
				case 3:
					key = 0x33;
					break;
				default:
					key = 0x2a;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
			pos++;
		} while (pos < length);
		return new String(chars).intern();
	}
}
