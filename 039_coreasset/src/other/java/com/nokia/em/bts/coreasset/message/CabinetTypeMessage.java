/*
 * Carries a cabinet type code in a master message, either given directly or read from XML. When
 * read from XML, the trimmed text of the first element named by tagNames[4] in the owning document
 * is compared against tagNames[0], [1] and [3], mapping to 51, 52 or 53. If no such element
 * exists, an exception whose message is tagNames[2] is thrown, and text that matches none of the
 * three leaves the code at -1.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class CabinetTypeMessage extends MasterMessage {
	private int typeCode;
	private static final String[] tagNames;

	static {
		// Every entry is decoded once at class load; the constructor uses index 4 as the tag to
		// search, indices 0, 1 and 3 as accepted values, and index 2 as the error message.
		String[] encoded = { "", "", "", "", "" };
		tagNames = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			tagNames[i] = decode(encoded[i]);
		}
	}

	/* strings are kept XOR-encoded with a repeating five-value key */
	private static String decode(String encoded) {
		// The key is picked by index mod 5, so characters 0, 5, 10 and so on share one key value;
		// interning lets equal tag names share one instance.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 91;
				break;
			case 1:
				key = 10;
				break;
			case 2:
				key = 100;
				break;
			case 3:
				key = 93;
				break;
			default:
				key = 30;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public CabinetTypeMessage(int msgId, int typeCode) {
		super(msgId);
		
		this.typeCode = typeCode;
	}
	
	public CabinetTypeMessage(int msgId, Node node) throws Exception {
		super(msgId);
	    this.typeCode = -1; /* set by default to unknown */
	    // The search covers the whole owning document, not just the subtree under node.
	    NodeList typeNodes = node.getOwnerDocument().getElementsByTagName(CabinetTypeMessage.tagNames[4]);
    	try
    	{
    		if (typeNodes.getLength() != 0)
    		{
    			// Matching is exact and case-sensitive after trimming; an element with no child
    			// has a null first child, so reading its value throws NullPointerException.
    			if (typeNodes.item(0).getFirstChild().getNodeValue().trim().compareTo(CabinetTypeMessage.tagNames[0]) == 0)
    			{
    				this.typeCode = 51;
    			}
    			else
    			{
    				if (typeNodes.item(0).getFirstChild().getNodeValue().trim().compareTo(CabinetTypeMessage.tagNames[1]) == 0)
    				{
    					this.typeCode = 52;
    				}
    				else
    				{
    					if (typeNodes.item(0).getFirstChild().getNodeValue().trim().compareTo(CabinetTypeMessage.tagNames[3]) == 0)
    					{
    						this.typeCode = 53;
    					}
    				}
    			}
    		}
    		else throw new Exception(CabinetTypeMessage.tagNames[2]);
    	}
    	catch (Exception e)
    	{
    		/* Unable to parse the XML File */
    		Exception x = e;
    		 
    		// The caught exception is thrown again unchanged, so callers see the original parse or
    		// lookup failure.
    		throw x;
    	}
	}
	
	public int getTypeCode() {
		return this.typeCode;
	}

} // end of public class CabinetTypeMessage
