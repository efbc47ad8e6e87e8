/*
 * Builds a core-asset configuration message, either from a type code given by the caller or by
 * scanning the child elements of a DOM node. The XML constructor walks each child once and
 * compares its name against entries of the decoded name table. It then maps the trimmed text of
 * matching elements to a numeric type code, a numeric subtype and a free-text description, which
 * the getters expose. The name table is filled by the XOR decoder when the class initialises, so
 * it is ready before any constructor runs.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetConfig extends BaseMessage {
    private int typeCode;
    private int subType;
    private String description;

    /**
     * Leaves subType at 0 and description null, unlike the XML constructor, which starts both
     * codes at -1.
     */
    public CoreAssetConfig(int interface_id,int coreAssetTypeCode ) {
        super(interface_id);
        typeCode = coreAssetTypeCode;
    }

    public CoreAssetConfig(int interface_id,Node xmlMessage) throws Exception {
        super(interface_id);

        // When set, a match does not skip the following comparisons and only the first child element is read
        boolean flag = BuildFlags.debug;

        int i;
        NodeList params;
        String stringVal;
        boolean handled;

        typeCode = -1;          // Core Asset Type Code
        subType = -1;           // NA type unless specified below
        params = xmlMessage.getChildNodes();
        i = 0;

        // Every child is examined, so when an element recurs the last matching one wins, while a
        // value that matches no entry leaves the earlier code in place.
        while (i < params.getLength()) {
        	// The type-code element name is compared case-sensitively, while the subtype and
        	// description names below use equalsIgnoreCase.
        	if (params.item(i).getNodeName().compareTo(strings[4]) == 0 && params.item(i).getFirstChild() != null) {
        		stringVal = params.item(i).getFirstChild().getNodeValue();
        		stringVal = stringVal.trim(); // remove leading and trailing white space
        		handled = false;
        		if (stringVal.compareTo(strings[5]) == 0) {
        			typeCode = 36;
        			handled = !flag;
        		}
        		if (!handled && stringVal.compareTo(strings[1]) == 0)
        			typeCode = 37;
        	}
        	if (params.item(i).getNodeName().equalsIgnoreCase(strings[8]) 
                    && params.item(i).getFirstChild() != null) {
        		stringVal = params.item(i).getFirstChild().getNodeValue();
        		stringVal = stringVal.trim(); // remove leading and trailing white space
        		handled = false;
        		if (stringVal.equalsIgnoreCase(strings[7])) {
        			subType = 2;
        			handled = !flag;
        		}
        		if (!handled && stringVal.equalsIgnoreCase(strings[0])) {
        			subType = 1;
        			handled = !flag;
        		}
        		if (!handled && stringVal.equalsIgnoreCase(strings[3])) {
        			subType = 3;
        			handled = !flag;
        		}
        		if (!handled && stringVal.equalsIgnoreCase(strings[2]))
        			subType = 4;
        	}
        	if (params.item(i).getNodeName().equalsIgnoreCase(strings[6]) 
                    && params.item(i).getFirstChild() != null) {
        		// Only the first child node's value is read, so text split across several nodes
        		// keeps just its first part.
        		description = params.item(i).getFirstChild().getNodeValue().trim();
        	}
           	i ++;
            if(flag) return;
        }
    }

    public final int getTypeCode() {
        return (typeCode);
    }
    
    public final int getSubType() {
    	return subType;
    }
    
    /**
     * Returns null when no description element was present.
     */
    public final String getDescription() {
    	return description;
    }

    /**
     * Entries are picked by index in the parsing code, so reordering them changes which element
     * name or value each branch matches.
     */
    private static final String strings[] =
    {
    	decode(""),
    	decode(""),
    	decode(""),
    	decode(""),
    	decode(""),
    	decode(""),
    	decode(""),
    	decode(""),
    	decode(""),
    };

    // XOR each character with a repeating five-value sequence
    private static String decode(String encoded) {
    	// Index 6 takes mask 34 because 6 % 5 = 1, and a character 'A' (65) at index 0 becomes 65
    	// ^ 113 = 48; applying the same masks twice returns the input, since XOR undoes itself.
    	char[] chars = encoded.toCharArray();
    	for (int index = 0; index < chars.length; index ++) {
    		int mask;
    		switch (index % 5) {
    			case 0:
    				mask = 113;
    				break;
    			case 1:
    				mask = 34;
    				break;
    			case 2:
    				mask = 74;
    				break;
    			case 3:
    				mask = 1;
    				break;
    			default:
    				mask = 70;
    				break;
    		}
    		chars[index] = (char) (chars[index] ^ mask);
    	}
    	// Interning makes equal decoded results share one String instance.
    	return new String(chars).intern();
    }
}
