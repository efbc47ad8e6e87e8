package com.nokia.em.bts.coreasset.message;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestCase;
import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * This class contains the relevant information for the whole EMT test.
 * 
 */
public class BtsTestConfig extends BaseMessage {

	private final Vector testList;

	private int level;

	private BtsTestCase testItem;

	private boolean enabled;

	private String label;

	private final static String tagName1;

	private final static String tagName2;

	private final static String tagName3;

	private final static String tagName4;

	private final static String tagName5;

	private final static String tagName6;

	private final static String s[];

	// The string constants are stored XOR-encoded and decoded once here.
	static {
		tagName4 = decode("");
		tagName3 = decode("");
		tagName5 = decode("");
		tagName1 = decode("");
		tagName2 = decode("");
		tagName6 = decode("");
		s = new String[] { decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode("") };
	}

	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 58;
				break;
			case 1:
				key = 28;
				break;
			case 2:
				key = 20;
				break;
			case 3:
				key = 126;
				break;
			default:
				key = 63;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		} while (++i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Constructor to initialize the object.
	 * 
	 * @param domainSpecificMessageType
	 *            Message type Id.
	 * @param label
	 *            Test Name.
	 * @param testLevel
	 *            Test level.
	 * @param enable
	 *            Whether the test is enable or disable.
	 */
	public BtsTestConfig(final int domainSpecificMessageType,
			final String label, final int testLevel, final boolean enable) {
		super(domainSpecificMessageType);
		this.label = label;
		level = testLevel;
		enabled = enable;
		testItem = new BtsTestCase(label, testLevel, enable);
		testList = new Vector(10);
		testList.addElement(testItem);
	}

	/**
	 * Constructor to initialize the object.
	 * 
	 * @param domainSpecificMessageType
	 *            Message type Id.
	 * @param currentNode
	 *            XML parser Node.
	 * @throws Exception
	 *             if a test entry cannot be read.
	 */
	public BtsTestConfig(final int domainSpecificMessageType,
			final Node currentNode) throws Exception {
		super(domainSpecificMessageType);

		level = -1;

		label = s[3];

		testList = new Vector(10);

		enabled = false;

		String textValue = "";

		testItem = null;

		NodeList labels = currentNode.getOwnerDocument().getElementsByTagName(
				s[4]);

		if (labels.getLength() == 0) {
			return;
		}

		for (int i = 0; i < labels.getLength(); i++) {

			final Node currentSubNode = labels.item(i);

			if (!currentSubNode.hasChildNodes()) {
				continue;
			}

			NodeList subTestList = currentSubNode.getChildNodes();

			testItem = null;

			level = -1;

			label = s[2];

			for (int j = 0; j < subTestList.getLength(); j++) {

				Node currentEntry = subTestList.item(j);
				try {
					if (currentEntry.getNodeName().equals(s[1])) {

						textValue = currentEntry.getFirstChild()
								.getNodeValue().trim();
						label = textValue;
					} else if (currentEntry.getNodeName().equals(s[5])) {

						textValue = currentEntry.getFirstChild()
								.getNodeValue().trim();
						level = Integer.parseInt(textValue);
					} else if (currentEntry.getNodeName().equals(s[0])) {

						textValue = currentEntry.getFirstChild()
								.getNodeValue().trim();
						if (textValue.equalsIgnoreCase(s[7])) {
							enabled = true;
						} else if (textValue.equalsIgnoreCase(s[6])) {
							enabled = false;

						}
					}

				} catch (Exception e) {
					throw e;
				}
			}
			testItem = new BtsTestCase(label, level, enabled);

			testList.addElement(testItem);
		}
	}

	/**
	 * Returns the list of test case.
	 * 
	 * @return vector.
	 */
	public Vector getTestList() {
		return testList;
	}

}
