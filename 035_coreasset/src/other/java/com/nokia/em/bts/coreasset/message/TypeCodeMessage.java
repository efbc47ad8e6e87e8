/*
 * Sets a numeric code from the whole document that owns the given node, not from the node itself.
 * It finds the elements whose tag matches one lookup string and reads the trimmed text of the
 * first child of the first such element. If that text equals one of three other lookup strings,
 * the code becomes 36, 86 or 68. Otherwise the code stays -1.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TypeCodeMessage extends MasterMessage {
	
	private int code = -1;
	
	public TypeCodeMessage(int type, Node node) throws Exception {
		super(type);
		// The search covers the whole owner document, so where the node sits in the tree does not
		// change the result.
		NodeList list = node.getOwnerDocument().getElementsByTagName(lookupTable[1]);
		
		try {
			
			// If no element is found, or the first one has no children, the code stays -1.
			if (list.getLength() > 0 && list.item(0).hasChildNodes()) {
				
				String typeText = list.item(0).getFirstChild().getNodeValue().trim();
				
				// These comparisons are exact and case-sensitive, and the first branch that
				// matches sets the code.
				if (typeText.equals(lookupTable[0])) {
					code = 36; 
				}
				
				else if (typeText.equals(lookupTable[2])) {
					code = 86;
				}
				
				else if (typeText.equals(lookupTable[3])) {
					code = 68;
				}
			}
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	
	public int getCode() {
		return code;
	}
    private static final String valueOne;
    private static final String valueTwo;
    private static final String valueThree;
    private static final String valueFour;
    private static final String[] lookupTable;
    
    static {
    	valueThree = decode("");
    	valueFour = decode("");
    	valueOne = decode("");
    	valueTwo = decode("");
    	String as[] = new String[4];
    	as[0] = decode("");
    	as[1] = decode("");
    	as[2] = decode("");
    	as[3] = decode("");
    	lookupTable = as;
    }
    
    // Strings are stored XOR-masked with a five-value key that repeats.
    private static String decode(String s) {
    	char ac[] = s.toCharArray();
    	for (int i = 0; i < ac.length; i++) {
    		int key;
    		switch (i % 5) {
    			case 0:
    				key = 36;
    				break;
    			case 1:
    				key = 33;
    				break;
    			case 2:
    				key = 27;
    				break;
    			case 3:
    				key = 11;
    				break;
    			default:
    				key = 34;
    				break;
    		}
    		ac[i] = (char) (ac[i] ^ key);
    	}
    	return (new String(ac)).intern();
    }
}
