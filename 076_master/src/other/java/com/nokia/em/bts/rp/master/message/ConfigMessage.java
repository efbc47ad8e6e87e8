/*
 * Builds a message holding an int code, either from a code the caller supplies or by reading an
 * XML DOM document. When the document has no response-code element, the code is 34. In that case
 * the reader also takes value and label from a section element and collects text entries from a
 * list element. When a response-code element is present, its text is matched against the keys
 * table to pick code 75, 30, 116 or 118, and any other text throws. The static initializer fills
 * the keys table by passing each entry through decode once, at class load, before any constructor
 * reads it.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigMessage extends BaseMessage {

	/**
	 * Both constructors assign this field or throw, so the -1 default is never returned by
	 * getCode.
	 */
	private int code = -1;
	private String label;
	private String value;
	public static final String ROOT_TAG;
	public static final String SECTION_TAG;
	/**
	 * Set to true only when the document holds exactly one section element.
	 */
	private boolean sectionFound = false;
	/**
	 * getItems returns this same list, not a copy, so callers share and can change it.
	 */
	private List<String> items = new ArrayList<String>();
	
	public ConfigMessage(int messageID, int messageCode) {
		super(messageID);
		
		code = messageCode;
	}

	public ConfigMessage(int messageID, Node root) throws Exception {
		super(messageID);
		
		// These defaults stay in place when the section is missing or lacks a matching child.
		value = keys[10];
		label = keys[10];
		
		// The search covers the whole owner document, not just root's subtree.
		NodeList responseCode = root.getOwnerDocument().getElementsByTagName(keys[7]);
		if (0 == responseCode.getLength()){
			code = 34;
			NodeList section = root.getOwnerDocument().getElementsByTagName(keys[5]);
			
			if (1 == section.getLength()) {
				sectionFound = true;
				NodeList children = section.item(0).getChildNodes();
				
				for (int i = 0; i < children.getLength(); i++) {
					Node item = children.item(i);
					// Text nodes directly under the section have no child, so they are skipped
					// here along with empty elements.
					if (null == item || null == item.getFirstChild() || null == item.getFirstChild().getNodeValue())
						continue;
					
					// If several children share a name, the last one wins.
					if (item.getNodeName().equals(keys[0])) {
						value = item.getFirstChild().getNodeValue().trim();
					} else if (item.getNodeName().equals(keys[2])) {
						label = item.getFirstChild().getNodeValue().trim();
					}
				}
			}
			
			NodeList listItemList = root.getOwnerDocument().getElementsByTagName(keys[11]);
			
			// Only the first matching list element is read.
			if (0 < listItemList.getLength()) {
				NodeList children = listItemList.item(0).getChildNodes();
				
				for (int i = 0; i < children.getLength(); i++) {
					Node listItem = children.item(i);
					
					// The node value is added untrimmed and can be null when the first child is
					// itself an element.
					if (listItem.hasChildNodes())
						items.add(listItem.getFirstChild().getNodeValue());
				}
			}
			
			// Returning here skips the response-code mapping below.
			return;
		}
		
		// Only the first response-code element is used, and its first child is expected to carry
		// text.
		String responseCodeValue = responseCode.item(0).getFirstChild().getNodeValue().trim();
		
		if (0 == responseCodeValue.compareTo(keys[6]))
			code = 75;
		else if (0 == responseCodeValue.compareTo(keys[4]))
			code = 30;
		else if (0 == responseCodeValue.compareTo(keys[8]))
			code = 116;
		else if (0 == responseCodeValue.compareTo(keys[3]) || 0 == responseCodeValue.compareTo(keys[1])) 
			code = 118;
		else {
			// The exception message joins keys[9] with the rejected value.
			throw new InstantiationException(keys[9] + responseCodeValue);
		}
	}

	public final int getCode() {
		return code;
	}

	public final String getLabel() {
		return label;
	}

	public final String getValue() {
		return value;
	}

	public final boolean getSectionFound() {
		return sectionFound;
	}

	public final List<String> getItems() {
		return items;
	}

	private static final String keys[];

	static {
		ROOT_TAG = decode("");
		SECTION_TAG = decode("");
		
		keys = new String[12];
		keys[0] = decode("");
		keys[1] = decode("");
		keys[2] = decode("");
		keys[3] = decode("");
		keys[4] = decode("");
		keys[5] = decode("");
		keys[6] = decode("");
		keys[7] = decode("");
		keys[8] = decode("");
		keys[9] = decode("");
		keys[10] = decode("");
		keys[11] = decode("");
	}

	// XOR-decodes an obfuscated string literal with a repeating five-value key
	private static String decode(String key) {
		// toCharArray works on a copy of the input. Each char is XORed with a value chosen by
		// index % 5, so index 7 gives 7 % 5 = 2 and uses 106. Interning makes equal results share
		// one instance.
		char[] chars = key.toCharArray();
		
		for (int index = 0; index < chars.length; index++) {
			int factor;
			switch(index % 5){
			case 0:
				factor = 80;
				break;
			case 1:
				factor = 5;
				break;
			case 2:
				factor = 106;
				break;
			case 3:
				factor = 106;
				break;
			default:
				factor = 83;
				break;
			}
			
			chars[index] = (char)(chars[index] ^ factor);
		}
		
		return new String(chars).intern();
	}
}
