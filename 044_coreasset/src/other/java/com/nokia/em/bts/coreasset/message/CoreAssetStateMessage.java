/*
 * Reads a state message from an XML DOM node: among its direct children, one element's text maps
 * to a numeric code and another's text becomes the label. The element names and expected values
 * come from a four-string table built once by the static initializer, using the same per-character
 * scheme as the info message but different keys. The code defaults to 28, and the label stays null
 * when no label child is present.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetStateMessage extends BaseMessage {

    private int code;
    private String label;

    public CoreAssetStateMessage(int paramInt, Node node)
        throws Exception
    {
        super(paramInt);
        code = 28;
        NodeList nodelist = node.getChildNodes();
        for(int i = 0; i < nodelist.getLength(); i++)
        {
            Node node1 = nodelist.item(i);
            // Skips childless nodes and nodes whose first child has a null value, such as an
            // element. Because of this, the trims below never receive null.
            if(!node1.hasChildNodes())
                continue;
            if(node1.getFirstChild() == null || node1.getFirstChild().getNodeValue() == null)
                continue;
            // Matching text gives 36 or 37. Any other text leaves code at its previous value, 28
            // if nothing matched before.
            if(node1.getNodeName().equals(tagTable[3]))
            {
                String s = node1.getFirstChild().getNodeValue().trim();
                try
                {
                    if(s.equals(tagTable[0]))
                    {
                        code = 36;
                        continue;
                    }
                    if(s.equals(tagTable[1]))
                        code = 37;
                }
                catch(Exception exception)
                {
                    throw exception;
                }
                // Ensures a child taken as the code element is never also read as the label.
                continue;
            }
            // When several label children appear, the last one wins.
            if(node1.getNodeName().equals(tagTable[2]))
                label = node1.getFirstChild().getNodeValue().trim();
        }

    }

    public int getCode()
    {
        return code;
    }

    public String getLabel()
    {
        return label;
    }

	private static String[] tagTable;
	private static String TAG_2;
	private static String TAG_3;
	private static String TAG_1;
	private static String TAG_4;
	
	// Decodes the XOR-obfuscated string constants.
	static
    {
        // States 3 to 6 fill the four TAG fields. State 6 sets -1, which falls to default and
        // fills slot 0; states 0 and 1 fill slots 1 and 2, and state 2 fills slot 3 and publishes
        // tagTable.
        String as[] = new String[4];
        int index = 0;
        String string = "";
        int switchValue=3;
        loop:
        while (true){
        	char[] arr = string.toCharArray();
        	int j1 = arr.length;
        	int l = 0;
        	boolean b;
        	if (j1 <= 1) b = false;
        	else b = true;
        	while (true){
	        	if (b){
	        		if (j1 > l) {
	        			b = false;
	        			continue;
	        		}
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
		        		tagTable = as;
		        		break loop;
	        			
	        		case 3:
	        			TAG_2 = string;
	        			switchValue = 4;
	        			string = "";
	        			continue loop;
	        		case 4:
	        			TAG_3 = string;
	        			switchValue = 5;
	        			string = "";
	        			continue loop;
	        		case 5:
	        			TAG_1 = string;
	        			switchValue = 6;
	        			string = "";
	        			continue loop;
	        		case 6:
	        			TAG_4 = string;
	        			switchValue = -1;
	        			string = "";
	        			continue loop;
	        			
        			}
  		 		}
	    		else {
	    			int k1;
	        		// Keys repeat every five characters: indexes 0 and 5 use 5, 1 and 6 use 69,
	        		// and so on.
	        		switch (l % 5){
	        		case 0:
	        			k1 = 5;
	        			break;
	        		case 1:
	        			k1 = 69;
	        			break;
	        		case 2:
	        			k1 = 120;
	        			break;
	        		case 3:
	        			k1 = 19;
	        			break;
	        		default:
	        			k1 = 80;
	        		}
	        		
	        		arr[l] = (char) (arr[l] ^ k1);
	        		l++;
	    			b = true;
	    		}
        	}
        }
    }
}
