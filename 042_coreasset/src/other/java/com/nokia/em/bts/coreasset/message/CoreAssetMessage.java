package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * CoreAsset message with return code, text and file transfer details
 */
public class CoreAssetMessage extends MasterMessage
{
	/**
	 * CoreAsset specific return code
	 */
	private int code;

	/**
	 * CoreAsset specific text
	 */
	private String text;

	/**
	 * FileTransfer information
	 */
	private FileTransferRequest transferInfo;

	/**
	 * Constructor for CoreAsset Message
	 * @param serverId ID of the server
	 * @param code Return code
	 * @param text Any text or message
	 */
	public CoreAssetMessage(int serverId, int code, String text)
	{
		super(serverId);
		this.code = code;
		this.text = text;
	}

	/**
	 * Constructor for CoreAsset Message
	 * @param serverId ID of the server
	 * @param code Return code
	 * @param transferInfo Information about FileTransfer
	 */
	public CoreAssetMessage(int serverId, int code, FileTransferRequest transferInfo)
	{
		super(serverId);
		this.code = code;
		this.transferInfo = transferInfo;
	}

	/**
	 * Constructor for CoreAsset Message
	 * @param serverId Id of the server
	 * @param messageNode Node of the Message
	 * @throws Exception if a child node cannot be read
	 */
	public CoreAssetMessage(int serverId, Node messageNode) throws Exception
	{
		super(serverId);

		code = -1;
		text = tagNames[2];
		transferInfo = null;
		NodeList nodeList = messageNode.getChildNodes();

		try
		{
			for (int i = 0; i < nodeList.getLength(); i++)
			{
				if (nodeList.item(i).getNodeName().compareTo(tagNames[5]) == 0)
				{
					if (nodeList.item(i).getFirstChild() != null)
					{
						//Parse resultcode
						String resultcode = nodeList.item(i).getFirstChild().getNodeValue().trim();
						if (resultcode.compareTo(tagNames[6]) == 0)
						{
							code = 10;
						}
						else if (resultcode.compareTo(tagNames[7]) == 0)
						{
							code = 11;
						}
						else if (resultcode.compareTo(tagNames[0]) == 0)
						{
							code = 43;
						}
						else if (resultcode.compareTo(tagNames[4]) == 0)
						{
							code = 54;
						}
						continue;
					}
				}
				if (nodeList.item(i).getNodeName().compareTo(tagNames[3]) == 0)
				{
					if (nodeList.item(i).getFirstChild() != null)
					{
						//Parse text
						text = nodeList.item(i).getFirstChild().getNodeValue().trim();
						continue;
					}
				}
				if (nodeList.item(i).getNodeName().compareTo(tagNames[1]) == 0)
				{
					if (nodeList.item(i).getFirstChild() != null)
					{
						//Parse fileTransferInfo
						transferInfo = parseTransferInfo(nodeList.item(i).getChildNodes());
					}
				}
			}
		}
		catch (Exception e)
		{
			throw (e);
		}
	}

	/**
	 * @return Returns the ReturnCode
	 */
	public final int getCode()
	{
		return code;
	}

	/**
	 * @return Returns the Text Message
	 */
	public final String getText()
	{
		return text;
	}

	/**
	 * @return Returns an Instance of FileTransferRequest
	 */
	public final FileTransferRequest getTransferInfo()
	{
		return transferInfo;
	}

	/**
	 * Parses and returns the FileTransferInformation from DOM Document
	 * @param nodes NodeList with FileTransfer details
	 * @return FileTransferRequest filled with details
	 */
	private FileTransferRequest parseTransferInfo(NodeList nodes)
	{
		FileTransferRequest atrInfo = new FileTransferRequest();
		atrInfo.setName(null);

		for (int k = 0; k < nodes.getLength(); k++)
		{
			Node node = nodes.item(k);

			if ((node.getFirstChild() == null) || (node.getFirstChild().getNodeValue() == null))
			{
				continue;
			}

			if (node.getNodeName().compareTo(tagNames[8]) == 0)
			{
				//Parse name
				atrInfo.setName(node.getFirstChild().getNodeValue().trim());
			}
			else if (node.getNodeName().compareTo(tagNames[11]) == 0)
			{
				//Parse path
				atrInfo.setPath(node.getFirstChild().getNodeValue().trim());
			}
			else if (node.getNodeName().compareTo(tagNames[9]) == 0)
			{
				//Parse hash
				atrInfo.setHash(node.getFirstChild().getNodeValue().trim());
			}
			else if (node.getNodeName().compareTo(tagNames[10]) == 0)
			{
				//Parse file
				atrInfo.setData(node.getFirstChild().getNodeValue().trim().toCharArray());
			}
		}
		return atrInfo;
	}

	/**
	 * Decodes an encoded string constant by XOR with a rotating five-value key
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 20;
					break;
				case 1:
					key = 43;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 102;
					break;
				default:
					key = 90;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String[] tagNames = new String[] { decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("") };
}
