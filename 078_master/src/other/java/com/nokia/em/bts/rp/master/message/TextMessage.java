/*
 * Holds a text given directly or taken from a DOM node through NodeText.getText, and describe()
 * returns it wrapped between two labels decoded once into a static array.
 */
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.tool.NodeText;
import org.w3c.dom.Node;

public class TextMessage extends RootMessage
{
	static
	{
		String[] a1 = new String[2];
		a1[0] = decode("");
		a1[1] = decode("");
		labels = a1;
	}

	// Strings are stored XOR-ed with a five-step key.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		int i = 0;
		do
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 43;
				break;
			case 1:
				key = 68;
				break;
			case 2:
				key = 32;
				break;
			case 3:
				key = 79;
				break;
			default:
				key = 106;
			}
			// Key order differs from the other classes' decoders.
			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		while (i < chars.length);
		return new String(chars).intern();
	}

	public TextMessage(int id, String s_text)
	{
		super(id);
		text = s_text;
		return;
	}

	// parser
	public TextMessage(int id, Node node_root)
	{
		super(id);
		text = NodeText.getText(node_root);
		return;
	}

	@Override
	public String describe()
	{
	    // For text "abc" the result is labels[0] + "abc" + labels[1]; a null text appends the four
	    // chars "null".
	    StringBuilder stringbuilder = new StringBuilder();
	    stringbuilder.append(labels[0]);
	    stringbuilder.append(text);
	    stringbuilder.append(labels[1]);
	    return stringbuilder.toString();
	}

	private static final String[] labels;
	private String text;
}
