package com.nokia.em.poseidon.frameworks.raml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class for Raml tree nodes. In other words, these are branches NOT leaves. This class should be used only to
 * store tree nodes (not leaves).
 *
 * @param <T>
 *            Type of the child nodes.
 */
public class Node2<T> implements Comparable<Node2<T>>, Serializable
{
	/**
	 * Serial UID version of this class. Change when backward-compatibility is broken.
	 */
	private static final long serialVersionUID = 7420934149016832622L;

	/**
	 * Encoded text constants, decoded once on class load.
	 */
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Associated name for this element.
	 */
	private String name;

	/**
	 * Containing Manged Object for this branch node.
	 */
	private ManagedObject owner;

	/**
	 * Value child nodes.
	 */
	protected ArrayList<T> children = new ArrayList<T>();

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
					mask = 32;
					break;
				case 1:
					mask = 16;
					break;
				case 2:
					mask = 90;
					break;
				case 3:
					mask = 40;
					break;
				default:
					mask = 74;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Set the name of the node.
	 *
	 * @param name
	 *            New name of the node. Null value will skip the set.
	 */
	public void setName(final String name)
	{
		if (name != null)
		{
			this.name = name;
		}
	}

	/**
	 * Get the name of the node.
	 *
	 * @return Name of the node.
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * Add a child node to this node.
	 *
	 * @param value
	 *            T, child node.
	 */
	public void addChild(final T value)
	{
		this.children.add(value);
		registerWithOwner(value);
	}

	/**
	 * Remove a child node from this node.
	 *
	 * @param node
	 *            T, Node to remove
	 */
	public void removeChild(final T node)
	{
		int index = -1;

		for (int i = 0; i < this.children.size(); i++)
		{
			if (this.children.get(i) == node)
			{
				index = i;
				break;
			}
		}

		if (index == -1)
		{
			this.children.remove(node);
		}
		else
		{
			this.children.remove(index);
		}
		registerWithOwner(node);
	}

	/**
	 * Get the size of the node (i.e. child count)
	 *
	 * @return int, Count of children.
	 */
	public int size()
	{
		return this.children.size();
	}

	/**
	 * Get the child nodes of this node.
	 *
	 * @return List of children.
	 */
	public List<T> getChildren()
	{
		return this.children;
	}

	/**
	 * Set containing managed object.
	 *
	 * @param value
	 *            Value to set.
	 *
	 **/
	public void setOwner(final ManagedObject value)
	{
		this.owner = value;
	}

	/**
	 * Get the Owning metadata managed object.
	 *
	 * @return Value of owner.
	 **/
	public ManagedObject getOwner()
	{
		return this.owner;
	}

	/**
	 * Finds the corresponding Metadata node.
	 *
	 * @return corresponding Metadata node.
	 */
	public com.nokia.em.poseidon.frameworks.raml.metadata.RamlNode findMetadata()
	{
		final com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement md = this.owner.getMetadata();
		if (md == null)
		{
			return null;
		}

		return md.getMember(this.name);
	}

	/**
	 * Handle child nodes disposal.
	 */
	void dispose()
	{
		for (int i = 0; i < this.children.size(); i++)
		{
			if (this.children.get(i) instanceof ItemCollection)
			{
				((ItemCollection) this.children.get(i)).dispose();
			}
		}

		this.children.clear();
		this.children = null;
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
		sb.append(STRINGS[3] + this.getName() + "\n");
		for (final T s : this.children)
		{
			sb.append(s.toString());
		}

		return sb.toString();
	}

	/**
	 * Return an XML representation of node.
	 *
	 * @return String, XML representation.
	 */
	public String toXml()
	{
		final StringBuilder sb = new StringBuilder();
		sb.append(STRINGS[0]);
		sb.append(com.nokia.em.poseidon.util.xml.XmlEscaper.escape(this.getName()));
		sb.append(STRINGS[1]);
		if (this.children != null)
		{
			for (final Object t : this.children)
			{
				if (t instanceof ItemCollection)
				{
					sb.append(((ItemCollection) t).toPrettyString());
				}

				if (t instanceof Property)
				{
					sb.append(((Property) t).toXml());
				}
			}
		}
		sb.append(STRINGS[2]);
		return sb.toString();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.children == null) ? 0 : this.children.hashCode());
		result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
		result = prime * result + ((this.owner == null) ? 0 : this.owner.hashCode());
		return result;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj)
	{
		return matches(obj, true);
	}

	/**
	 * This method matches if contents are similar even if owner is not the same.
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean isSimilarTo(final Object obj)
	{
		return matches(obj, false);
	}

	/**
	 * Matches two Nodes with deep compare.
	 * 
	 * @param obj
	 *            Object to match.
	 * @param compareOwner
	 *            True if owner should be compared with exact match, false if we should ignore owner.
	 * @return True is obj is equal to this.
	 */
	private boolean matches(final Object obj, final boolean compareOwner)
	{
		if (this == obj)
		{
			return true;
		}

		if (obj == null)
		{
			return false;
		}

		else if (this.getClass() != obj.getClass())
		{
			return false;
		}

		final Node2<?> other = (Node2<?>) obj;
		if (this.name == null && other.name != null)
		{
			return false;
		}
		else if (this.name != null && !this.name.equals(other.getName()))
		{
			return false;
		}

		if (compareOwner)
		{
			// We are told to compare owner.
			if ((this.getOwner() == null && other.getOwner() != null) || (this.getOwner() != null && other.getOwner() == null))
			{
				return false;
			}

			if (this.getOwner() != null && other.getOwner() != null)
			{
				if (!(this.getOwner().getFullName().equals(other.getOwner().getFullName())))
				{
					return false;
				}
			}
		}

		if (this.children == null && other.children != null)
		{
			return false;
		}

		if (other.children == null)
		{
			return false;
		}

		if (this.children.size() != other.children.size())
		{
			return false;
		}

		for (final T ch : this.children)
		{
			if (!other.children.contains(ch))
			{
				return false;
			}
		}

		for (final Object ch : other.children)
		{
			if (!this.children.contains(ch))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(final Node2<T> n2)
	{
		return this.getName().compareTo(n2.getName());
	}

	/**
	 * Register with owner after object change.
	 * 
	 * @param value
	 *            Value added or changed, can be collection as well if the object is node otherwise property.
	 */
	private void registerWithOwner(final T value)
	{
		if (this.owner == null)
		{
			return;
		}

		if (value instanceof ItemCollection)
		{
			for (final Property p : ((ItemCollection) value).getChildren())
			{
				this.owner.clearCache(this.getName(), p.getName());
			}
		}

		if (value instanceof Property)
		{
			this.owner.clearCache(this.getName(), ((Property) value).getName());
		}
	}
}
