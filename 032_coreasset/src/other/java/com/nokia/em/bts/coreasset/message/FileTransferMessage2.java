/*
 * Holds a file-transfer request as a type code, a name and optional FileTransferInfo connection
 * details, either set directly or parsed from a DOM node. Parsing matches child names and text
 * against the static nodeNames table, which is filled once when the class loads. Unrecognised
 * children are ignored, and when a child repeats, the later one overwrites the earlier value.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferMessage2 extends BaseMessage 
{
	/**
	 * Leaves transferInfo null, so getTransferInfo returns null for messages built this way.
	 */
	public FileTransferMessage2(int messageID, int fileTransferType, String sSrcFileLocation)
	{
		super(messageID);
		type = fileTransferType;
		name = sSrcFileLocation;
	}
	
	/**
	 * Leaves name null, so getName returns null for messages built this way.
	 */
	public FileTransferMessage2(int messageID, int fileTransferType, FileTransferInfo info)
	{
		super(messageID);
		type = fileTransferType;
		transferInfo = info;
	}
	
	public FileTransferMessage2(int messageID, Node node) throws Exception
	{
		super(messageID);
        // These are the defaults kept when no matching child exists: type -1, name nodeNames[9]
        // and no transfer info.
        type            = -1;
        name            = nodeNames[9];
        transferInfo    = null;
        NodeList subNode = node.getChildNodes();
        for(int i = 0; i < subNode.getLength(); ++i)
        {
            if(subNode.item(i).getNodeName().compareTo(nodeNames[6]) == 0 && subNode.item(i).getFirstChild() != null)
            {
                String s = subNode.item(i).getFirstChild().getNodeValue().trim();
                // Maps the trimmed text to a code: text equal to nodeNames[8] gives 11. Text
                // matching none of the four entries keeps the current type, which is -1 unless an
                // earlier type child matched.
                if(s.compareTo(nodeNames[5]) == 0)
                    type = 10;
                else
                if(s.compareTo(nodeNames[8]) == 0)
                    type = 11;
                else
                if(s.compareTo(nodeNames[4]) == 0)
                    type = 43;
                else
                if(s.compareTo(nodeNames[10]) == 0)
                    type = 54;
            }
            else
            if(subNode.item(i).getNodeName().compareTo(nodeNames[7]) == 0 && subNode.item(i).getFirstChild() != null)
                name = subNode.item(i).getFirstChild().getNodeValue().trim();
            else
            if(subNode.item(i).getNodeName().compareTo(nodeNames[11]) == 0 && subNode.item(i).getFirstChild() != null)
                transferInfo = parseTransferInfo(subNode.item(i).getChildNodes());
        }

	}
	
	
	/**
	 * Builds connection details by matching child names against nodeNames[3], [0], [1] and [2] for
	 * host, user name, remote path and password.
	 */
	private FileTransferInfo parseTransferInfo(NodeList subNodes) 
	{
		FileTransferInfo info = new FileTransferInfo();
		// Host starts as null, so a missing host child yields a null host.
		info.setHost((String) null);
		for(int j = 0; j < subNodes.getLength(); ++j)
		{
			Node node = subNodes.item(j);
			// Skips children with no first child or a valueless first child, such as a nested
			// element.
			if (node.getFirstChild() != null && node.getFirstChild().getNodeValue() != null)
	        {
	            if(node.getNodeName().compareTo(nodeNames[3]) == 0)
	                info.setHost(node.getFirstChild().getNodeValue().trim());
	            else
	            if(node.getNodeName().compareTo(nodeNames[0]) == 0)
	                info.setUserName(node.getFirstChild().getNodeValue().trim());
	            else
	            if(node.getNodeName().compareTo(nodeNames[1]) == 0)
	                info.setRemotePath(node.getFirstChild().getNodeValue().trim());
	            else
	            if(node.getNodeName().compareTo(nodeNames[2]) == 0)
	                info.setPassword(node.getFirstChild().getNodeValue().trim().toCharArray());
	        }
	    }

	    return info;
	}

	public final int getType()
	{
		return this.type;
	}

	public final String getName()
	{
		return this.name;
	}

	public final FileTransferInfo getTransferInfo()
	{
		return this.transferInfo;
	}

	// Strings are stored XOR-masked with a repeating five-value key.
	private static String decode(String encoded)
	{
		// XORs each character with the key entry at its index modulo 5, so index 7 uses 60. The
		// result is interned, so equal strings share one instance.
		char ac[] = encoded.toCharArray();
		for (int i = 0; i < ac.length; i++) {
			int sch;
			switch (i % 5) {
			case 0:
				sch = 110;
				break;
			case 1:
				sch = 14;
				break;
			case 2:
				sch = 60;
				break;
			case 3:
				sch = 106;
				break;
			default:
				sch = 91;
				break;
			}
			ac[i] = (char) (ac[i] ^ sch);
		}
		return new String(ac).intern();
	}

	/**
	 * Parsing gives 10, 11, 43 or 54 for recognised text and -1 otherwise; the other constructors
	 * store whatever the caller passes.
	 */
	private int type;
	private String name;
	private FileTransferInfo transferInfo;
	/**
	 * By index, 6, 7 and 11 name the type, name and transfer-info children, 4, 5, 8 and 10 are the
	 * recognised type texts, and 9 is the default name.
	 */
	private static final String[] nodeNames;
	private static final String labelD;
	private static final String labelG;
	private static final String labelI;
	private static final String labelC;
	private static final String labelJ;
	private static final String labelE;
	private static final String labelB;
	private static final String labelH;
	private static final String labelA;
	private static final String labelF;
	static 
	{
		labelC = decode("");
		labelE = decode("");
		labelH = decode("");
		labelJ = decode("");
		labelI = decode("");
		labelB = decode("");
		labelF = decode("");
		labelG = decode("");
		labelA = decode("");
		labelD = decode("");
		String astring[];
		astring = new String[12];
		astring[0] = decode("");
		astring[1] = decode("");
		astring[2] = decode("");
		astring[3] = decode("");
		astring[4] = decode("");
		astring[5] = decode("");
		astring[6] = decode("");
		astring[7] = decode("");
		astring[8] = decode("");
		astring[9] = decode("");
		astring[10] = decode("");
		astring[11] = decode("");
        nodeNames = astring;
    }
}
