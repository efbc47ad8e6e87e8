/*
 * Wraps an XML node's children as a message that carries a text value and a numeric code. The DOM
 * constructor scans the children and takes the trimmed text of each child with a fixed tag name.
 * It maps known values to codes and then logs a summary; the other constructors only set defaults.
 * Results are read through three final getters.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlMessage extends DefaultMessage {

	public XmlMessage(int type) {
		this(type, true);
	}

	public XmlMessage(int type, boolean empty) {
		super(type);
		this.empty = empty;
		// Code -1 means no known value was recognised; the empty flag comes from the caller.
		code = -1;
		value = labels[14];
	}

	public XmlMessage(int type, Node node) throws Exception {
		super(type);
		boolean strict = strictMode;
		// These defaults stand if no child carries the tag: empty stays true, code stays -1 and
		// value is a fixed label.
		empty = true;
		code = -1;
		value = labels[7];
		NodeList list = node.getChildNodes();
		// in strict mode the first child is read without checking the bound
		for (int i = 0;; i++) {
			if ((i > 0 || !strict) && i >= list.getLength())
				break;
			// Only a child with the tag name and a first child supplies a value. Later matching
			// children overwrite value, while code keeps the last recognised value.
			if (list.item(i).getNodeName().compareTo(labels[1]) == 0
					&& list.item(i).getFirstChild() != null) {
				empty = false;
				value = list.item(i).getFirstChild().getNodeValue().trim();
				if (value.compareTo(labels[11]) == 0) {
					code = 27;
					// In non-strict mode a recognised value skips to the next child; strict mode
					// keeps testing the later comparisons.
					if (!strict)
						continue;
				}
				if (value.compareTo(labels[10]) == 0) {
					code = 28;
					if (!strict)
						continue;
				}
				if (value.compareTo(labels[4]) == 0) {
					code = 29;
					if (!strict)
						continue;
				}
				if (value.compareTo(labels[9]) == 0) {
					code = 30;
					if (!strict)
						continue;
				}
				if (value.compareTo(labels[12]) == 0) {
					code = 31;
					if (!strict)
						continue;
				}
				if (value.compareTo(labels[5]) == 0) {
					code = 37;
					if (!strict)
						continue;
				}
				if (value.compareTo(labels[6]) == 0) {
					code = 125;
					if (!strict)
						continue;
				}
				if (value.compareTo(labels[13]) == 0) {
					code = 68;
					// DOM node type 3 is a text node; in strict mode any other node type is
					// rejected here.
					if (strict && list.item(i).getNodeType() != 3)
						throw new InstantiationException(labels[2]);
				}
			} else if (list.item(i).getNodeType() != 3)
				throw new InstantiationException(labels[2]);
		}

		// The log line joins description, type and state with fixed separators once the scan is
		// done.
		log((new StringBuilder(String.valueOf(getDescription()))).append(
				labels[3]).append(getType()).append(labels[0]).append(
				getState()).append(labels[8]).toString());
	}

	public final boolean isEmpty() {
		return empty;
	}

	public final int getCode() {
		return code;
	}

	public final String getValue() {
		return value;
	}

	/* PRIVATE */
	private boolean empty;
	private int code;
	private String value;
	private static final String labels[];
	private static final String keyA;
	private static final String keyB;
	private static final String keyC;
	private static final String keyD;
	private static final String keyE;
	private static final String keyF;
	private static final String keyG;
	private static final String keyH;
	private static final String keyI;

	/*
	 * Decodes an obfuscated string constant by XOR with a five-value key.
	 */
	private static String decode(String s) {
		char ac[] = s.toCharArray();
		int k = 0;
		do {
			// This uses the same per-index XOR, with keys 8, 107, 93, 113 and 39 cycled by index
			// modulo 5.
			int l = ac[k];
			int j1;
			switch (k % 5) {
			case 0:
				j1 = 8;
				break;

			case 1:
				j1 = 107;
				break;

			case 2:
				j1 = 93;
				break;

			case 3:
				j1 = 113;
				break;

			default:
				j1 = 39;
				break;
			}
			l ^= j1;
			ac[k] = (char) l;
			k++;
		} while (k < ac.length);
		return (new String(ac)).intern();
	}

	static {
		keyG = decode("");
		keyH = decode("");
		keyA = decode("");
		keyF = decode("");
		keyI = decode("");
		keyD = decode("");
		keyB = decode("");
		keyE = decode("");
		keyC = decode("");
		// Positions 0 to 14 are fixed because the constructors read labels by index; reordering
		// would change the tag, value and message lookups.
		String[] as = new String[15];
		as[0] = decode("");
		as[1] = decode("");
		as[2] = decode("");
		as[3] = decode("");
		as[4] = decode("");
		as[5] = decode("");
		as[6] = decode("");
		as[7] = decode("");
		as[8] = decode("");
		as[9] = decode("");
		as[10] = decode("");
		as[11] = decode("");
		as[12] = decode("");
		as[13] = decode("");
		as[14] = decode("");
		labels = as;
	}
}
