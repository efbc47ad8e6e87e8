/*
 * Parses a file-list reply from a DOM node into a message holding one FileTransferInfo per entry
 * element and an optional label. The constructor walks the reply's direct children once. Entry
 * elements are read field by field into a new FileTransferInfo, a label element sets the label,
 * and text nodes are passed over. Any other node stops construction with an
 * InstantiationException. Tag names are compared against static constants that the class
 * initializer builds with the private XOR decoder before any instance exists.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class FileListMessage extends BaseMessage
{
    // List of file transfer info objects
    private List<FileTransferInfo> entries = new ArrayList<FileTransferInfo>();
    
    // MESSAGE MEMBERS
    private String label;
    
    // GET methods
    
    // Returns list of file transfer info objects
    public final List<FileTransferInfo> getEntries()
    {
    	return entries;
    }
    
    // Returns the label read from the reply
    public final String getLabel()
    {
    	return label;
    }
    
    // Constructor
	public FileListMessage(int id, Node xmlReply) throws Exception
	{
		super(id);
		NodeList childNodes = xmlReply.getChildNodes();
		// Children are visited in document order, so several entry elements produce list items in
		// that same order.
		int y = 0;
		while (y<childNodes.getLength())
		{
			Node listChildNode = childNodes.item(y);			
			if (listChildNode.getNodeName().compareTo(ENTRY_NODE) == 0)
			{
				FileTransferInfo newEntry = new FileTransferInfo();
				// Starting from null means an entry without a user-name element reports no user
				// name.
				newEntry.setUserName(null);
				NodeList infoChildNodes = childNodes.item(y).getChildNodes();
				int z = 0;
				while (z<infoChildNodes.getLength())
				{
					Node fileInfoChildNode = infoChildNodes.item(z);
		            // Elements without children are skipped, so getFirstChild below never returns
		            // null. Child names that match none of the four tags are ignored rather than
		            // rejected.
		            if (fileInfoChildNode.hasChildNodes())
		            {
			        	if (fileInfoChildNode.getNodeName().compareTo(USER_NAME_NODE) == 0)
					    {
			        		newEntry.setUserName(fileInfoChildNode.getFirstChild().getNodeValue().trim());
			        	}
			        	else if (fileInfoChildNode.getNodeName().compareTo(HOST_NODE) == 0)
					    {
			        		newEntry.setHost(fileInfoChildNode.getFirstChild().getNodeValue().trim());
			        	}
					    else if(fileInfoChildNode.getNodeName().compareTo(PATH_NODE) == 0)
						{
							newEntry.setPath(fileInfoChildNode.getFirstChild().getNodeValue().trim());
						}
					    else if(fileInfoChildNode.getNodeName().compareTo(PASSWORD_NODE) == 0)
				        {
					    	newEntry.setPassword(fileInfoChildNode.getFirstChild().getNodeValue().trim().toCharArray());
					    }
		            }
					z++;
				}
				entries.add(newEntry);
			}
			else if (listChildNode.getNodeName().compareTo(LABEL_NODE) == 0)
			{
				// getTextContent joins all descendant text, while the entry fields take only their
				// element's first child node.
				label = childNodes.item(y).getTextContent().trim();
			}
			else 
			{               
				// only text nodes may appear besides the known elements
				if (childNodes.item(y).getNodeType()!= 3)
				{
	                throw new InstantiationException(UNEXPECTED_NODE_MESSAGE);
				}
			}
			y++;
		}	
	}

    private static final String PASSWORD_NODE;
    private static final String HOST_NODE;
    private static final String LABEL_NODE;
    private static final String ENTRY_NODE;
    private static final String USER_NAME_NODE;
    private static final String UNEXPECTED_NODE_MESSAGE;
    private static final String PATH_NODE;
    /**
     * Runs once when the class is initialized, before any constructor, so the tag names are set
     * before parsing starts.
     */
    static 
    {
        PASSWORD_NODE = decode("");
        HOST_NODE = decode("");
        LABEL_NODE = decode("");
        ENTRY_NODE = decode("");
        USER_NAME_NODE = decode("");
        UNEXPECTED_NODE_MESSAGE = decode("");
        PATH_NODE = decode("");
    }

    // XORs each character with a key that repeats every five characters
    private static String decode(String encoded)
    {
        char ac[] = encoded.toCharArray();
        for (int i = 0; i < ac.length; i++)
        {
            int key;
            switch (i % 5)
            {
            case 0:
                key = 13;
                break;

            case 1:
                key = 65;
                break;

            case 2:
                key = 71;
                break;

            case 3:
                key = 127;
                break;

            default:
                key = 35;
                break;
            }
            // XOR with the same key restores the input, so applying decode twice returns the
            // original string. For example, index 7 gives 7 % 5 = 2, which selects key 71.
            ac[i] = (char)(ac[i] ^ key);
        }
        // Interning returns the shared canonical instance for equal strings.
        return (new String(ac)).intern();
    }
}
