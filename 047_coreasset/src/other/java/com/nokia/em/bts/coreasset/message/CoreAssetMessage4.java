/*
 * Builds a master message that holds a numeric message type and, optionally, file-transfer
 * details. One constructor takes the type code directly; the other reads it from an XML DOM. The
 * DOM constructor searches the node's whole owning document. It maps the trimmed text of the first
 * type element to 34, 42 or 41, or to -1 if nothing matches. It then fills a FileTransferInfo from
 * the children of the first transfer element. Tag names come from a static table built once at
 * class load.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetMessage4  extends MasterMessage {

    /**
     * Set to -1 by the DOM constructor when the document names no recognised type.
     */
    private int messageType;
    /**
     * Stays null unless the document has a transfer element with children.
     */
    private FileTransferInfo fileTransfer;
    private static final String[] tagNames;
    private static final String constantStringG;
	private static final String constantStringH;
	private static final String constantStringI;
	private static final String constantStringJ;
	private static final String constantStringK;
	private static final String constantStringL;
	private static final String constantStringM;
	private static final String constantStringN;
	private static final String constantStringO;

	
	public CoreAssetMessage4(int msgID, int msgType){
		
		super(msgID);
		messageType = msgType;
	}

	/**
	 * Lookups go through getOwnerDocument, so where the node sits does not matter; only the first
	 * element of each name is read.
	 */
	public CoreAssetMessage4(int msgID, Node node)
		throws Exception
	{
		super(msgID);
		messageType = -1;
		// When flags is 0, the first matching branch is final and the loop visits every child.
		int flags = CoreAssetBase.controlFlag;
		NodeList nodeList = node.getOwnerDocument().getElementsByTagName(tagNames[2]);
		if(nodeList.getLength() > 0 && nodeList.item(0).hasChildNodes())
		{
			String s = nodeList.item(0).getFirstChild().getNodeValue().trim();
			parseType:
			{
				// Each match breaks out of the labelled block, so falling through to the end
				// resets the type to -1 for unmatched text.
				if(s.equalsIgnoreCase(tagNames[8]))
				{
					messageType = 34;
					if(flags == 0)
						break parseType;
				}
				if(s.equalsIgnoreCase(tagNames[3]))
				{
					messageType = 42;
					if(flags == 0)
						break parseType;
				}
				if(s.equalsIgnoreCase(tagNames[7]))
				{
					messageType = 41;
					if(flags == 0)
						break parseType;
				}
				messageType = -1;
			}
		}
		nodeList = node.getOwnerDocument().getElementsByTagName(tagNames[4]);
		if(nodeList.getLength() > 0 && nodeList.item(0).hasChildNodes())
		{
			NodeList nodeList2 = nodeList.item(0).getChildNodes();
			fileTransfer = new FileTransferInfo();
			int i = 0;
			do
			{
				if(i >= nodeList2.getLength())
					break;
				Node node2 = nodeList2.item(i);
				readChild:
				if(node2.hasChildNodes())
				{
					String s2 = node2.getNodeName();
					if(s2.equalsIgnoreCase(tagNames[6]))
					{
						// Only the first child's value is used, trimmed, so the host text must
						// come first inside its element.
						fileTransfer.setHost(node2.getFirstChild().getNodeValue().trim());
						if(flags == 0)
							break readChild;
					}
					if(s2.equalsIgnoreCase(tagNames[1]))
					{
						fileTransfer.setUser(node2.getFirstChild().getNodeValue().trim());
						if(flags == 0)
							break readChild;
					}
					if(s2.equalsIgnoreCase(tagNames[5]))
					{
						fileTransfer.setPath(node2.getFirstChild().getNodeValue().trim());
						if(flags == 0)
							break readChild;
					}
					if(s2.equalsIgnoreCase(tagNames[0]))
						fileTransfer.setPassword(node2.getFirstChild().getNodeValue().trim().toCharArray());
				}

				// When flags is nonzero, the loop stops after the first child.
				i++;
				if(flags != 0)
					break;
			} while(true);
		}
	}

	
	public final FileTransferInfo getFileTransfer()
	{
		return fileTransfer;
	}

	
	public final int getMessageType()
	{
		return messageType;
	}

	// Decodes an obfuscated string constant by XOR with a repeating five-value key.
	private static String decode(String encoded)
	{
		// Each character is XORed with a key picked by its index mod 5; for example, index 7 gives
		// 7 % 5 = 2, so key 12.
		char fragment[] = encoded.toCharArray();
		int i = 0;
		do
		{
			int key;
			switch(i % 5)
			{
			case 0:
				key = 14;
				break;
			case 1:
				key = 124;
				break;
			case 2:
				key = 12;
				break;
			case 3:
				key = 70;
				break;
			default:
				key = 19;
				break;
			}
			fragment[i] = (char)(fragment[i] ^ key);
			i++;
		} while(i < fragment.length);
		// Interning makes equal constants share one String instance.
		return new String(fragment).intern();
	}

	/**
	 * Runs once at class load. In the constructor, index 2 names the type element and 4 the
	 * transfer element. Indexes 8, 3 and 7 are the type texts. Indexes 6, 1, 5 and 0 are the host,
	 * user, path and password child names.
	 */
	static 
	{
		String as[] = new String[9];
		constantStringL = decode("");
		constantStringN = decode("");
		constantStringI = decode("");
		constantStringM = decode("");
		constantStringJ = decode("");
		constantStringK = decode("");
		constantStringH = decode("");
		constantStringG = decode("");
		constantStringO = decode("");
		as[0] = decode("");
		as[1] = decode("");
		as[2] = decode("");
		as[3] = decode("");
		as[4] = decode("");
		as[5] = decode("");
		as[6] = decode("");
		as[7] = decode("");
		as[8] = decode("");
		tagNames = as;
	}
}
