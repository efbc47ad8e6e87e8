/*
 * Models a named element holding an ordered list of children of any type; Choice and Attribute
 * children get special handling. The element may be linked to an owner ModelNode. Adding or
 * removing a child tells the owner to clear cache entries keyed by this element's name and the
 * affected attribute names. Equality combines the name, the owner's unique name and the children
 * compared as collections, and ordering sorts by name. The element renders its name and children
 * as text or XML, and its metadata is looked up on the owner by name.
 */
package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement2;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataEntry;
import com.nokia.em.poseidon.util.xml.XmlUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RamlElement<T> implements Comparable<RamlElement<T>>, Serializable
{
	private static final long serialVersionUID = 7420934149016832622L;
	
	/**
	 * Returned live by getChildren, so changes made through that list skip the owner cache
	 * clearing done by addChild and removeChild.
	 */
	protected ArrayList<T> children = new ArrayList<T>();

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        if(name != null) {
        	this.name = name;
        }
    }

	/**
	 * Null until setName receives a non-null value, and setName never resets it to null.
	 */
	private String name;
	private ModelNode owner;

	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode("")
	};

	/** Unmasks an XOR-encoded string literal. */
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for(int i=0; i< chars.length; i++)
		{
			int mask;
			switch(i % 5)
			{
				case 0: mask = 15; break;
				case 1: mask = 107; break;
				case 2: mask = 113; break;
				case 3: mask = 90; break;
				default: mask = 31; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	 
	/**
	 * Disposes Choice children first and then drops the list. After that, toString and
	 * getChildCount throw, while toXml checks for a null list.
	 */
	void dispose()
	{
		for(int i=0; i< this.children.size(); i++)
		{
			if(this.children.get(i) instanceof Choice) {
				((Choice)this.children.get(i)).dispose();
			}
		}	
		
		this.children.clear();
		this.children = null;
	}
	
	@Override
	public String toString() {
	
		StringBuilder sb = new StringBuilder();
		
        sb.append(STRINGS[0] + this.getName() + "\n");
       
        for(T elm: this.children) {
	        sb.append(elm.toString());
	    }
		
        return sb.toString();
	}
	
	public String toXml()
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append(STRINGS[3]);
		sb.append(XmlUtils.escape(this.getName()));
		sb.append(STRINGS[2]);
		
		if(this.children != null)
		{
		
			for(T elm: this.children)
			{
				// Only Choice and Attribute children are written; children of other types are left
				// out of the XML.
				if (elm instanceof Choice)
				{
					sb.append(((Choice)elm).toXml());
				}
				else if (elm instanceof Attribute)
				{
					sb.append(((Attribute)elm).toXml());
				}
			}
			
			// The closing fragment is appended whether or not the list exists.
			sb.append(STRINGS[1]);
		}
		else
			sb.append(STRINGS[1]);
		
		return sb.toString();
	 
	}

    /**
     * Appends even when the child is already present, then clears the owner's cache for that
     * child.
     */
    public void addChild(T child) {
    	this.children.add(child);
    	
    	detachFromOwner(child);
    }

    public void removeChild(T child) {
    	// Prefers the entry that is the very same object. Only when none is found does it fall
    	// back to List.remove, which matches by equals and removes the first equal entry, if there
    	// is one.
    	int i = -1;
    	
    	for(int k=0; k< this.children.size(); k++)
    	{
    		if(this.children.get(k) == child)
    		{
    			i = k;
    			break;
    		}
    	}
    	
    	if(i == -1)
    		this.children.remove(child);
    	else
    		this.children.remove(i);
    	
    	// Cache entries are cleared even when nothing was removed.
    	detachFromOwner(child);
    }

    public int getChildCount() {
        return this.children.size();
    }

    public List<T> getChildren() {
        return this.children;
    }
    
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((children == null) ? 0 : children.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((owner == null) ? 0 : owner.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}

		RamlElement<?> other = (RamlElement<?>) obj;

		if (name == null && other.name != null) {
			return false;
		}

		if (name != null && !name.equals(other.getName())) {
			return false;
		}

		// Owners match when both are absent or both have the same unique name; the owner objects
		// themselves are not compared.
		if ((this.getOwner() == null && other.getOwner() != null)
				|| (this.getOwner() != null && other.getOwner() == null)) {
			return false;
		}

		if (this.getOwner() != null && other.getOwner() != null) {
			if (!this.getOwner().getUniqueName()
					.equals(other.getOwner().getUniqueName())) {
				return false;
			}
		}

		// children
		if (children == null && other.children != null) {
			return false;
		}

		if (other.children == null) {
			return false;
		}

		// Children are compared as collections, using equal sizes plus containment in both
		// directions, so [a, b] equals [b, a].
		if (children.size() != other.children.size()) {
			return false;
		}

		for (Object o : children) {
			if (!other.children.contains(o)) {
				return false;
			}
		}

		for (Object o : other.children) {
			if (!children.contains(o)) {
				return false;
			}
		}

		return true;
	}

	@Override
	public int compareTo(RamlElement<T> o) {
		// Orders by name only; a null name on either side throws NullPointerException.
		return this.getName().compareTo(o.getName());
	}

	public void setOwner(ModelNode owner)
	{
		this.owner = owner;
	}
	
	public ModelNode getOwner()
	{
		return this.owner;
	}
	
	public RamlMetadataEntry getMetadata()
	{
		// Requires an owner. Returns null when the owner has no metadata, and otherwise the entry
		// stored under this element's name.
		final MetadataElement2 metadata = this.owner.getMetadata();
		return metadata == null ? null : metadata.getProperty(this.name);
	}
	
	/**
     * Clears the owner's cache entries for this element and the
     * attributes of the given child.
     * 
	 * @param child
	 */
	private void detachFromOwner(T child) 
	{
		// Without an owner there is no cache to clear.
		if (owner == null) 
		{
			return;
		}
		
		// A Choice clears one entry for each attribute it holds, keyed by this element's name and
		// the attribute's name. Children that are neither Choice nor Attribute clear nothing.
		if (child instanceof Choice) 
		{
			Choice choice = (Choice) child;

			for (Attribute a : choice.getAttributes()) 
			{
				owner.clearCacheEntries(getName(), a.getName());
			}
			return;
		}
		
		if (child instanceof Attribute) 
		{
			Attribute a = (Attribute) child;
			owner.clearCacheEntries(getName(), a.getName());
		}
	}
}
