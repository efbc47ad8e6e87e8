package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * Defines the relevant information from the whole EMT test.
 * 
 */
public class DurationMessage extends BaseMessage {

	private long duration;

	private final static String tagName;

	private final static String s[];

	// The string constants are stored XOR-encoded and decoded once here.
	static {
		tagName = decode("");
		s = new String[] { decode(""), decode(""), decode(""), decode("") };
	}

	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 121;
				break;
			case 1:
				key = 39;
				break;
			case 2:
				key = 16;
				break;
			case 3:
				key = 32;
				break;
			default:
				key = 45;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		} while (++i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Constructor to initialize the parameters.
	 * 
	 * @param domainSpecificMessageType
	 *            Message type Id.
	 * @param dur
	 *            Duration value.
	 */
	public DurationMessage(final int domainSpecificMessageType,
			final long dur) {
		super(domainSpecificMessageType);
		duration = dur;
	}

	/**
	 * Constructor to initialize the object.
	 * 
	 * @param domainSpecificMessageType
	 *            Message type Id.
	 * @param currentNode
	 *            XML parser node.
	 * @throws Exception
	 *             if the duration value is not a number.
	 */
	public DurationMessage(final int domainSpecificMessageType,
			final Node currentNode) throws Exception {
		super(domainSpecificMessageType);

		String textValue = s[2];

		duration = -1;

		NodeList tags = currentNode.getChildNodes();

		for (int j = 0; j < tags.getLength(); j++) {

			try {
				if ((tags.item(j).getFirstChild() != null)
						&& tags.item(j).getNodeName().equals(s[3])) {
					try {
						textValue = tags.item(j).getFirstChild().getNodeValue()
								.trim();
						duration = Long.parseLong(textValue);
					} catch (Exception e) {
						throw new Exception(s[0] + textValue + s[1]);
					}
				}

			} catch (Exception e) {
				throw e;
			}
		}
	}

	/**
	 * Return the value of the duration.
	 * 
	 * @return long.
	 */
	public final long getDuration() {
		return duration;
	}

}
