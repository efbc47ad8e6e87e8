/*
 * Builds a message holding a label, a type code and a sub-code, either from values passed in
 * directly or by scanning the direct children of an XML DOM node. The node constructor compares
 * each child's name with entries of a nine-string table and maps matching text to fixed numeric
 * codes, which the getters return. The static initializer fills that table, and it runs before any
 * constructor, so the table is ready before the first node is parsed.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetInfoMessage extends BaseMessage {

    private String label;
    private int typeCode;
    private int subCode;

    /**
     * Stores the given values unchecked; the id goes to the base message.
     */
    public CoreAssetInfoMessage(int internalId, String label, int typeCode, int subCode)
    {
        super(internalId);
        this.label = label;
        this.typeCode = typeCode;
        this.subCode = subCode;
    }

    /**
     * Scans only direct children, not deeper descendants. A later matching child overwrites an
     * earlier one, so the last one wins, and children matching none of the names are ignored.
     */
    public CoreAssetInfoMessage(int paramInt, Node node)
        throws Exception
    {
        super(paramInt);
        // These defaults are what the getters return when no matching child, or no recognised
        // value, is found.
        label = tagTable[2];
        typeCode = -1;
        subCode = -1;
        NodeList nodelist = node.getChildNodes();

        int i;
        for(i = 0; i < nodelist.getLength(); i++)
        {
            // For the label child, a DOM element as first child has a null node value, so the trim
            // throws and the exception leaves the constructor.
            if(nodelist.item(i).getNodeName().compareTo(tagTable[5]) == 0)
            {
                try
                {
                    if(nodelist.item(i).getFirstChild() != null)
                    {
                        label = nodelist.item(i).getFirstChild().getNodeValue().trim();
                        // Skips the other name tests. A label child with no first child falls
                        // through to them instead.
                        continue;
                    }
                }
                catch(Exception exception)
                {
                    throw exception;
                }
            }
            // The type child's text is trimmed and then compared. For example, text equal to
            // tagTable[3] gives 73. Unrecognised text leaves typeCode at its previous value, -1 if
            // nothing matched before.
            if(nodelist.item(i).getNodeName().compareTo(tagTable[1]) == 0 && nodelist.item(i).getFirstChild() != null)
            {
                String s = nodelist.item(i).getFirstChild().getNodeValue().trim();
                try
                {
                    if(s.compareTo(tagTable[4]) == 0)
                    {
                        typeCode = 72;
                        continue;
                    }
                    if(s.compareTo(tagTable[3]) == 0)
                    {
                        typeCode = 73;
                        continue;
                    }
                    if(s.compareTo(tagTable[7]) == 0)
                        typeCode = 74;
                }
                catch(Exception exception1)
                {
                    throw exception1;
                }
                // Continues whether or not a value matched, so a type child is never tested as a
                // sub-code child.
                continue;
            }
            // The same scheme gives 36 or 37. Any other text leaves subCode unchanged.
            if(nodelist.item(i).getNodeName().compareTo(tagTable[0]) == 0 && nodelist.item(i).getFirstChild() != null)
            {
                String s1 = nodelist.item(i).getFirstChild().getNodeValue().trim();
                try
                {
                    if(s1.compareTo(tagTable[8]) == 0)
                    {
                        subCode = 36;
                        continue;
                    }
                    if(s1.compareTo(tagTable[6]) == 0)
                        subCode = 37;
                }
                catch(Exception exception2)
                {
                    throw exception2;
                }
            }
        }
    }

	/**
	 * Returns 36 or 37 for a recognised value, otherwise -1 (or the value passed in directly).
	 */
	public final int getSubCode() {
		return subCode;
	}

	/**
	 * Returns 72, 73 or 74 for a recognised value, otherwise -1 (or the value passed in directly).
	 */
	public final int getTypeCode() {
		return typeCode;
	}

	public final String getLabel() {
		return label;
	}

	/**
	 * The constructor reads entries 0 to 8. The array is assigned only at the end of the static
	 * initializer.
	 */
	private static String[] tagTable;
	private static String TAG_1;
	private static String TAG_2;
	private static String TAG_3;
	private static String TAG_4;
	private static String TAG_5;
	private static String TAG_6;
	private static String TAG_7;
	private static String TAG_8;
	
	// Decodes the XOR-obfuscated string constants.
	static
    {
        // The outer loop is a state machine. switchValue starts at 8, and states 8 to 15 fill the
        // TAG fields. State 15 sets -1, which has no case and falls to default to fill slot 0.
        // States 0 to 7 then fill slots 1 to 8, and state 7 publishes the array and exits.
        String as[] = new String[9];
        int index = 0;
        String string = "";
        int switchValue=8;
        loop:
        while (true){
        	char[] arr = string.toCharArray();
        	int j1 = arr.length;
        	int l = 0;
        	boolean b;
        	// The flag b drives the inner loop. When false, the character at l is transformed and
        	// l advances; when true, the loop checks whether l has passed the last character.
        	if (j1 <= 1) b = false;
        	else b = true;
        	while (true){
	        	if (b){
	        		if (j1 > l) {
	        			b = false;
	        			continue;
	        		}
	        		// Interning lets equal strings share one instance; the comparisons above use
	        		// compareTo, so identity is not relied on.
	        		string = new String(arr).intern();
        			switch (switchValue){
	        		default:
		        		as[index] = string;
		        		switchValue = 0;
		        		string = "";
		        		index = 1;
		        		continue loop;
	        		case 0:
			        	as[index] = string;
		        		switchValue = 1;
		        		string = "";
		        		index = 2;
		        		continue loop;
	        		case 1:
			        	as[index] = string;
		        		switchValue = 2;
		        		string = "";
		        		index = 3;
		        		continue loop;
	        		case 2:
			        	as[index] = string;
		        		switchValue = 3;
		        		string = "";
		        		index = 4;
		        		continue loop;
	        		case 3:
			        	as[index] = string;
		        		switchValue = 4;
		        		string = "";
		        		index = 5;
		        		continue loop;
	        		case 4:
			        	as[index] = string;
		        		switchValue = 5;
		        		string = "";
		        		index = 6;
		        		continue loop;
	        		case 5:
			        	as[index] = string;
		        		switchValue = 6;
		        		string = "";
		        		index = 7;
		        		continue loop;
	        		case 6:
			        	as[index] = string;
		        		switchValue = 7;
		        		string = "";
		        		index = 8;
		        		continue loop;
	        		case 7:
			        	as[index] = string;
		        		tagTable = as;
		        		break loop;
	        			
	        		case 8:
	        			TAG_6 = string;
		        		switchValue = 9;
	        			string = "";
	        			continue loop;
	        		case 9:
	        			TAG_4 = string;
	        			switchValue = 10;
	        			string = "";
	        			continue loop;
	        		case 10:
	        			TAG_7 = string;
	        			switchValue = 11;
	        			string = "";
	        			continue loop;
	        		case 11:
	        			TAG_1 = string;
	        			switchValue = 12;
	        			string = "";
	        			continue loop;
	        		case 12:
	        			TAG_3 = string;
	        			switchValue = 13;
	        			string = "";
	        			continue loop;
	        		case 13:
	        			TAG_2 = string;
	        			switchValue = 14;
	        			string = "";
	        			continue loop;
	        		case 14:
	        			TAG_5 = string;
	        			switchValue = 15;
	        			string = "";
	        			continue loop;
	        		case 15:
	        			TAG_8 = string;
	        			switchValue = -1;
	        			string = "";
	        			continue loop;
	        			
        			}
  		 		}
	    		else {
	    			int k1;
	        		// The key cycles with position: indexes 0 and 5 use 75, 1 and 6 use 5, and so
	        		// on. XOR with the same key twice restores a character.
	        		switch (l % 5){
	        		case 0:
	        			k1 = 75;
	        			break;
	        		case 1:
	        			k1 = 5;
	        			break;
	        		case 2:
	        			k1 = 67;
	        			break;
	        		case 3:
	        			k1 = 36;
	        			break;
	        		default:
	        			k1 = 45;
	        		}
	        		
	        		arr[l] = (char) (arr[l] ^ k1);
	        		l++;
	    			b = true;
	    		}
        	}
        }
    }

}
