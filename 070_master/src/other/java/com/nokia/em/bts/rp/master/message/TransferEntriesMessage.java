/*
 * Turns the child elements of a DOM node into ConnectionSettings objects, one for each child whose
 * name equals a tagNames entry. Inside each such child, the grandchildren are matched against four
 * more tagNames entries, and their trimmed first-child text goes to the host, port, path and
 * password setters. The static initializer fills tagNames once, when the class is initialized, so
 * the table is ready before any constructor runs. How far each child is checked depends on
 * DefaultMessage.strictMode, which is read once into nolf.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.ConnectionSettings;

public class TransferEntriesMessage extends DefaultMessage {

	public TransferEntriesMessage(int parentId, Node data)
		throws Exception {
		
		super(parentId);
		NodeList children = data.getChildNodes();
		boolean nolf = DefaultMessage.strictMode;
		
		// in strict mode the first child is visited without a bounds check
		for (int n = 0; (nolf && n == 0) || (n < children.getLength()); n++) {

			// Children with other names, including whitespace text nodes, are skipped without
			// error.
			if (children.item(n).getNodeName().compareTo(tagNames[3]) == 0) {
				
				ConnectionSettings newEntry = new ConnectionSettings();
				NodeList entryChildren = children.item(n).getChildNodes();
				
				for (int m = 0; (nolf && m == 0) || (m < entryChildren.getLength()); m++) {
					
					Node child = entryChildren.item(m);
					
					// nodes without children are skipped
					if (child.hasChildNodes() || nolf) {
						
						// Outside strict mode, a match ends the work on this child through
						// continue, so at most one setter runs per child. In strict mode every
						// name check runs.
						if (child.getNodeName().compareTo(tagNames[2]) == 0) {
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
						if (child.getNodeName().compareTo(tagNames[4]) == 0) {
							newEntry.setPath(child.getFirstChild().getNodeValue().trim());
							if (!nolf) {
								continue;
							}
						}
						if (child.getNodeName().compareTo(tagNames[0]) == 0) {
							// The password is handed over as a char array, not as the String it
							// was trimmed from.
							newEntry.setPassword(child.getFirstChild().getNodeValue().trim().toCharArray());
							if (!nolf) {
								continue;
							}
						}
					}
				}
				
				// The entry is added even when none of its children matched, so it may keep all
				// its default fields.
				this.entries.add(newEntry);
			}
		}
	}
		
	public final ConnectionSettings[] getEntryArray() {
		// Passing a zero-length array makes toArray allocate a new array of exactly the list's
		// size.
		return (ConnectionSettings[]) this.entries.toArray(new ConnectionSettings[] {});
	}

	/**
	 * Raw list with initial capacity 1. It holds only ConnectionSettings, which the cast in
	 * getEntryArray relies on.
	 */
	private List entries = new ArrayList(1);
	
	private static final String[] tagNames;

	static {
		String[] encoded = { "", "", "", "", "" };
		tagNames = new String[encoded.length];
		for (int k = 0; k < encoded.length; k++) {
			char[] chars = encoded[k].toCharArray();
			int i = 0;
			// each string is decoded with a five-character XOR key
			do {
				int key;
				switch (i % 5) {
				case 0:
					key = 9;
					break;
				case 1:
					key = 116;
					break;
				case 2:
					key = 124;
					break;
				case 3:
					key = 100;
					break;
				default:
					key = 41;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			} while (i < chars.length);
			// Interning lets equal names share one String instance.
			tagNames[k] = new String(chars).intern();
		}
	}
}
