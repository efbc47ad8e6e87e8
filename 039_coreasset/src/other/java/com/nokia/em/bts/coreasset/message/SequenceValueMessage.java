/*
 * Carries an integer sequence value in a master message, either given directly or parsed from XML.
 * When parsed, the value is the trimmed text of the first element in the owning document whose tag
 * is the decoded tagName.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class SequenceValueMessage extends MasterMessage {
	private int value;
	private static final String tagName;

	static {
		// Decoded once at class load with this class's own five-value key.
		tagName = decode("");
	}

	/* strings are kept XOR-encoded with a repeating five-value key */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 6;
				break;
			case 1:
				key = 59;
				break;
			case 2:
				key = 55;
				break;
			case 3:
				key = 11;
				break;
			default:
				key = 125;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public SequenceValueMessage(int msgId, int seqValue) {
		super(msgId);
		
		this.value = seqValue;
	}
	
	public SequenceValueMessage(int msgId, Node node) throws Exception {
		super(msgId);
		this.value = -1; /* set by default to -1 */
    	try
    	{
    		// For example, text " 42 " yields 42. A missing element makes item(0) return null, and
    		// a non-numeric text raises NumberFormatException; in either case the constructor
    		// throws instead of completing.
    		this.value = Integer.parseInt(node.getOwnerDocument().getElementsByTagName(SequenceValueMessage.tagName).item(0).getFirstChild().getNodeValue().trim());
    	}
    	catch (Exception e)
    	{
    		/* Unable to parse the XML File */
    		Exception x = e;
    		 
    		throw x;
    	}
	}
	
	/**
	 * Returns the given or parsed sequence value.
	 */
	public final int getValue() {
		return this.value;
	}

} // end of public class SequenceValueMessage extends MasterMessage
