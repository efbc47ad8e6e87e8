/*
 * Builds a BaseMessage2 that carries an int code, either passed in directly or derived from an XML
 * document. The static block fills tagLabel and tagNames through the XOR routine before any
 * constructor can read them. The Node constructor searches the whole owner document, not just the
 * given node, for elements named tagNames[2] and checks the first one's trimmed text against
 * tagNames[1].
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlCountMessage extends BaseMessage2 { 

	private static final String tagNames[];
	private static final String tagLabel;

	private int code;

	
	public int getCode()
	{
		return code;
	}

	static {
		tagLabel = decode("");
		String names[] = new String[3];
		names[0] = decode("");
		names[1] = decode("");
		names[2] = decode("");
		tagNames = names;
	}

	// XORs each character with a key that repeats every five positions.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 106;
				break;
			case 1:
				key = 25;
				break;
			case 2:
				key = 10;
				break;
			case 3:
				key = 69;
				break;
			default:
				key = 65;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public XmlCountMessage(int i, Node node) throws InstantiationException {
		super(i);
		NodeList missing = node.getOwnerDocument().getElementsByTagName(tagNames[2]);
		try
		{
			// No such element yields 34, a text equal to tagNames[1] yields 37, and any other text
			// throws InstantiationException carrying tagNames[0].
			if(missing.getLength() == 0)
				this.code = 34;
			else if(missing.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[1]) == 0)
				this.code = 37;
			else
			{
				throw new InstantiationException(tagNames[0]);
			}
		}
		catch(InstantiationException e)
		{
			throw e;
		}
	}

	public XmlCountMessage(int i, int code) {
		super(i);
		this.code = code;
	}
}
