/*
 * Parses a DOM element into a kind code and a list of FileEntry objects. The constructor walks the
 * element's children in order. A child named tagNames[1] sets kind from its trimmed text, and a
 * child named tagNames[0] becomes a FileEntry built from its field elements. Any other child that
 * is not a text node aborts construction with an InstantiationException. Tag names come from a
 * static block run once at class load, and getKind and getEntries expose the results after
 * construction.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

public class TypedEntryMessage extends BaseMessage {
	public final int getKind() {
		return kind;
	}

	/**
	 * Returns the list object itself, so changes made by the caller show up in this message.
	 */
	public final List<FileEntry> getEntries() {
		return entries;
	}

	private List<FileEntry>	entries = new ArrayList<>();
	/**
	 * Stays -1 when no kind child holds a recognized value, and otherwise holds 36, 37 or 1.
	 */
	private int				kind = -1;
	private final static String[] tagNames;
	static {
		String[] coded = new String[10];
		coded[0] = "";
		coded[1] = "";
		coded[2] = "";
		coded[3] = "";
		coded[4] = "";
		coded[5] = "";
		coded[6] = "";
		coded[7] = "";
		coded[8] = "";
		coded[9] = "";
		String[] decoded = new String[10];
		// Each character is XORed with a key picked by its position modulo 5.
		for(int j = coded.length - 1; j >= 0; --j) {
			char codedString[] = coded[j].toCharArray();
			for(int k = 0; k < codedString.length; k++) {
				int key;
				switch(k % 5) {
					case 0:
						key = 79;
						break;
					case 1:
						key = 94;
						break;
					case 2:
						key = 122;
						break;
					case 3:
						key = 117;
						break;
					default:
						key = 87;
						break;
				}
				codedString[k] = (char)(codedString[k] ^ key);
			}
			decoded[j] = new String(codedString).intern();
		}
		tagNames = decoded;
	}
	public TypedEntryMessage(int token, Node myNode) throws Exception {
		super(token);
		// when the shared guard is set, each loop stops after its first pass
		int mySwitch = guard;
		NodeList myList = myNode.getChildNodes();
		int i = 0;
		while(i < myList.getLength()) {
			handled: {
				notKind: {
					if(myList.item(i).getNodeName().compareTo(tagNames[1]) != 0
							|| myList.item(i).getFirstChild() == null) {
						break notKind;
					}
					String oTagString = myList.item(i).getFirstChild().getNodeValue().trim();
					kindSet: {
						// Unrecognized text leaves kind unchanged, and with several kind children
						// the last recognized one wins, so one matching tagNames[3] followed by
						// one matching nothing leaves 36.
						if(oTagString.compareTo(tagNames[3]) == 0) {
							kind = 36;
							if(mySwitch == 0) {
								break kindSet;
							}
						}

						if(oTagString.compareTo(tagNames[6]) == 0) {
							kind = 37;
							if(mySwitch == 0) {
								break kindSet;
							}
						}

						if(oTagString.compareTo(tagNames[9]) == 0) {
							kind = 1;
						}
					}
					if(mySwitch == 0) {
						break handled;
					}
				}

				notEntry: {
					if(myList.item(i).getNodeName().compareTo(tagNames[0]) != 0) {
						break notEntry;
					}
					FileEntry myFile = new FileEntry();
					NodeList fileList = myList.item(i).getChildNodes();
					int j = 0;
					while(j < fileList.getLength()) {
						Node item = fileList.item(j);
						itemDone: {
							// With mySwitch zero, childless items are skipped, the first matching
							// field name ends the checks for that item, and repeated fields
							// overwrite earlier values.
							if(!item.hasChildNodes() && mySwitch == 0) {
								break itemDone;
							}

							if(item.getNodeName().compareTo(tagNames[4]) == 0) {
								myFile.setName(item.getFirstChild().getNodeValue().trim());
								if(mySwitch == 0) {
									break itemDone;
								}
							}

							if(item.getNodeName().compareTo(tagNames[2]) == 0) {
								myFile.setPath(item.getFirstChild().getNodeValue().trim());
								if(mySwitch == 0) {
									break itemDone;
								}
							}

							if(item.getNodeName().compareTo(tagNames[5]) == 0) {
								myFile.setType(item.getFirstChild().getNodeValue().trim());
								if(mySwitch == 0) {
									break itemDone;
								}
							}

							if(item.getNodeName().compareTo(tagNames[7]) == 0) {
								myFile.setData(item.getFirstChild().getNodeValue().trim().toCharArray());
							}
						}
						j++;
						if(mySwitch != 0) {
							break;
						}
					}
					// The entry is added even if none of its fields matched.
					entries.add(myFile);
					if(mySwitch == 0) {
						break handled;
					}
				}

				// only whitespace text may appear besides the known elements
				if(myList.item(i).getNodeType() != Node.TEXT_NODE) {
					// The exception message is tagNames[8], and because the constructor throws,
					// the caller gets no object.
					throw new InstantiationException(tagNames[8]);
				}
			}
			++i;
			if(mySwitch != 0) {
				break;
			}
		}
	}
}
