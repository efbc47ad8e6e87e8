/*
 * Parses the result of setting a parameter value from the direct children of an XML node. A child
 * named by one lookup string yields a result code of 36 or 37, and a child named by another yields
 * the trimmed value text. Children without a text-bearing first child are ignored, so code keeps
 * 28 and value stays null when nothing matches.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;

/**
 * Message used for transporting result of parameter value set.
 */
public class ValueMessage extends BaseMessage {

    /**
     * The default code of 28 remains unless a code child's text equals one of two lookup strings.
     */
    private int code = 28;
    private String value;
    
	private static final String nameTag, valueTag, codeTag, rootTag;

	private static final String[] lookupStrings;
	
	/* Decode and load lookup strings */
	static {
		rootTag = decode("");
		nameTag = decode("");
		codeTag = decode("");
		valueTag = decode("");
		lookupStrings = new String[] { decode(""), decode(""), decode(""), decode("") };
	}

	/* Each character is XOR-ed with a rolling five-value key. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			// For example, index 4 gives 4 % 5 = 4, so that character is XOR-ed with 42.
			chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? 127 : (i % 5 == 1) ? 121 : (i % 5 == 2) ? 2 : (i % 5 == 3) ? 113 : 42));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	
	/**
	 * Constructor.
	 * @param valueMessage
	 */
	public ValueMessage(int receivedId, Node valueMessage) throws Exception {

		super(receivedId);
		
		for (int i = 0; i < valueMessage.getChildNodes().getLength(); i++) {
            Node node = valueMessage.getChildNodes().item(i);
            
            // Leaf children such as whitespace text have no children and are skipped entirely.
            if (node.hasChildNodes()) {
            	
            	try {
					
					if (node.getFirstChild() == null) {
						continue;
					}
					
	                // A first child with a null node value, such as a nested element, is skipped.
	                if (node.getFirstChild().getNodeValue() != null) {

	                	if (node.getNodeName().equals(lookupStrings[3])) {
	                		String nodeValue = node.getFirstChild().getNodeValue().trim();
	                		
							if (nodeValue.equals(lookupStrings[1])) {
								code = 36;
							}
							
		                	if (nodeValue.equals(lookupStrings[2])) {
								code = 37;
							}
							
		                	// Continuing here ensures a code child is never also tested as the
		                	// value child.
		                	continue;
	                	}
	                	
	                	if (node.getNodeName().equals(lookupStrings[0])) {
	                		this.value = node.getFirstChild().getNodeValue().trim();
	                	}

	                	continue;

	                }

	            } catch (Exception e) {
	            	throw e;
				}
               
            }
            
        }
	}

	public int getCode() {
		return code;
	}

	public String getValue() {
		return value;
	}
}
