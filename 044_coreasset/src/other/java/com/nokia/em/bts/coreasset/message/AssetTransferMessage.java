/*
 * Builds a FileTransferInfo from a DOM message node that carries file transfer details. The
 * constructor scans the node's direct children for one element name. Within each matching element,
 * it copies its children's trimmed text into directory, host, file name or password. The name
 * table is filled by the static initializer before any construction. getFile returns the very
 * object built here, so callers share its fields.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 *
 *  Asset transfer message reads file transfer details from the
 *  nested elements of a message node.
 */

public class AssetTransferMessage extends MasterMessage {
    private FileTransferInfo file;

    /**
     * Constructor
     * @param transactionId 
     * @param messageNode 
     * @throws Exception 
     */
    public AssetTransferMessage(int transactionId, org.w3c.dom.Node messageNode) throws Exception{
    	super(transactionId);
    	
	org.w3c.dom.NodeList nodeList;
	
    	nodeList = messageNode.getChildNodes();
    	
	file = new FileTransferInfo();
	
	 // Directory starts as an empty string so that it has a value even when no directory element
	 // appears; the other fields keep whatever FileTransferInfo starts with.
	 file.setDirectory("");

	for(int i = 0; i < nodeList.getLength(); i++){
	    // Every matching outer element is scanned, so a value in a later one overwrites the same
	    // value from an earlier one.
	    if(nodeList.item(i).getNodeName().compareTo(tagNames[2]) == 0){
		org.w3c.dom.NodeList childList;
		
		childList = nodeList.item(i).getChildNodes();
		
		for(int j = 0; j < childList.getLength(); j++){
		    org.w3c.dom.Node fileElement = childList.item(j);
		    
		    // The hasChildNodes check guards getFirstChild, so empty elements are skipped and keep
		    // earlier values; names are compared case-sensitively and the first matching branch
		    // decides.
		    if(fileElement.hasChildNodes()){
			if(fileElement.getNodeName().compareTo(tagNames[1]) == 0){
			    file.setDirectory(fileElement.getFirstChild().getNodeValue().trim());
			}
			else if(fileElement.getNodeName().compareTo(tagNames[0]) == 0){
			    file.setHost(fileElement.getFirstChild().getNodeValue().trim());
			}
			else if(fileElement.getNodeName().compareTo(tagNames[4]) == 0){
			    file.setFileName(fileElement.getFirstChild().getNodeValue().trim());
			}
			else if(fileElement.getNodeName().compareTo(tagNames[3]) == 0){
			    // The password is stored as a char array rather than as a String.
			    file.setPassword(fileElement.getFirstChild().getNodeValue().trim().toCharArray());
			}
		    }
		}
	    }
	}

    }

    public FileTransferInfo getFile(){
    	return file;
    }

    private final static String text0;
 
    private final static String text1;
    
    private final static String text2;
    
    private final static String text3;
    
    private final static String text4;

    // element names
    private final static String[] tagNames;

    private static final int[] KEY = {
        44, 122, 122, 110, 94
    };

    static {
        text3 = decode("");
        text0 = decode("");
        text4 = decode("");
        text2 = decode("");
        text1 = decode("");

        String[] names = new String[5];
        for(int i = 0; i < names.length; i++){
            names[i] = decode("");
        }
        tagNames = names;
    }

    // XORs each character with a repeating five-value key; the first character is always processed
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            // The key position cycles the same way, with this class's own key values; index 5
            // wraps back to KEY[0].
            chars[i] = (char) (chars[i] ^ KEY[i % 5]);
            i++;
        } while(i < chars.length);
        return new String(chars).intern();
    }
}
