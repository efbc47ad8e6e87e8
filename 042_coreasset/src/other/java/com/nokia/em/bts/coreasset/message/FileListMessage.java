/*
 * Builds a message from a DOM node by walking its child nodes. A child named tagNames[4] becomes a
 * FileTransferRequest filled from its own child elements. A child named tagNames[2] supplies the
 * trimmed text value, and any other non-text child makes the constructor throw.
 * CoreAssetFlags.altFlow is read once per construction and changes the loop bounds and branch
 * flow.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileListMessage extends MasterMessage{
	
	/**
	 * Trimmed text content of the last tagNames[2] child seen; stays null when there is none.
	 */
	private String textValue;
	/**
	 * One request per tagNames[4] child, in document order.
	 */
	private List<FileTransferRequest> entries;
	private static final String[] tagNames;
	private static final String spareText;
	private static final String extraText;
	private static final String reserveText;
	private static final String backupText;
	private static final String surplusText;
	private static final String leftoverText;
	static {
		backupText = decode("");
		spareText = decode("");
		surplusText = decode("");
		leftoverText = decode("");
		reserveText = decode("");
		extraText = decode("");
		// The constructor uses indexes 0, 3, 5 and 6 for request fields, 4 for request elements, 2
		// for the text value and 1 for the exception message.
		tagNames = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
	}
	
	// Strings are stored XOR-masked with a repeating five-value key.
	private static String decode(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			// The key depends on position modulo 5; for example index 7 gives 7 % 5 = 2, so key
			// 100, and index 10 starts again at 52.
			switch (i % 5)
			{
			case 0:
				key = 52;
				break;
			case 1:
				key = 125;
				break;
			case 2:
				key = 100;
				break;
			case 3:
				key = 90;
				break;
			default:
				key = 123;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public FileListMessage(int aMessageId, Node aMessage)
	throws Exception
	{
		super(aMessageId);
		entries = new ArrayList<FileTransferRequest>();
		boolean altFlow = CoreAssetFlags.altFlow;
		FileTransferRequest fileTransferReq;
		NodeList fileInfoNodes = aMessage.getChildNodes();
		// With altFlow set, the first bound check of each loop is skipped and matched branches fall through.
		for (int j = 0;; j++)
		{
			if ((!altFlow || j != 0) && j >= fileInfoNodes.getLength())
				return;
			String tempNodeName = fileInfoNodes.item(j).getNodeName();
			try {
				if (0 == tempNodeName.compareTo(tagNames[4]))
				{
					fileTransferReq = new FileTransferRequest();
					// Cleared first so a request without a tagNames[3] child keeps a null primary
					// text.
					fileTransferReq.setPrimaryText(null);
					NodeList entryNodes = fileInfoNodes.item(j).getChildNodes();
					for (int k = 0;; ++k)
					{
						if ((!altFlow || k != 0) && k >= entryNodes.getLength())
							break;
						
						Node tempNode = entryNodes.item(k);
						// Only nodes with content are read, which keeps getFirstChild non-null
						// below.
						if (tempNode.hasChildNodes())
						{
							String tempNodeName2 = tempNode.getNodeName();
							try {
								if (0 == tempNodeName2.compareTo(tagNames[3]))
								{
									fileTransferReq.setPrimaryText(tempNode.getFirstChild().getNodeValue().trim());
									if (!altFlow)
										continue;
								}
							} catch (Exception instE) {
								throw instE;
							}
							try {
								if (0 == tempNodeName2.compareTo(tagNames[5]))
								{
									fileTransferReq.setSecondaryText(tempNode.getFirstChild().getNodeValue().trim());
									if (!altFlow)
										continue;
								}
							} catch (Exception npe) {
								throw npe;
							}
							try {
								if (0 == tempNodeName2.compareTo(tagNames[0]))
								{
									fileTransferReq.setTertiaryText(tempNode.getFirstChild().getNodeValue().trim());
									if (!altFlow)
										continue;
								}
							} catch (Exception npe) {
								throw npe;
							}
							if (0 == tempNodeName2.compareTo(tagNames[6]))
							{
								// Stored as a char array; for each field, the last matching child
								// wins.
								fileTransferReq.setCharData(tempNode.getFirstChild().getNodeValue().trim().toCharArray());
							}
						}
					}
					// Added only after all of its children are read, so list order follows
					// document order.
					this.entries.add(fileTransferReq);
					if (!altFlow)
						continue;
				}
			} catch (Exception e) {
				throw e;
			}
			try {
				if (0 == fileInfoNodes.item(j).getNodeName().compareTo(tagNames[2]))
				{
					this.textValue = fileInfoNodes.item(j).getTextContent().trim();
					if (!altFlow)
						continue;
				}
			} catch (Exception npe) {
				throw npe;
			}
			try {
				// Whitespace text between elements is accepted; an unmatched element or comment
				// rejects the whole message.
				if (fileInfoNodes.item(j).getNodeType() != Node.TEXT_NODE)
					throw new InstantiationException(tagNames[1]);
			} catch (InstantiationException e) {
				throw e;
			}
		}
	
	}
	/**
	 * Returns the internal list itself, so callers share it with this message.
	 */
	public final List<FileTransferRequest> getEntries()
	{
		return this.entries;
	}
	public final String getTextValue()
	{
		return this.textValue;
	}
}
