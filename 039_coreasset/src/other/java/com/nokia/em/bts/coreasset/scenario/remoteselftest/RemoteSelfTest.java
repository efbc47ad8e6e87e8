/*
 * Builds a self-test summary from DOM child nodes: the constructor scans them once, storing name,
 * type and owner text and creating a SelfTestCase for each test element. describe joins those
 * fields with the text of every case in document order.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class RemoteSelfTest {
	/**
	 * Filled in document order by parseChildren; getTests returns this same list, so callers can
	 * change it.
	 */
	private List<SelfTestCase> tests = new ArrayList<SelfTestCase>();
	private String name;
	private String owner;
	private String type;
	// XOR-encoded string table
	private static final String[] STRINGS = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 87;
					break;
				case 1:
					key = 14;
					break;
				case 2:
					key = 110;
					break;
				case 3:
					key = 107;
					break;
				default:
					key = 66;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public RemoteSelfTest(final NodeList childNodes) {
		parseChildren(childNodes);
	}

	public List<SelfTestCase> getTests() {
		return tests;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setOwner(final String owner) {
		this.owner = owner;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public String describe() {
		// A field never set by parsing is appended as "null".
		final StringBuilder sb = new StringBuilder();
		sb.append(STRINGS[2]);
		sb.append(STRINGS[1]);
		sb.append(name);
		sb.append(STRINGS[0]);
		sb.append(type);
		sb.append(STRINGS[3]);
		sb.append(owner);
		for (final SelfTestCase test : tests) {
			sb.append(test.describe());
		}
		
		return sb.toString();
	}

	private void parseChildren(final NodeList childNodes) {
		// Nodes whose name matches no STRINGS entry are skipped, and a repeated name, type or
		// owner element overwrites the earlier value.
		for (int i=0; i<childNodes.getLength(); i++) {
			final Node child = childNodes.item(i);
			
			if (STRINGS[4].equals(child.getNodeName())) {
				// Reads the first child's value, so an element with no child node throws
				// NullPointerException.
				setName(child.getFirstChild().getNodeValue().trim());
				
			} else if (STRINGS[5].equals(child.getNodeName())) {
				setType(child.getFirstChild().getNodeValue().trim());
				
			} else if (STRINGS[6].equals(child.getNodeName())) {
				setOwner(child.getFirstChild().getNodeValue().trim());
				
			} else if (STRINGS[7].equals(child.getNodeName())) {
				final NodeList testChildren = child.getChildNodes();
				final SelfTestCase test = new SelfTestCase(testChildren);
				getTests().add(test);
			}
		}
	}
}
