/*
 * Builds a message from the child elements of a DOM node and stores what it finds in a
 * RaeParameter. The text of one kind of child becomes the parameter's kind, and the file name that
 * FileTypeChecker returns for another kind of child becomes its name. getKind turns the stored
 * kind text into 36, 37 or -1, and isNamed builds on that result. The static block fills the
 * lookup strings once, when the class is loaded.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeParameter;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.FileTypeChecker;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AntennaParamMessage extends MasterMessage {
	
	private RaeParameter params;
	
	
	public AntennaParamMessage(int type, Node node) throws Exception {
		super(type);
		params = new RaeParameter();
		NodeList nodeList = node.getChildNodes();
		
		for (int i = 0; i < nodeList.getLength(); i++)
		{
			Node child = nodeList.item(i);
			if(child != null)
			{
				// Children are matched by exact node name, and any other child, including a text
				// node, is skipped. If a matching child appears twice, the later one overwrites
				// the earlier value.
				if(child.getNodeName().equals(lookupTable[3]))
				{
					String TextContent = child.getTextContent();
					params.setKind(TextContent);					
				}else if(child.getNodeName().equals(lookupTable[4])) 
				{
					// The whole child node is passed to the checker, and its result is stored as
					// is, even when it is null.
					String flenamechk = FileTypeChecker.checkFileName(child);
					params.setName(flenamechk);
				}
			}
		}
	}
	
	public RaeParameter getParams() {
		return params;
	}
	
	
	public boolean isNamed() {
		// The null check runs before equals, so a missing name gives false instead of throwing an
		// exception.
		return getKind() == 37 && params.getName() != null && !lookupTable[2].equals(params.getName());
	}
	
	
	public int getKind() {
		int kind = -1;
		// A null kind makes equalsIgnoreCase return false, so the result stays -1. The check for
		// 37 runs second, so if both lookup strings matched, the result would be 37.
		if(lookupTable[1].equalsIgnoreCase(params.getKind())) {
			kind = 36;
		}
		if(lookupTable[0].equalsIgnoreCase(params.getKind())) {
			kind = 37;
		}
		return kind;
	}
		
	public String getName() {
		return params.getName();
	}
	
    private static final String nameTag, valueTag;
    static final String nameValue, kindValue;
    private static final String[] lookupTable;
    
    static {
    	nameTag = decode("");
    	valueTag = decode("");
    	nameValue = decode("");
    	kindValue = decode("");
    	String as[] = new String[5];
    	as[0] = decode("");
    	as[1] = decode("");
    	as[2] = decode("");
    	as[3] = decode("");
    	as[4] = decode("");
    	lookupTable = as;
    }
    
    // Strings are stored XOR-masked with a five-value key that repeats.
    private static String decode(String s) {
    	// Each character is XORed with the key chosen by its index modulo 5. For example, index 7
    	// gives 7 % 5 = 2 and uses key 39. Applying the same XOR twice gives back the input.
    	char ac[] = s.toCharArray();
    	for (int i = 0; i < ac.length; i++) {
    		int key;
    		switch (i % 5) {
    			case 0:
    				key = 94;
    				break;
    			case 1:
    				key = 110;
    				break;
    			case 2:
    				key = 39;
    				break;
    			case 3:
    				key = 7;
    				break;
    			default:
    				key = 121;
    				break;
    		}
    		ac[i] = (char) (ac[i] ^ key);
    	}
    	// Interning makes equal decoded strings share one instance, but all comparisons here still
    	// use equals.
    	return (new String(ac)).intern();
    }
}
