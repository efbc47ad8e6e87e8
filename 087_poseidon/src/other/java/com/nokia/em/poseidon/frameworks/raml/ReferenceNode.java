package com.nokia.em.poseidon.frameworks.raml;

import java.util.ArrayList;
import java.util.List;

/**
 * ReferenceNode, a node whose children are reference properties.
 */
public class ReferenceNode extends Node2<Property>
{
	/**
	 * Serial UID version of this class. Change when backward-compatibility is broken.
	 */
	private static final long serialVersionUID = -1386119108240372418L;

	/**
	 * Encoded text constants, decoded once on class load.
	 */
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Decodes an encoded text constant by XOR-ing each character with a repeating five-value mask.
	 *
	 * @param encoded
	 *            Encoded text.
	 * @return Decoded, interned text.
	 */
	private static String decode(final String encoded)
	{
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			final int mask;
			switch (i % 5)
			{
				case 0:
					mask = 99;
					break;
				case 1:
					mask = 121;
					break;
				case 2:
					mask = 80;
					break;
				case 3:
					mask = 91;
					break;
				default:
					mask = 75;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Create a new reference node with empty value.
	 */
	public ReferenceNode()
	{
		super();
		this.children = new ArrayList<Property>();
	}

	/**
	 * Gets a copy of the list of children.
	 *
	 * @return Copy of the list of references.
	 */
	public List<Property> copyItems()
	{
		return (ArrayList<Property>) this.children.clone();
	}

	/**
	 * Get a SIMPLE string representation.
	 *
	 * @see java.lang.Object#toString()
	 * @return String representation.
	 */
	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();
		sb.append(STRINGS[0] + this.getName() + "\n");
		for (final Property s : this.children)
		{
			sb.append(STRINGS[1] + s.toString());
		}

		return sb.toString();
	}

	/**
	 * Return an XML representation of node.
	 *
	 * @return String, XML representation.
	 */
	@Override
	public String toXml()
	{
		final StringBuilder sb = new StringBuilder();
		sb.append(STRINGS[5]);
		sb.append(com.nokia.em.poseidon.util.xml.XmlEscaper.escape(this.getName()));
		sb.append(STRINGS[2]);
		for (final Property c : this.copyItems())
		{
			sb.append(STRINGS[6]);
			sb.append(com.nokia.em.poseidon.util.xml.XmlEscaper.escape(c.getValue()));
			sb.append(STRINGS[4]);
		}
		sb.append(STRINGS[3]);
		return sb.toString();
	}
}
