/*
 * Wraps an int for a message type. The value is either given directly, which marks it valid, or
 * parsed from a DOM node. The parsing constructor starts with value -1 and valid false. It scans
 * the node's children, parses the trimmed text of each matching element whose text fits a pattern,
 * and rejects any other child that is not a text node.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IntValueMessage extends MasterMessage {
	
	public IntValueMessage(int type, int integer) {
		super(type);
		valid = true;
		value = integer;
	}
	
	public IntValueMessage(int type, Node node) throws Exception {
		super(type);
		value = -1;
		NodeList nodeList = node.getChildNodes();
		
		try {
			for (int i = 0; i < nodeList.getLength(); i++)
			{
				if(nodeList.item(i).getNodeName().compareTo(lookupTable[1]) == 0)
				{
					Node TXT1 = nodeList.item(i).getFirstChild();
					// A matching element that has no child is skipped, so value and valid keep
					// whatever they held before.
					if(nodeList.item(i).getFirstChild() == null)
					{
						continue;
					}
					String str = TXT1.getNodeValue().trim();
					
					// Text that does not fit the pattern is ignored and leaves valid false. If
					// several elements fit, the last one wins.
					if(str.matches(lookupTable[2]))
					{
						// A string that fits the pattern but lies outside the int range makes
						// parseInt throw NumberFormatException, and that exception reaches the
						// caller.
						value = Integer.parseInt(str);
						valid = true;
					}
				}else
				{
					// Only text nodes may appear beside the value element
					if(nodeList.item(i).getNodeType() != 3)
					{
						throw new InstantiationException(lookupTable[0]);
					}
				}
			}
		} catch(Exception ex) {
			throw ex;
		}
	
	}
	
	
	public final int getValue() {
		return value;
	}
	
	public final boolean isValid() {
		return valid;
	}
	
    /**
     * This initializer runs after super(type) and before either constructor body, so only the Node
     * path can end with valid false.
     */
    private boolean valid = false;
	private int value;
	private static final String tagName;
    private static final String[] lookupTable;
    
    static {
    	tagName = decode("");
    	String as[] = new String[3];
    	as[0] = decode("");
    	as[1] = decode("");
    	as[2] = decode("");
    	lookupTable = as;
    }
    
    // Strings are stored XOR-masked with a five-value key that repeats.
    private static String decode(String s) {
    	char ac[] = s.toCharArray();
    	for (int i = 0; i < ac.length; i++) {
    		int key;
    		switch (i % 5) {
    			case 0:
    				key = 112;
    				break;
    			case 1:
    				key = 94;
    				break;
    			case 2:
    				key = 70;
    				break;
    			case 3:
    				key = 123;
    				break;
    			default:
    				key = 94;
    				break;
    		}
    		ac[i] = (char) (ac[i] ^ key);
    	}
    	return (new String(ac)).intern();
    }

}
