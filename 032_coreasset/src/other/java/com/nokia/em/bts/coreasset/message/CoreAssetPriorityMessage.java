/*
 * Reads a core asset's priority and label from the child elements of a DOM node. Each child whose
 * first child has a non-null value is checked by name against tagNames. One name sets the label
 * from the trimmed text, and another maps the trimmed text to priority 36 or 37. The tag strings
 * are decoded once in the static initializer before any instance is built.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetPriorityMessage extends BaseMessage {

    /**
     * Kept when no priority element is found or its text matches neither priority tag.
     */
    private int priority = 28;
    /**
     * Stays null if no label element is present.
     */
    private String label;
    
	private static final String tagKeyA, tagKeyB, tagKeyC, tagKeyD;
	private static final String[] tagNames;

	static {
		tagKeyC = decode("");
		tagKeyA = decode("");
		tagKeyD = decode("");
		tagKeyB = decode("");
		String[] strings = new String[4];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		tagNames = strings;
	}

	// reverses the XOR encoding of a string constant
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int k = 0;
		do {
			switch (k % 5) {
				case 0:
					chars[k] ^= 44;
					break;
				case 1:
					chars[k] ^= 72;
					break;
				case 2:
					chars[k] ^= 72;
					break;
				case 3:
					chars[k] ^= 76;
					break;
				default:
					chars[k] ^= 67;
			}
			k++;
		} while (k < chars.length);
		return new String(chars).intern();
	}

	public CoreAssetPriorityMessage(int messageId, Node item) throws Exception {
        super(messageId);
        int classRandomizer0 = CoreAssetMessage.returnFlag;        
        NodeList children = item.getChildNodes();        
        int idx0 = 0;
        while (idx0 < children.getLength()) {
            Node groupChild = children.item(idx0);
            if (groupChild.hasChildNodes()) {
                // Skips children without text, such as elements whose first child is another
                // element and so has a null node value.
                if (groupChild.getFirstChild() != null && groupChild.getFirstChild().getNodeValue() != null) {
                    if (groupChild.getNodeName().equals(tagNames[1])) {
                        String type = groupChild.getFirstChild().getNodeValue().trim();
                        if (type.equals(tagNames[3])) {
                            priority = 36;
                        } else if (type.equals(tagNames[2])) {
                            priority = 37;
                        }
                    } else  if (groupChild.getNodeName().equals(tagNames[0])) {                                    
                        this.label = groupChild.getFirstChild().getNodeValue().trim(); 
                    }
                }
            }

            idx0++;
            // The index is advanced before this check, and a non-zero CoreAssetMessage.returnFlag
            // ends the scan after the first child.
            if (classRandomizer0 != 0) {
                break;
            }
        }
    }
    
    /**
     * Return the priority of the core asset
     * 
     * @return the priority
     */
    public int getPriority() {
        return priority;
    }
    
    /**
     * Return the name of the core asset
     * 
     * @return the name
     */
    public String getLabel() {
        // May return null when the node had no label element.
        return label;
    }
}
