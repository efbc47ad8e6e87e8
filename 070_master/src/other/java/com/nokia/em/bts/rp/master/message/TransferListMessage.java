/*
 * Parses a DOM node's children into a numeric status code and a list of ConnectionSettings. A
 * child named by one tagNames entry sets the code from its trimmed text: 36, 37 or 1 for three
 * other table entries. Each child named by a further entry becomes one ConnectionSettings, filled
 * from its own children as host, port, path and password. Any other non-text child aborts
 * construction with InstantiationException. The static initializer fills tagNames before any
 * constructor runs, and DefaultMessage.strictMode decides whether each child stops after its first
 * match.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.ConnectionSettings;

public class TransferListMessage extends DefaultMessage {

	/**
	 * Stays -1 when no status child set a code.
	 */
	public final int getCode() {
		return this.code;
	}
		
	/**
	 * Returns the list object stored in the field, so changes the caller makes show up in this
	 * message.
	 */
	public final List<ConnectionSettings> getEntries() {
		return this.entries;
	}
		
	public TransferListMessage(int parentId, Node data) throws Exception {
		super(parentId);
		NodeList children = data.getChildNodes();
		boolean nolf = DefaultMessage.strictMode;
		
		// in strict mode the first child is visited without a bounds check
		for (int n = 0; (nolf && n == 0) || (n < children.getLength()); n++) {
			
			if (children.item(n).getNodeName().compareTo(tagNames[2]) == 0) {
				
				// A status element with no child skips the code logic and then falls through to
				// the node-type check below, where, being an element, it throws.
				if (children.item(n).getFirstChild() != null) {
					String status = children.item(n).getFirstChild().getNodeValue().trim();
					
					if (status.compareTo(tagNames[9]) == 0) {
						
						this.code = 36;
						if (!nolf) {
							continue;
						}
					}
					
					if (status.compareTo(tagNames[6]) == 0) {
						
						this.code = 37;
						if (!nolf) {
							continue;
						}
					}

					// Outside strict mode every status text ends here: it continues after a match
					// on any of the three entries, and the else continues when nothing matched. So
					// a status child never reaches the text-node check.
					if (status.compareTo(tagNames[8]) == 0) {
						
						this.code = 1;
						if (!nolf) {
							continue;
						}
					} else {
						continue;
					}
				}
			}
			
			if (children.item(n).getNodeName().compareTo(tagNames[4]) == 0) {
				
				ConnectionSettings newEntry = new ConnectionSettings();
				NodeList entryChildren = children.item(n).getChildNodes();
				
				// Outside strict mode, each grandchild stops at its first matching name. A later
				// child with the same name overwrites the earlier value.
				for (int m = 0; (nolf && m == 0) || (m < entryChildren.getLength()); m++) {
					
					Node child = entryChildren.item(m);
					
					// nodes without children are skipped
					if (child.hasChildNodes() || nolf) {
						
						if (child.getNodeName().compareTo(tagNames[3]) == 0) {
							newEntry.setHost(child.getFirstChild().getNodeValue().trim());
							if (!nolf) {
								continue;
							}
						}

						if (child.getNodeName().compareTo(tagNames[1]) == 0) {
							newEntry.setPort(child.getFirstChild().getNodeValue().trim());
							if (!nolf) {
								continue;
							}
						}
						if (child.getNodeName().compareTo(tagNames[0]) == 0) {
							newEntry.setPath(child.getFirstChild().getNodeValue().trim());
							if (!nolf) {
								continue;
							}
						}
						if (child.getNodeName().compareTo(tagNames[7]) == 0) {
							newEntry.setPassword(child.getFirstChild().getNodeValue().trim().toCharArray());
							if (!nolf) {
								continue;
							}
						}
					}
				}
				
				this.entries.add(newEntry);
				// Without this continue, an entry element would reach the node-type check and
				// throw.
				if (!nolf) {
					continue;
				}
			}
			
			// anything other than a text node is rejected
			if (children.item(n).getNodeType() != Node.TEXT_NODE) {
				throw new InstantiationException(tagNames[5]);
			}
		}
	}
		
	private List<ConnectionSettings> entries = new ArrayList<ConnectionSettings>();
	/**
	 * -1 is the value getCode reports when no status child set a code.
	 */
	private int code = -1;
	
	private static final String[] tagNames;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		tagNames = new String[encoded.length];
		for (int k = 0; k < encoded.length; k++) {
			char[] chars = encoded[k].toCharArray();
			int i = 0;
			// each string is decoded with a five-character XOR key
			do {
				int key;
				switch (i % 5) {
				case 0:
					key = 18;
					break;
				case 1:
					key = 2;
					break;
				case 2:
					key = 124;
					break;
				case 3:
					key = 106;
					break;
				default:
					key = 40;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			} while (i < chars.length);
			tagNames[k] = new String(chars).intern();
		}
	}
}
