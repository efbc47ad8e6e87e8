/*
 * Reads file-transfer settings out of a DOM message into a FileTransferInfo held by the message.
 * The constructor scans the top-level children for elements named by strings[0]. It then copies
 * the trimmed text of each non-empty grandchild into the file name, user name, server address or
 * password, chosen by the grandchild's name. The element names come from a static table filled by
 * the XOR decoder at class initialisation, and getTransfer returns the populated object.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetFileInfo extends BaseMessage {
	private FileTransferInfo transfer;

    public CoreAssetFileInfo(int interface_id,Node xmlMessage) throws Exception {
        super(interface_id);
       
        // When set, a match does not skip the following comparisons and only the first child element is read
        boolean flag = BuildFlags.debug;
        
        NodeList params;
        int i, j;
        boolean handled;
        
        params = xmlMessage.getChildNodes();
        
		// The file name starts as an empty string so it is non-null even when the message carries
		// no matching element.
		transfer = new FileTransferInfo();
		transfer.setFileName("");
                
        // Several report elements are all processed in order, so values in later ones overwrite
        // earlier ones.
        for (i = 0; i < params.getLength(); i ++)
        {
        	if (params.item(i).getNodeName().compareTo(strings[0]) == 0) {
        		NodeList report = null;
        		
        		report = params.item(i).getChildNodes();
        		
                for (j = 0; j < report.getLength(); j ++) {
                	Node child = report.item(j);
                	// Checking hasChildNodes keeps getFirstChild from returning null below, and
                	// only that first child's value is used.
                	if (child.hasChildNodes()) {
                		handled = false;
	                	if (child.getNodeName().compareTo(strings[1]) == 0) {
	                		transfer.setFileName(child.getFirstChild().getNodeValue().trim());
	                		handled = !flag;
	                	}
	                	if (!handled && child.getNodeName().compareTo(strings[2]) == 0) {
	                		transfer.setUserName(child.getFirstChild().getNodeValue().trim());
	                		handled = !flag;
	                	}
	                	if (!handled && child.getNodeName().compareTo(strings[4]) == 0) {
	                		transfer.setServerAddress(child.getFirstChild().getNodeValue().trim());
	                		handled = !flag;
	                	}
	                	// The password is stored as a char array rather than a String.
	                	if (!handled && child.getNodeName().compareTo(strings[3]) == 0)
	                		transfer.setPassword(child.getFirstChild().getNodeValue().trim().toCharArray());
                	}
                	if(flag) break;
                }
                
                if(flag) return;
        	}
            
            if(flag) return;
        }
    }

	/**
	 * Returns the field itself, the same object the constructor filled.
	 */
	public FileTransferInfo getTransfer() {
        return transfer;
    }
    
    /**
     * Index 0 names the report element itself, and indexes 1 to 4 name the fields read inside it.
     */
    private static final String strings[] = 
    {
    	decode(""),
    	decode(""),
    	decode(""),
    	decode(""),
    	decode(""),	
	};

    // XOR each character with a repeating five-value sequence
    private static String decode(String encoded) {
    	// A character at index 3 is XORed with 19, and one at index 7 with 113, since 7 % 5 = 2.
    	char[] chars = encoded.toCharArray();
    	for (int index = 0; index < chars.length; index ++) {
    		int mask;
    		switch (index % 5) {
    			case 0:
    				mask = 92;
    				break;
    			case 1:
    				mask = 119;
    				break;
    			case 2:
    				mask = 113;
    				break;
    			case 3:
    				mask = 19;
    				break;
    			default:
    				mask = 81;
    				break;
    		}
    		chars[index] = (char) (chars[index] ^ mask);
    	}
    	return new String(chars).intern();
    }
    
}
