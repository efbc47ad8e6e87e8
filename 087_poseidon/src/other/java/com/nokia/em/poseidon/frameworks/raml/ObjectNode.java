package com.nokia.em.poseidon.frameworks.raml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Object node represent a raml node of type object.
 */
public class ObjectNode extends Node2<ItemCollection>
{
	/**
	 * Serial UID version of this class. Change when backward-compatibility is broken.
	 */
	private static final long serialVersionUID = -9055152145754118455L;

	/**
	 * Encoded text constants, decoded once on class load.
	 */
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode("")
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
					mask = 16;
					break;
				case 1:
					mask = 6;
					break;
				case 2:
					mask = 21;
					break;
				case 3:
					mask = 5;
					break;
				default:
					mask = 6;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Empty constructor of ObjectNode.
	 */
	public ObjectNode()
	{
		super();
		this.children = new ArrayList<ItemCollection>();
	}

	/**
	 * Add an item collection (Array) to this object node.
	 *
	 * @param value
	 *            Array to add.
	 */
	@Override
	public void addChild(final ItemCollection value)
	{
		super.addChild(value);
		value.setParent(this);
	}

	/**
	 * Remove an item collection (Array) from this object node.
	 *
	 * @param ic
	 *            Array to remove.
	 */
	@Override
	public void removeChild(final ItemCollection ic)
	{
		super.removeChild(ic);
		ic.setParent((ObjectNode) null);
	}

	/**
	 * Get a list copy of array items of this Object.
	 *
	 * @return Copy of array items.
	 */
	@Deprecated
	public List<ItemCollection> copyItems()
	{
		final List<ItemCollection> copy = new ArrayList<ItemCollection>();
		for (final ItemCollection s : this.children)
		{
			copy.add(s);
		}

		return copy;
	}

	/**
	 * Get list of object items as a readonly copy.
	 *
	 * @return List of object items.
	 */
	public List<ItemCollection> getItems()
	{
		return Collections.unmodifiableList(this.children);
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
		for (final ItemCollection s : this.copyItems())
		{
			sb.append(s.toString());
		}

		return sb.toString();
	}

	/**
	 * Return an XML representation of node.
	 *
	 * @return String, XML representation.
	 *
	 * @see com.nokia.em.poseidon.frameworks.raml.Node2#toXml().
	 */
	@Override
	public String toXml()
	{
		final StringBuilder sb = new StringBuilder();
		sb.append(STRINGS[2]);
		sb.append(com.nokia.em.poseidon.util.xml.XmlEscaper.escape(this.getName()));
		sb.append(STRINGS[3]);
		for (final ItemCollection c : this.copyItems())
		{
			sb.append(c.toPrettyString());
		}
		sb.append(STRINGS[1]);
		return sb.toString();
	}
}
