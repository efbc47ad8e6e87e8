/*
 * Carries a file-transfer type code and an optional FileTransferRequest in a master message,
 * either given directly or parsed from XML. Parsing reads two elements from the document that owns
 * node, not from node's subtree. The first element named by tagNames[4] supplies the type text,
 * which maps to 34, 42 or 41. The first element named by tagNames[5] supplies parameter children
 * that fill in destination path, source path, destination device and password. The two parts are
 * independent, so either may be absent without affecting the other.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * Message4 carries a file transfer type and an optional (parameters) part.
 *   
 */
public class FileTransferMessage4 extends MasterMessage {

	private int typeCode;
	private FileTransferRequest transferSettings;
	private static final String[] tagNames;

	static {
		// Index roles: 4 is the type element, 8, 7 and 1 are the accepted type values, 5 is the
		// parameters element, and 6, 3, 2 and 0 are the parameter child names.
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		tagNames = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			tagNames[i] = decode(encoded[i]);
		}
	}

	/* strings are kept XOR-encoded with a repeating five-value key */
	private static String decode(String encoded) {
		// As in the other message classes, the key cycles by index mod 5 and the result is
		// interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 97;
				break;
			case 1:
				key = 68;
				break;
			case 2:
				key = 57;
				break;
			case 3:
				key = 77;
				break;
			default:
				key = 30;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public FileTransferMessage4(int msgId, int typeCode) {
		super(msgId);
		
		this.typeCode = typeCode;
	}
	
	public FileTransferMessage4(int msgId, Node node) throws Exception {
		super(msgId);
	    // Stays -1 when the type element is missing or empty, or when its text matches no accepted
	    // value.
	    this.typeCode = -1; /* set by default to unknown */
    	try
    	{
    		NodeList typeNodes = node.getOwnerDocument().getElementsByTagName(FileTransferMessage4.tagNames[4]);
    		if (typeNodes.getLength() > 0)
    		{
    			// The hasChildNodes check keeps an empty type element from causing a null first
    			// child.
    			if (typeNodes.item(0).hasChildNodes()) 
      	  		{
    				String typeMachine = typeNodes.item(0).getFirstChild().getNodeValue().trim();
    				// The comparison ignores case and the first match wins, for example text " Abc
    				// " is trimmed before comparing against tagNames[8], then [7], then [1].
    				if (typeMachine.equalsIgnoreCase(FileTransferMessage4.tagNames[8]))
    				{
    					this.typeCode = 34;
    				}
    				else if (typeMachine.equalsIgnoreCase(FileTransferMessage4.tagNames[7]))
    				{
    					this.typeCode = 42;
    				}
    				else if (typeMachine.equalsIgnoreCase(FileTransferMessage4.tagNames[1]))
    				{
    					this.typeCode = 41;
    				}
    	  		}
    		}
    		
    		NodeList paramTransferNodes = node.getOwnerDocument().getElementsByTagName(FileTransferMessage4.tagNames[5]);
    		// transferSettings stays null unless this element exists and has children, so
    		// getTransferSettings may return null.
    		if (paramTransferNodes.getLength() > 0)
    		{ 
    			if (paramTransferNodes.item(0).hasChildNodes())
    			{
    				NodeList nodeList = paramTransferNodes.item(0).getChildNodes();
    				transferSettings = new FileTransferRequest();
    				for (int i = 0; i < nodeList.getLength(); i++)
      	    		{
    					Node child = nodeList.item(i);
      	    			// Children with no content of their own, such as whitespace text nodes
      	    			// between elements, are skipped, and names matching none of the four are
      	    			// ignored.
      	    			if (child.hasChildNodes())
      	    			{
      	    				String nodeName = child.getNodeName();
      	    				if (nodeName.equalsIgnoreCase(FileTransferMessage4.tagNames[6]))
      	    				{
      	    					transferSettings.setDestinationPath(child.getFirstChild().getNodeValue().trim());
      	    				}
      	    				else if (nodeName.equalsIgnoreCase(FileTransferMessage4.tagNames[3]))
      	    				{
      	    					transferSettings.setSourcePath(child.getFirstChild().getNodeValue().trim());
      	    				}
      	    				else if (nodeName.equalsIgnoreCase(FileTransferMessage4.tagNames[2]))
      	    				{
      	    					transferSettings.setDestinationDevice(child.getFirstChild().getNodeValue().trim());  
      	    				}
      	    				else if (nodeName.equalsIgnoreCase(FileTransferMessage4.tagNames[0]))
      	    				{
      	    					// The password is passed on as a char array rather than as a
      	    					// String.
      	    					transferSettings.setPassword(child.getFirstChild().getNodeValue().trim().toCharArray());  
      	    				}
      	    			}
    				}
    			}
    		}
    	}
    	catch (Exception e)
    	{
    		/* Unable to parse the XML File */
    		Exception x = e;
    		 
    		throw x;
    	}
	}
	
	
	public final FileTransferRequest getTransferSettings() {
		return transferSettings;
	}

	public final int getTypeCode() {
		return typeCode;
	}

}
