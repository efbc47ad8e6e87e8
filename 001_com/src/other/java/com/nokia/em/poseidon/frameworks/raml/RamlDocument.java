/*
 * Holds a named document of elements and attribute types. Each is kept in a list that preserves
 * insertion order and in a map keyed by name for lookup. Adding under an existing name replaces
 * the list entry in place, so order is kept and both views stay in step, and removal drops the
 * entry from both. Getters hand out shallow copies of the lists, toString and toXml walk types
 * before elements, and dispose empties everything.
 */
package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.util.xml.XmlUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RamlDocument implements Serializable
{
	private static final long serialVersionUID = 8164144828081843749L;
	
    /**
     * Starts empty and setName ignores null, so until dispose toXml always has a string to escape.
     */
    private String name;
    
    private Map<String, RamlElement<?>> elementsByName;
    private Map<String, Attribute> typesByName;

    /**
     * The lists keep insertion order for output, while the maps give lookup by name; the add and
     * remove methods update both together.
     */
    private ArrayList<RamlElement<?>> elements;
    private ArrayList<Attribute> types;

    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""),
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
                case 0: mask = 11; break;
                case 1: mask = 4; break;
                case 2: mask = 71; break;
                case 3: mask = 117; break;
                default: mask = 43; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    public RamlDocument()
    {
        this.elementsByName = new HashMap<String, RamlElement<?>>();
        this.typesByName = new HashMap<String, Attribute>();
        
        this.elements = new ArrayList<RamlElement<?>>();
        this.types = new ArrayList<Attribute>();
        this.name = "";
    }

    public String getName()
    {
        return this.name;
    }

    public void setName(String name)
    {
        if(name != null) {
        	this.name = name;
        }
    }

    public RamlElement<?> getElement(String name) {
        return this.elementsByName.get(name);
    }


    public Attribute getType(String name) {
        return this.typesByName.get(name);
    }

    public void addElement(RamlElement<?> elem) {
    	
    	if (elem != null)
    	{    	
    		// Elements with an empty name are ignored, so they never reach the list or the map.
    		if ( elem.getName().length() > 0)
    		{
    			// A name already present replaces every list entry with that name in place,
    			// keeping its position. For example, adding a new A to [A, B] gives [newA, B], not
    			// [B, newA].
    			if(this.elementsByName.containsKey(elem.getName()))
	        	{
    			
	        		for(int i=0; i< this.elements.size(); i++)
	        		{
	        			if(this.elements.get(i).getName().equals(elem.getName()))
	        			{
	        				this.elements.set(i, elem);
	        			}
	        		}
	        	}
	        	else
	        	{
	        		this.elements.add(elem);
	        	}
	    		
	    		// Put runs in both branches, so the map always points at the newest element for
	    		// the name.
	    		this.elementsByName.put(elem.getName(), elem);
    		}
    	}
    }

    public void removeElement(String name) {
    	// List removal goes through equals on the mapped element. An unknown name maps to null,
    	// and because null is never added, the list is left unchanged.
    	this.elements.remove(this.elementsByName.get(name));
    	this.elementsByName.remove(name);
    }

    
    /**
     * Unlike addElement, types are accepted with any name, including an empty one, and each added
     * type is pointed back at this document before it is mapped.
     */
    public void addType(Attribute type) {
    	
    	if(type != null) {
    		if (this.typesByName.containsKey(type.getName())) {
    			for(int i=0; i< this.types.size(); i++)
        		{
        			if(this.types.get(i).getName().equals(type.getName()))
        			{
        				this.types.set(i, type);
        			}
        		}
        	}
        	else
        	{
        		this.types.add(type);
        	}
	    	
    		type.setDocument(this);
	        this.typesByName.put(type.getName(), type);
        }
    }
    
    public List<RamlElement<?>> getElements()
    {
    	// A shallow copy: callers may reorder or trim it without touching the document, but the
    	// element objects themselves are shared.
    	List<RamlElement<?>> result = (ArrayList<RamlElement<?>>) this.elements.clone();
    	return result;
    }
    
    public List<Attribute> getTypes()
    {
    	List<Attribute> result = (ArrayList<Attribute>) this.types.clone();
    	return result;
    }

    public void removeType(String name) {
    	this.types.remove(this.typesByName.get(name));
    	this.typesByName.remove(name);
    }

    /**
     * Disposes each element, then clears and nulls all collections and the name. Later calls that
     * read the collections throw NullPointerException.
     */
    protected void dispose() 
    {
        for(int i=0; i< this.elements.size(); i++)
        	this.elements.get(i).dispose();
        
        this.elementsByName.clear();
        this.elementsByName = null;
        this.typesByName.clear();
        this.typesByName = null;

        this.elements.clear();
        this.elements = null;
        this.types.clear();
        this.types = null;
        
        this.name = null;
    }
 
	@Override
	public String toString() {
		
        StringBuilder sb = new StringBuilder();
        
        // Lists types before elements, each on its own line after a fixed prefix.
        sb.append(STRINGS[4] + this.getName());

        sb.append(STRINGS[1]);
        for(Attribute elem: this.getTypes()) {
        	sb.append(STRINGS[3] + elem.toString() + "\n");
        }
        
        sb.append(STRINGS[2]);
        for(RamlElement<?> elem: this.getElements()) {
        	sb.append(STRINGS[0] + elem.toString() + "\n");
        }
        
        return sb.toString();
	}
	
	public String toXml()
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append(STRINGS[7]);
		// Only the name is escaped here. Each type and element supplies its own XML, types first,
		// between fixed opening and closing fragments.
		sb.append(XmlUtils.escape(this.getName()));
		sb.append(STRINGS[5]);
        
		for(Attribute elem: this.getTypes()) {
        	sb.append(elem.toXml());
        }
        
        for(RamlElement<?> elem: this.getElements()) {
        	sb.append(elem.toXml());
        }
        
        sb.append(STRINGS[6]);
        		
		return sb.toString();
	}
}
