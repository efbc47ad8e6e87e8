/*
 * Turns the children of a DOM element into a list of FileEntry objects, one for each child whose
 * name matches the entry tag. The static block builds the tag names once at class load. The
 * constructor then reads each entry's field elements into FileEntry setters, and getEntryArray
 * exposes the result as an array in document order. The loops read the inherited guard, which
 * changes how far they run.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

// Special object that will be composed of array of file entries
public class EntryArrayMessage extends BaseMessage {
	/**
	 * Raw list of FileEntry objects, filled only by the constructor in the order the entry
	 * elements appear.
	 */
	private List entries;

	/**
	 * Index 4 names an entry element, and indexes 1, 3, 0 and 2 name its name, path, type and data
	 * fields.
	 */
	private final static String[] tagNames;
	static {
		String[] coded = new String[5];
		coded[0] = "";
		coded[1] = "";
		coded[2] = "";
		coded[3] = "";
		coded[4] = "";
		String[] decoded = new String[5];
		// Each character is XORed with a key picked by its position modulo 5, so positions 0 and 5
		// share the key 22.
		for(int j = coded.length - 1; j >= 0; --j) {
			char codedString[] = coded[j].toCharArray();
			for(int k = 0; k < codedString.length; k++) {
				int key;
				switch(k % 5) {
					case 0:
						key = 22;
						break;
					case 1:
						key = 39;
						break;
					case 2:
						key = 15;
						break;
					case 3:
						key = 52;
						break;
					default:
						key = 86;
						break;
				}
				codedString[k] = (char)(codedString[k] ^ key);
			}
			decoded[j] = new String(codedString).intern();
		}
		tagNames = decoded;
	}
	public EntryArrayMessage(int type, Node myNode) throws Exception {
		super(type);
		entries = new ArrayList(1);
		// when the shared guard is set, each loop stops after its first pass
		int mySwitch = guard;
		NodeList entryList = myNode.getChildNodes();
		int c = 0;
		while(c < entryList.getLength()) {
			// Children with any other name, including whitespace text nodes, are skipped and
			// produce no entry.
			if(entryList.item(c).getNodeName().compareTo(tagNames[4]) == 0) {
				FileEntry myFile = new FileEntry();
				NodeList fileList = entryList.item(c).getChildNodes();
				int j = 0;
				while(j < fileList.getLength()) {
					Node item = fileList.item(j);
					itemDone: {
						// With mySwitch zero, childless items such as empty elements are skipped,
						// and the first matching field name ends the checks for that item.
						if(!item.hasChildNodes() && mySwitch == 0) {
							break itemDone;
						}
						if(item.getNodeName().compareTo(tagNames[1]) == 0) {
							// A repeated field element overwrites the earlier value, so the last
							// one in document order wins, and every value is trimmed.
							myFile.setName(item.getFirstChild().getNodeValue().trim());
							if(mySwitch == 0) {
								break itemDone;
							}
						}
						if(item.getNodeName().compareTo(tagNames[3]) == 0) {
							myFile.setPath(item.getFirstChild().getNodeValue().trim());
							if(mySwitch == 0) {
								break itemDone;
							}
						}
						if(item.getNodeName().compareTo(tagNames[0]) == 0) {
							myFile.setType(item.getFirstChild().getNodeValue().trim());
							if(mySwitch == 0) {
								break itemDone;
							}
						}
						if(item.getNodeName().compareTo(tagNames[2]) == 0) {
							myFile.setData(item.getFirstChild().getNodeValue().trim().toCharArray());
						}
					}
					j++;
					if(mySwitch != 0) {
						break;
					}
				}
				// The entry is added even when none of its fields matched, leaving those fields at
				// FileEntry's defaults.
				entries.add(myFile);
			}
			++c;
			if(mySwitch != 0) {
				break;
			}
		}
	}
	public final FileEntry[] getEntryArray() {
		// Passing a zero-length array lets toArray allocate one of the right size, and an empty
		// list gives an empty array.
		return (FileEntry[])(FileEntry[])entries.toArray(new FileEntry[0]);
	}
}
