/*
 * Groups Attribute objects under one AbstractResource, keyed by attribute name, while keeping
 * their insertion order. resourceMap gives lookup by name and resourceList gives order;
 * addResource and removeResource keep the two in step, and each added attribute gets this Choice
 * as its parent. toString and describe build text by walking a copy of the list, and equals
 * compares the attribute lists by membership. The owning ElementContext is held separately through
 * getParent and setParent.
 */
package com.nokia.em.poseidon.frameworks.raml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Choice extends AbstractResource
{

	private static final long serialVersionUID = -9159593329695274558L;

	/**
	 * Name-to-attribute index, kept in step with resourceList by addResource and removeResource.
	 */
	private Map<String, Attribute> resourceMap = new HashMap<String, Attribute>();

	private ArrayList<Attribute> resourceList = new ArrayList<Attribute>();

	private ElementContext parent;

	private static final String[] STRINGS;

	static
	{
		String[] decoded = new String[6];
		String[] target = decoded;
		int slot = 0;
		String encoded = "";
		int stage = -1;
		decode: while (true)
		{
			int currentStage = stage;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int mode;
			if (length <= 1)
			{
				mode = 0;
			}
			else
			{
				mode = 1;
			}
			while (true)
			{
				if (mode == 0)
				{
					char[] work = buffer;
					int index = position;
					while (true)
					{
						char c = work[index];
						int key;
						switch (position % 5)
						{
							case 0:
								key = 95;
								break;
							case 1:
								key = 30;
								break;
							case 2:
								key = 65;
								break;
							case 3:
								key = 81;
								break;
							default:
								key = 126;
								break;
						}
						work[index] = (char) (c ^ key);
						position++;
						if (limit != 0)
						{
							break;
						}
						work = buffer;
						index = limit;
					}
					mode = 1;
					continue;
				}
				if (limit <= position)
				{
					String value = new String(buffer).intern();
					switch (currentStage)
					{
						case 0:
							target[slot] = value;
							target = decoded;
							slot = 2;
							encoded = "";
							stage = 1;
							continue decode;
						case 1:
							target[slot] = value;
							target = decoded;
							slot = 3;
							encoded = "";
							stage = 2;
							continue decode;
						case 2:
							target[slot] = value;
							target = decoded;
							slot = 4;
							encoded = "";
							stage = 3;
							continue decode;
						case 3:
							target[slot] = value;
							target = decoded;
							slot = 5;
							encoded = "";
							stage = 4;
							continue decode;
						case 4:
							target[slot] = value;
							STRINGS = decoded;
							break decode;
						default:
							target[slot] = value;
							target = decoded;
							slot = 1;
							encoded = "";
							stage = 0;
							continue decode;
					}
				}
				mode = 0;
			}
		}
	}

	/**
	 * @return the resources
	 */
	public List<Attribute> getResources()
	{
		// Returns a shallow clone, so callers can reorder or drop entries without touching the
		// internal list, though the Attribute objects themselves are shared.
		return (ArrayList<Attribute>) resourceList.clone();
	}

	public void addResource(Attribute attribute)
	{

		if (attribute != null)
		{
			// A known name replaces the old attribute at its existing position, so the order stays
			// that of first insertion; a new name is appended.
			if (resourceMap.containsKey(attribute.getName()))
			{
				for (int i = 0; i < resourceList.size(); i++)
				{
					if (resourceList.get(i).getName().equals(attribute.getName()))
					{
						resourceList.set(i, attribute);
					}
				}
			}
			else
			{
				resourceList.add(attribute);
			}
			attribute.setParent(this);
			// put overwrites the map entry for a repeated name, matching the replacement made in
			// the list.
			resourceMap.put(attribute.getName(), attribute);
		}
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name)
	{
		if (name != null)
		{
			this.setProperty(STRINGS[0], name);
		}
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return this.getProperty(STRINGS[1]);
	}

	public void removeResource(String address)
	{
		// Uses the mapped attribute to remove it from the list. An unknown address gives null,
		// which matches no entry because addResource never stores null.
		resourceList.remove(resourceMap.get(address));
		resourceMap.remove(address);
	}

	public Attribute getResource(String name)
	{
		return resourceMap.get(name);
	}

	@Override
	public void reset()
	{
		// Runs the base reset first, then clears both collections and drops them.
		super.reset();
		resourceMap.clear();
		resourceMap = null;
		resourceList.clear();
		resourceList = null;
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(STRINGS[2]);
		sb.append(super.toString());
		// Iterates the copy from getResources and writes one line per attribute.
		for (Attribute resource : getResources())
		{
			sb.append(STRINGS[3] + resource.toString() + "\n");
		}
		return sb.toString();
	}

	@Override
	public String describe()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(STRINGS[5]);
		sb.append(super.describe());
		sb.append("");
		for (Attribute resource : getResources())
		{
			sb.append(resource.getDescription());
		}
		sb.append(STRINGS[4]);
		return sb.toString();
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ (resourceList == null ? 0 : resourceList.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Two Choices are equal when each list contains every attribute of the other under
		// Attribute.equals. Order and repeat counts are ignored, and inherited properties are not
		// compared.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Choice other = (Choice) obj;
		if (resourceList == null)
		{
			if (other.resourceList != null)
				return false;
		}
		else
		{
			if (other.resourceList == null)
				return false;

			for (Attribute resource : resourceList)
			{
				if (!other.getResources().contains(resource))
				{
					return false;
				}
			}

			for (Attribute resource : other.getResources())
			{
				if (!resourceList.contains(resource))
				{
					return false;
				}
			}
		}
		return true;
	}

	public ElementContext getParent()
	{
		// Set only through setParent; addResource sets the parent of each attribute, not this
		// field.
		return parent;
	}

	public void setParent(ElementContext parent)
	{
		this.parent = parent;
	}

}
