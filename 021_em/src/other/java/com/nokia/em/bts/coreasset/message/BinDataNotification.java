package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * BinDataNotification.
 */
public class BinDataNotification extends BTSMessage {

	/**
	 * Stores binMessage.
	 */
	private String binMessage;

	/**
	 * Stores compression.
	 */
	private BTSMessage.Compression compression;

	/**
	 * Encoding, default value Base64.
	 */
	private BTSMessage.Encoding encoding;
	/**
	 * Encoding attribute.
	 */
	private static final String ENCODING_ATTRIBUTE = "encoding";
	/**
	 * Encoding attribute, Base64.
	 */
	private static final String ENCODING_BASE64 = "base64";

	/**
	 * Compression attribute.
	 */
	private static final String COMPRESSION_ATTRIBUTE = "compression";
	/**
	 * GZIP compression.
	 */
	private static final String COMPRESSION_GZIP = "gzip";
	/**
	 * BZIP compression.
	 */
	private static final String COMPRESSION_BZIP = "bzip";

	/**
	 * 
	 * @param seqNumber
	 *            Message sequence number.
	 * @param theNode
	 *            Node.
	 */
	public BinDataNotification(final int seqNumber, final Node theNode) {
		super(seqNumber);
		// Both defaults apply when an attribute is missing. getAttribute then returns an empty
		// string, which matches no branch.
		compression = Compression.NONE;
		encoding = Encoding.BASE64;

		// The raw text of the element, still encoded and compressed as the attributes describe.
		this.binMessage = theNode.getTextContent();
		// The cast relies on the factory always passing an element node.
		String comp = ((Element) theNode).getAttribute(COMPRESSION_ATTRIBUTE);
		// Only the exact lowercase values are recognised. Any other value leaves compression at
		// NONE.
		if (comp.equals(COMPRESSION_BZIP)) {
			compression = Compression.BZIP;
		} else if (comp.equals(COMPRESSION_GZIP)) {
			compression = Compression.GZIP;
		}
		String enc = ((Element) theNode).getAttribute(ENCODING_ATTRIBUTE);

		// This sets the same value as the default, so encoding is always BASE64 whatever the
		// attribute holds.
		if (enc.equals(ENCODING_BASE64)) {
			encoding = Encoding.BASE64;
		}

	}

	/**
	 * @return binMessage
	 */
	public String getBinMessage() {
		return binMessage;
	}

	/**
	 * @return compression
	 */
	public Compression getCompression() {
		return compression;
	}

	/**
	 * @return encoding
	 */
	public Encoding getEncoding() {
		return encoding;
	}

}
