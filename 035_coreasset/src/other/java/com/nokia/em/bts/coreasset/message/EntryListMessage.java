/*
 * Builds a list of asset entries and a selected index from an XML DOM subtree. The parsing
 * constructor walks the given node's children. A child matching one tag has its text looked up in
 * keyIndex to set selectedIndex. A child matching another tag goes to parseAsset, which fills
 * name, version and type and passes a nested element to parseAssetDetails; that method fills the
 * remaining fields and appends the entry. ParseFlags.flag decides whether text nodes are tested
 * and whether matching stops at a child's first matching tag.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.nokia.em.bts.rp.master.message.MasterMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message that carries a list of asset entries together with the index
 * selected out of them.
 */

public class EntryListMessage extends MasterMessage {

	/**
	 * Each constructor sets this from a different tagTable slot, so it tells an empty built
	 * message apart from a parsed one.
	 */
	private final String messageType;
	/**
	 * Only parseAssetDetails adds to this list, so entries appear in the document order of their
	 * detail elements.
	 */
	private List<AssetEntry> entries;
	/**
	 * Only the parsing constructor creates this map; the other constructor leaves it null, and
	 * only parseChildren reads it.
	 */
	private Map<String, Integer> keyIndex;
	/**
	 * Stays null when no selection child exists or its text is not a key in keyIndex; if several
	 * selection children appear, the last one wins.
	 */
	private Integer selectedIndex;

	/**
	 * The static block fills this once, before any constructor can run, and every parse method
	 * matches element names against it.
	 */
	private static final String[] tagTable;

	static {
		String[] table = new String[16];
		table[0] = decode("");
		table[1] = decode("");
		table[2] = decode("");
		table[3] = decode("");
		table[4] = decode("");
		table[5] = decode("");
		table[6] = decode("");
		table[7] = decode("");
		table[8] = decode("");
		table[9] = decode("");
		table[10] = decode("");
		table[11] = decode("");
		table[12] = decode("");
		table[13] = decode("");
		table[14] = decode("");
		table[15] = decode("");
		tagTable = table;
	}

	// Reverses the XOR encoding of the string constants; the first character is always decoded.
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		int i = 0;
		do {
			int key;
			// The key depends on the character position modulo five, so positions 0, 5 and 10
			// share one key.
			switch (i % 5) {
				case 0:
					key = 73;
					break;
				case 1:
					key = 109;
					break;
				case 2:
					key = 106;
					break;
				case 3:
					key = 56;
					break;
				default:
					key = 4;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		// Interning makes each distinct decoded text share one String instance.
		return new String(chars).intern();
	}

    /**
     * Builds an empty message with no entries; keyIndex and selectedIndex stay null.
     */
    public EntryListMessage(int sequenceNumber) {
    	super(sequenceNumber);
		this.messageType = tagTable[2];
		entries = new ArrayList<AssetEntry>();
        
    }


    public EntryListMessage(int sequenceNumber, Node data) {
        super(sequenceNumber);
        this.messageType = tagTable[15];

        // The map must exist before parseChildren runs, because the selection lookup reads it.
        keyIndex = createKeyMap();
        entries = new ArrayList<AssetEntry>(10);
        parseChildren(data);
    }

    
    private Map<String, Integer> createKeyMap() {
    	Map<String, Integer> map = new HashMap<String, Integer>(3);
    	
    	// The map holds a single key mapped to 34: text equal to tagTable[14] gives selectedIndex
    	// 34, and any other text gives null.
    	map.put(tagTable[14], 34);
    	
    	return map;
    }
    
    
    private void parseChildren(Node parent) {
    	// When the flag is 0, text nodes are skipped and a selection child is not also tested
    	// against the asset tag; when it is nonzero, both checks run on every child.
    	int ode = ParseFlags.flag;
    	
        NodeList children = parent.getChildNodes();
        
        for (int i = 0; i < children.getLength(); i++) {
            Node current = children.item(i);

            if (current.getNodeType() != Node.TEXT_NODE || ode != 0) {
                if (tagTable[0].equals(current.getNodeName())) {
                    // Trimming removes surrounding whitespace so the text can equal the map key
                    // exactly.
                    String s = current.getTextContent().trim();
                    
                    selectedIndex = keyIndex.get(s);
                    if (ode == 0) {
                    	continue;
                    }
                }
                if (tagTable[1].equals(current.getNodeName())) {
                    parseAsset(current);
                }
            }
        }
    }

    
    private void parseAsset(Node asset) {
		int ode = ParseFlags.flag;
    	
		// This one entry object is filled here and in parseAssetDetails.
		AssetEntry entry = new AssetEntry();
		NodeList children = asset.getChildNodes();
    	
        
        for (int i = 0; i < children.getLength(); i++) {
            Node current = children.item(i);
            
            if (current.getNodeType() != Node.TEXT_NODE || ode != 0) {
            	String s = current.getTextContent().trim();
            	
            	if (tagTable[12].equals(current.getNodeName())) {
					entry.setName(s);
                	if (ode == 0) {
                    	continue;
                    }
				}
            	if (tagTable[11].equals(current.getNodeName())) {
            		entry.setVersion(s);
                	if (ode == 0) {
                    	continue;
                    }
            	}
            	if (tagTable[13].equals(current.getNodeName())) {
					entry.setType(s);
                	if (ode == 0) {
                    	continue;
                    }
				}
            	if (tagTable[10].equals(current.getNodeName())) {
					// The entry is appended only inside parseAssetDetails. An asset with no
					// details child therefore adds nothing, and one with two details children adds
					// the same object twice.
					parseAssetDetails(entry, current);
				}
            }
		}
    }

    
    private void parseAssetDetails(AssetEntry entry, Node details) {
		int ode = ParseFlags.flag;
    	
    	NodeList children = details.getChildNodes();
    	
        for (int i = 0; i < children.getLength(); i++) {
            Node current = children.item(i);

            if (current.getNodeType() != Node.TEXT_NODE || ode != 0) {
                String s = current.getTextContent().trim();
                
                // Each of the seven tags sets one field; a repeated tag overwrites it, so the last
                // occurrence wins.
                if (tagTable[4].equals(current.getNodeName())) {
                    entry.setCode(s);
                	if (ode == 0) {
                    	continue;
                    }
                }
                if (tagTable[7].equals(current.getNodeName())) {
                    entry.setRevision(s);
                	if (ode == 0) {
                    	continue;
                    }
                }
                if (tagTable[6].equals(current.getNodeName())) {
                    entry.setDescription(s);
                	if (ode == 0) {
                    	continue;
                    }
                }
                if (tagTable[9].equals(current.getNodeName())) {
                    entry.setVendor(s);
                	if (ode == 0) {
                    	continue;
                    }
                }
                if (tagTable[8].equals(current.getNodeName())) {
                    entry.setLocation(s);
                	if (ode == 0) {
                    	continue;
                    }
                }
                if (tagTable[3].equals(current.getNodeName())) {
                    entry.setRelease(s);
                	if (ode == 0) {
                    	continue;
                    }
                }
                if (tagTable[5].equals(current.getNodeName())) {
                	entry.setStatus(s);
                }
            }
        }

    	// Appending happens after every detail child has been read, so the entry is complete when
    	// it enters the list.
    	entries.add(entry);
    }

    
    public List getEntries() {
        // Callers get a read-only view; the raw List type returns elements as Object, so they must
        // cast to AssetEntry.
        return Collections.unmodifiableList(entries);
    }
    

    public Integer getSelectedIndex() {
        return selectedIndex;
    }

}
