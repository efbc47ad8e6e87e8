/*
 * Builds a core asset transfer message, either from a caller-given type code or by parsing XML.
 * The XML constructor searches the element's whole owner document: the first element whose tag is
 * strings[4] gives the type, and the children of the first strings[7] element fill a FileTransfer.
 * Every tag name and type value is looked up in the static strings table, which the static
 * initializer fills before any constructor can run. The getters then return the parsed type and
 * transfer.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Message for transfer of core asset
 */
public class CoreAssetTransferMessage extends com.nokia.em.bts.rp.master.message.BaseMessage
{
	/**
	 * Nine entries indexed 0 to 8, used both as XML tag names and as accepted type texts.
	 */
	private static final String[] strings;
	private com.nokia.em.bts.rp.master.filetransfer.FileTransfer transfer;
	/**
	 * Holds the caller's code or the parsed one; -1 when parsing finds no type element, no text or
	 * an unknown value.
	 */
	private int type;

	/**
	 * @param uid
	 *            Message id passed to the base message
	 * @param type
	 *            Message type
	 */
	public CoreAssetTransferMessage(int uid, int type)
	{
		super(uid);
		this.type = type;

	}

	/**
	 * Init from its Xml representation
	 */
	public CoreAssetTransferMessage(int uid, Node msgElement) throws Exception
	{
		super(uid);
		this.type = -1;

		String msgRetType = "";
		NodeList retrieveTypeElements = null;

		try
		{

			// Searching the owner document reaches tags outside msgElement, and only the first
			// match is read.
			retrieveTypeElements = msgElement.getOwnerDocument().getElementsByTagName(strings[4]);
			// message type
			if (retrieveTypeElements.getLength() > 0)
			{

				if (retrieveTypeElements.item(0).hasChildNodes())
				{
					msgRetType = retrieveTypeElements.item(0).getFirstChild().getNodeValue().trim();

					// Matching ignores case after trimming, so strings[3] text with spaces around
					// it still gives 0x22.
					if (msgRetType.equalsIgnoreCase(strings[3]))
					{
						type = 0x22;
					}
					else if (msgRetType.equalsIgnoreCase(strings[6]))
					{
						type = 0x2A;
					}
					else if (msgRetType.equalsIgnoreCase(strings[8]))
					{
						type = 0x29;
					}
					else
					{
						type = -1;
					}
				}
			}

		}
		catch (Exception e)
		{
			throw e;
		}

		NodeList contentElements = null;
		try
		{
			contentElements = msgElement.getOwnerDocument().getElementsByTagName(strings[7]);
			if (contentElements.getLength() > 0)
			{

				if (contentElements.item(0).hasChildNodes())
				{
					NodeList contentTagChildren = contentElements.item(0).getChildNodes();
					// The transfer is created only when the content element has children, so
					// otherwise getTransfer returns null.
					transfer = new com.nokia.em.bts.rp.master.filetransfer.FileTransfer();
					for (int i = 0; i < contentTagChildren.getLength(); i++)
					{
						Node tagNode = contentTagChildren.item(i);
						// Children with no child nodes, such as whitespace text nodes, are
						// skipped, and tags matching no name are ignored. If a tag repeats, its
						// last value wins.
						if (tagNode.hasChildNodes())
						{

							String tagName = tagNode.getNodeName();

							try
							{
								if (tagName.equalsIgnoreCase(strings[2]))
								{
									transfer.setServerAddress(tagNode.getFirstChild().getNodeValue()
											.trim());
								}
								else if (tagName.equalsIgnoreCase(strings[5]))
								{
									transfer.setUserName(tagNode.getFirstChild().getNodeValue()
											.trim());
								}
								else if (tagName.equalsIgnoreCase(strings[1]))
								{
									transfer.setFilePath(tagNode.getFirstChild().getNodeValue()
											.trim());
								}
								else if (tagName.equalsIgnoreCase(strings[0]))
								{
									// Unlike the other fields, the password is stored as a char
									// array.
									transfer.setPassword(tagNode.getFirstChild().getNodeValue()
											.trim().toCharArray());
								}

							}
							catch (Exception e)
							{
								throw e;
							}
						}
					}
				}
			}

		}
		catch (Exception e)
		{
			throw e;
		}

	}

	/**
	 * @return the file transfer data, or null if the message had none
	 */
	public final com.nokia.em.bts.rp.master.filetransfer.FileTransfer getTransfer()
	{
		return transfer;
	}

	/**
	 * @return the message type
	 */
	public final int getType()
	{
		return type;
	}	
	
	    private static final String XML_NAME_1;
	    private static final String XML_NAME_2;
	    private static final String XML_NAME_3;
	    private static final String XML_NAME_4;
	    private static final String XML_NAME_5;
	    private static final String XML_NAME_6;
	    private static final String XML_NAME_7;
	    private static final String XML_NAME_8;
	    private static final String XML_NAME_9;

	    // Decodes the XOR-encoded string constants in their original order
	    static {

	        XML_NAME_1 = decode("");
	        XML_NAME_2 = decode("");
	        XML_NAME_3 = decode("");
	        XML_NAME_4 = decode("");
	        XML_NAME_5 = decode("");
	        XML_NAME_6 = decode("");
	        XML_NAME_7 = decode("");
	        XML_NAME_8 = decode("");
	        XML_NAME_9 = decode("");

	        String[] decoded = new String[9];
	        for (int i = 0; i < decoded.length; i++) {
	            decoded[i] = decode("");
	        }
	        // The table is assigned only after all nine entries are filled.
	        strings = decoded;
	    }

	    private static String decode(String tmp) {
	        char[] buf = tmp.toCharArray();
	        for (int i0 = 0, len = buf.length; i0 < len; i0++) {
	            // The key repeats every five characters, so index 7 uses 7 % 5 = 2 and is XORed
	            // with 108.
	            buf[i0] ^= (i0 % 5 == 0 ? 61
	                    : i0 % 5 == 1 ? 11
	                            : i0 % 5 == 2 ? 108
	                                    : i0 % 5 == 3 ? 105
	                                            : 71);
	        }
	        // Interning returns the shared instance, so equal decoded names are the same object.
	        return new String(buf).intern();
	    }
	
}
