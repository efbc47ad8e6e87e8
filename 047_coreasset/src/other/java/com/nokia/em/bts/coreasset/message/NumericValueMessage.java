/*
 * Holds one integer, either given directly or parsed from an XML node, together with a flag that
 * tells whether a value was found. The parsing constructor scans the node's children and reads the
 * element named keys[XML_ELEMENT_VALUE]. It parses that element's trimmed text only if the text
 * matches the pattern in keys[0].
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class NumericValueMessage extends MasterMessage
{
        private static final String XML_TEXT = decode("");

        private static final String[] keys = new String[] { decode(""), decode(""), decode("") };

        private boolean valid = false;

        /**
         * Removes the XOR mask from an embedded string constant.
         */
        private static String decode(String masked)
        {
        	char[] chars = masked.toCharArray();
        	for (int i = 0; i < chars.length; i++)
        	{
        		int mask;
        		switch (i % 5)
        		{
        		case 0:
        			mask = 67;
        			break;
        		case 1:
        			mask = 22;
        			break;
        		case 2:
        			mask = 118;
        			break;
        		case 3:
        			mask = 43;
        			break;
        		default:
        			mask = 67;
        			break;
        		}
        		chars[i] = (char) (chars[i] ^ mask);
        	}
        	return new String(chars).intern();
        }
	public NumericValueMessage(int nodeIndex, int value)
	{
		super(nodeIndex);
		valid = true;
		this.value = value;
	}

	public NumericValueMessage(int nodeIndex, Node node) throws Exception
	{
		super(nodeIndex);
		// A value of -1 with valid false marks a value that is missing, empty or does not match.
		// If several value elements match, the last one wins.
		value = -1;
		NodeList nodes = node.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
			if (nodes.item(i).getNodeName().compareTo(keys[XML_ELEMENT_VALUE]) == 0)
			{
				Node valueNode = nodes.item(i).getFirstChild();
				if (nodes.item(i).getFirstChild() != null)
				{
					String val = valueNode.getNodeValue().trim();
					if (val.matches(keys[0]))
					{
						// parseInt throws NumberFormatException for text outside the int range,
						// and the constructor lets it propagate.
						value = Integer.parseInt(val);
						valid = true;
					}
				}
			} else
			if (nodes.item(i).getNodeType() != 3)
				throw new InstantiationException(keys[XML_ELEMENT_DIFFERENCE]);
	}

	public final int getValue()
	{
		return value;
	}

	public final boolean isValid()
	{
		return valid;
	}

	private static final int XML_ELEMENT_DIFFERENCE = 2;
	private static final int XML_ELEMENT_VALUE = 1;
	private int value;
}
