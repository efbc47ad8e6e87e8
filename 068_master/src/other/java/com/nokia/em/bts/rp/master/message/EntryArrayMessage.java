/*
 * Builds a message from a DOM node by turning each child element whose name matches the entry tag
 * into a FileEntry. Each FileEntry's name, path, version and password come from the text of its
 * matching grandchild elements. The static initializer fills the tag table once through decode,
 * and every tag comparison in the constructor reads that table. Entries keep parse order, and
 * getEntries hands them out as an array.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

public class EntryArrayMessage extends DefaultMessage {
	
	private List entries = new ArrayList(1);

    public EntryArrayMessage(int messageNumber, Node node) throws Exception {
        super(messageNumber);
        NodeList nodes = node.getChildNodes();
        for (int i = 0 ; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().compareTo(tagNames[4]) == 0) {
                FileEntry entry = new FileEntry();

		        NodeList node1 = nodes.item(i).getChildNodes();
		        for (int j = 0 ; j < node1.getLength(); j++) {
            		Node node2 = node1.item(j);
		        	// Grandchildren without children are skipped, so getFirstChild below is never
		        	// null, and a matching tag with no content leaves that field unset.
		        	if (!node2.hasChildNodes()) continue;
		            if (node2.getNodeName().compareTo(tagNames[2]) == 0)
		                entry.setName(node2.getFirstChild().getNodeValue().trim());
		            else if (node2.getNodeName().compareTo(tagNames[3]) == 0)
		                entry.setPath(node2.getFirstChild().getNodeValue().trim());
		            else if (node2.getNodeName().compareTo(tagNames[0]) == 0)
		                entry.setVersion(node2.getFirstChild().getNodeValue().trim());
		            else if (node2.getNodeName().compareTo(tagNames[1]) == 0)
		                entry.setPassword(node2.getFirstChild().getNodeValue().trim().toCharArray());
		        }
                // An entry is added even when none of its grandchildren matched, giving a
                // FileEntry with nothing set by this loop.
                entries.add(entry);
            }
        }
    }

    public final FileEntry[] getEntries() {
        // A zero-length argument makes toArray allocate a new array sized to the list, so changes
        // to that array do not touch the list.
        return (FileEntry[])entries.toArray(new FileEntry[0]);
    }
    
	private static final String firstKey;
	private static final String secondKey;
	private static final String thirdKey;
	private static final String fourthKey;
	private static final String fifthKey;
	
	/**
	 * Indexes used above: 4 entry element, 2 name, 3 path, 0 version, 1 password.
	 */
	private static final String[] tagNames;
	
	static { 
		thirdKey = decode("");
		fifthKey = decode("");
		fourthKey = decode("");
		secondKey = decode("");
		firstKey = decode("");

		String[] names = new String[5];
		names[0] = decode("");
		names[1] = decode("");
		names[2] = decode("");
		names[3] = decode("");
		names[4] = decode("");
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
					key = 0x5d;
					break;
				case 1:
					key = 0x3a;
					break;
				case 2:
					key = 0x1e;
					break;
				case 3:
					key = 0x1c;
					break;
				default:
					key = 0x06;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
			pos++;
		} while (pos < length);
		return new String(chars).intern();
	}
}
