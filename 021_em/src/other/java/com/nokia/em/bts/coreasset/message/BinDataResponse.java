package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * BinDataResponse contains the binary information sent by the BTS.
 * 
 */
public class BinDataResponse extends BTSMessage {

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
	public BinDataResponse(final int seqNumber, final Node theNode) {
		super(seqNumber);
		// Missing or unrecognised attributes fall back to NONE and BASE64, because getAttribute
		// returns an empty string for a missing attribute.
		compression = Compression.NONE;
		encoding = Encoding.BASE64;

		this.binMessage = theNode.getTextContent();
		// The cast assumes an element node; BTSMessageFactory passes the body element.
		String comp = ((Element) theNode)
				.getAttribute(COMPRESSION_ATTRIBUTE);
		if (comp.equals(COMPRESSION_BZIP)) {
			compression = Compression.BZIP;
		} else if (comp.equals(COMPRESSION_GZIP)) {
			compression = Compression.GZIP;
		}
		String enc = ((Element) theNode)
				.getAttribute(ENCODING_ATTRIBUTE);

		// This assigns the default again, so the encoding is always BASE64.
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
