package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;
import com.nokia.em.bts.rp.master.message.BTSMessage;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Bin data notification message.
 *
 */
public class BinDataNotification extends BTSInboundMessage
{
	/**
	 * Constructor
	 * 
	 * @param seqNum message sequence number
	 * @param xmlNode Node
	 */
	public BinDataNotification(int seqNum, Node xmlNode)
	{
		super(seqNum);
		// getNodeValue() of an element node is null under DOM, so binMessage is taken from the
		// node's text content.
		binMessage = xmlNode.getTextContent();
		// Assumes the node is an Element; getAttribute returns an empty string when the attribute
		// is absent, leaving the NONE default.
		String attributeValue = ((Element)xmlNode).getAttribute(COMPRESSION_ATTRIBUTE);
		if (attributeValue.equals(COMPRESSION_BZIP))
		{
			compression = BTSMessage.Compression.BZIP;
		}
		else if (attributeValue.equals(COMPRESSION_GZIP))
		{
			compression = BTSMessage.Compression.GZIP;
		}
		attributeValue = ((Element)xmlNode).getAttribute(ENCODING_ATTRIBUTE);
		// Any encoding other than base64 still leaves BASE64, the field default.
		if (attributeValue.equals(ENCODING_BASE64))
		{
			encoding = BTSMessage.Encoding.BASE64;
		}

	}
	
	/**
	 * Returns bin message.
	 * @return String
	 */
	public String getBinMessage()
	{
		return binMessage;
	}

	/**
	 * Returns message compression type
	 *
	 * @return the compression
	 */
	public BTSMessage.Compression getCompression()
	{
		return compression;
	}

	/**
	 * Returns message encoding type.
	 *
	 * @return the encoding
	 */
	public BTSMessage.Encoding getEncoding()
	{
		return encoding;
	}

	private String binMessage;
	private BTSMessage.Compression compression = BTSMessage.Compression.NONE;
	private BTSMessage.Encoding encoding = BTSMessage.Encoding.BASE64;
	private static final String ENCODING_ATTRIBUTE = "encoding";
	private static final String ENCODING_BASE64 = "base64";
	private static final String COMPRESSION_ATTRIBUTE = "compression";
	private static final String COMPRESSION_GZIP = "gzip";
	private static final String COMPRESSION_BZIP = "bzip";
}
