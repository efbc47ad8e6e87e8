/*
 * Message built from the child elements of a DOM node. A child with the expected name supplies a
 * text value, which is mapped to a numeric code and marks the message unresolved. Any other
 * non-text child rejects the node. If no such child exists, code stays -1 and resolved stays true.
 * After a successful scan, the constructor passes a string built from location, name and path to
 * report.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParsedMessage extends DefaultMessage {

	private static final String startTag;
	private static final String endTag;
	private static final String typeTag;
	private static final String nameTag;
	private static final String valueTag;
	private static final String codeTag;
	private static final String dataTag;
	private static final String idTag;
	private static final String lengthTag;

	/**
	 * Fifteen lookup strings read by fixed index; the constructors and the code mapping depend on
	 * each index keeping its meaning.
	 */
	private static final String[] tagNames = new String[15];

	static {
		dataTag = decode("");
		idTag = decode("");
		typeTag = decode("");
		nameTag = decode("");
		endTag = decode("");
		codeTag = decode("");
		lengthTag = decode("");
		startTag = decode("");
		valueTag = decode("");
		for (int i = 0; i < tagNames.length; i++) {
			tagNames[i] = decode("");
		}
	}

	// Strings are stored XOR-masked and unmasked once at class load.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 25; break;
			case 1: key = 99; break;
			case 2: key = 108; break;
			case 3: key = 88; break;
			default: key = 113; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private String value;
	public  final String getValue() {
		return value;
	}

	private int code;
	public  final int getCode() {
		return code;
	}

	private boolean resolved;
	public  final boolean getResolved() {
		return resolved;
	}

	public ParsedMessage(int destinationAddress) {
		this(destinationAddress, true);
	}

	/**
	 * The address-only constructors do no parsing; they start with code -1 and the first lookup
	 * string as the value.
	 */
	public ParsedMessage(int destinationAddress, boolean _resolved) {
		super(destinationAddress);
		resolved = _resolved;
		code = -1;
		value = tagNames[0];
	}

	public ParsedMessage(int destinationAddress, Node dataNode) throws Exception {

		super(destinationAddress);

		resolved = true;
		code = -1;
		value = tagNames[12];

		NodeList childNodes = dataNode.getChildNodes();

		try {
			for (int i = 0; i < childNodes.getLength(); i++) {

				// A child with the expected name but no content fails this test and, unless it is
				// a text node, is rejected by the next branch.
				if ((childNodes.item(i).getNodeName().compareTo(tagNames[1]) == 0)
						&& (childNodes.item(i).getFirstChild() != null)) {

					resolved = false;
					// When several children match, each one overwrites value and code, so the last
					// one decides. A value not in the table keeps the earlier code, which is -1 if
					// nothing matched before. Example: trimmed text equal to tagNames[3] sets code
					// to 30.
					value = childNodes.item(i).getFirstChild().getNodeValue().trim();

					if (value.compareTo(tagNames[8]) == 0) {
						code = 27;
					} else if (value.compareTo(tagNames[11]) == 0) {
						code = 28;
					} else if (value.compareTo(tagNames[7]) == 0) {
						code = 29;
					} else if (value.compareTo(tagNames[3]) == 0) {
						code = 30;
					} else if (value.compareTo(tagNames[9]) == 0) {
						code = 31;
					} else if (value.compareTo(tagNames[6]) == 0) {
						code = 37;
					} else if (value.compareTo(tagNames[2]) == 0) {
						code = 125;
					} else if (value.compareTo(tagNames[10]) == 0) {
						code = 68;
					}

				} else if (childNodes.item(i).getNodeType() != Node.TEXT_NODE) {
					// only text may sit beside the matching element
					throw new InstantiationException(tagNames[5]);
				}
			}

			// Reached only when every child passed the checks; any exception thrown in the loop
			// skips this call.
			report(this.getLocation() + tagNames[14] + this.getName() + tagNames[4] + this.getPath() + tagNames[13]);

		}

		catch (Exception e) {
			throw e;
		}
	}

}
