/*
 * Carries a parameter's name, data type code and access mode code, either passed in directly or
 * parsed from an XML node's children. While parsing, each child whose name matches a lookup string
 * supplies the trimmed text of its first child. That text is kept as the name, or mapped to a type
 * of 72, 73 or 74, or mapped to a mode of 36 or 37. Values that match nothing leave the field at
 * its default, so the getters can return -1 or the default name.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parameter message.
 */
public class ParameterMessage extends BaseMessage {

	/* Parameter name. */
	private String name;
	
	/* Data type. */
	private int type;
	
	/* Access mode. */
	private int mode;
	
	private static final String rootTag,nameTag, kindTag, modeTag, typeTag, codeTag, valueTag, lengthTag;

	private static final String[] lookupStrings;
	
	/* Decode and load lookup strings */
	static {
		nameTag = decode("");
		kindTag = decode("");
		modeTag = decode("");
		typeTag = decode("");
		codeTag = decode("");
		valueTag = decode("");
		lengthTag = decode("");
		rootTag = decode("");
		lookupStrings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode("") };
	}

	/* Each character is XOR-ed with a rolling five-value key. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			// The key is chosen by the index modulo 5; for example, index 6 gives 6 % 5 = 1, so
			// that character is XOR-ed with 33.
			chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? 123 : (i % 5 == 1) ? 33 : (i % 5 == 2) ? 99 : (i % 5 == 3) ? 111 : 23));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	
	/**
	 * Stores the values as given, without mapping them through the lookup strings the parsing
	 * constructor uses.
	 */
	public ParameterMessage(int receivedId, String name, int type, int mode) {
		super(receivedId);
		
		this.name = name;
		this.type = type;
		this.mode = mode;
	}

	/**
	 * Parses a message from Node
	 */
	public ParameterMessage(int receivedId, Node node) throws Exception {

		super(receivedId);
		
        // These defaults survive whenever the node has no matching child, or that child has no
        // first child.
        name = lookupStrings[3];
        type = -1;
        mode = -1;

		try {
            NodeList childNodes = node.getChildNodes();
            for (int i = 0; i < childNodes.getLength(); i++) {
            	try {
            		// compareTo returning 0 means an exact, case-sensitive match of the child's
            		// tag name.
            		if (childNodes.item(i).getNodeName().compareTo(lookupStrings[7]) == 0) {
            			// An empty element has no first child and is skipped, so the default name
            			// stays.
            			if (childNodes.item(i).getFirstChild() != null) {
            				name = childNodes.item(i).getFirstChild().getNodeValue().trim();
            			}
            		}

            		if (childNodes.item(i).getNodeName().compareTo(lookupStrings[6]) == 0) {
            			if (childNodes.item(i).getFirstChild() != null) {
            				String dataType = childNodes.item(i).getFirstChild().getNodeValue().trim(); 

            				// The three comparisons are independent; text matching none of them
            				// leaves type unchanged, and a repeated type child overwrites an
            				// earlier result.
            				if (dataType.compareTo(lookupStrings[1]) == 0) {
            					type = 72;
            				}
            				if (dataType.compareTo(lookupStrings[5]) == 0) {
            					type = 73;
            				}
            				if (dataType.compareTo(lookupStrings[8]) == 0) {
            					type = 74;
            				}
            			}
            		}
                    // Maps the access mode text to 36 or 37; any other text keeps the previous
                    // mode, which is -1 unless an earlier child set it.
                    if (childNodes.item(i).getNodeName().compareTo(lookupStrings[2]) == 0) {
                    	if (childNodes.item(i).getFirstChild() != null) {
                    		String accessMode = childNodes.item(i).getFirstChild().getNodeValue().trim(); 
                    		
                    		if (accessMode.compareTo(lookupStrings[0]) == 0) {
                    			mode = 36;
                    		}
                    		if (accessMode.compareTo(lookupStrings[4]) == 0) {
                    			mode = 37;
                    		}
                    	}
                    }
                	
            	} catch (Exception e) {
            		throw e;    				
				} 
            }
        } catch (Exception e) {
        	throw e;
        

		}
	}

	public final int getMode() {
		return mode;
	}
	
	public final int getType() {
		return type;
	}
	
	public final String getName() {
		return name;
	}
	

}
