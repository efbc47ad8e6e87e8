/*
 * Holds a title plus named resources (Node2) and traits (RamlElement), each kept both in a
 * name-keyed HashMap for lookup and in an ArrayList that keeps insertion order. Adding a name
 * already present replaces the entry at its old position, removing drops it from both, and the
 * getters return shallow copies. toString and toXml list traits before resources between fixed
 * TEXTS fragments; dispose disposes each resource and nulls every field.
 */
package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.util.xml.XmlEscaper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RamlDocument implements Serializable {

	private static final long serialVersionUID = 8164144828081843749L;

	private String title;
	
	private Map<String, Node2<?>> resourcesByName = new HashMap<String, Node2<?>>();
	private Map<String, RamlElement> traitsByName = new HashMap<String, RamlElement>();
	
	private ArrayList<Node2<?>> resourceList = new ArrayList<Node2<?>>(); 
	private ArrayList<RamlElement> traitList = new ArrayList<RamlElement>(); 

	// Text fragments, stored XOR-encoded and decoded once at class load
	private static final String[] TEXTS = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	/**
	 * Same five-key XOR scheme as in ItemList, with different keys.
	 */
	private static String decode( String encoded ) {
		char[] chars = encoded.toCharArray();
		for( int i = 0; i < chars.length; i++ ) {
			int key;
			switch( i % 5 ) {
			case 0:
				key = 88;
				break;
			case 1:
				key = 51;
				break;
			case 2:
				key = 82;
				break;
			case 3:
				key = 66;
				break;
			default:
				key = 10;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public RamlDocument() {
		// The title starts empty and setTitle ignores null, so getTitle returns null only after
		// dispose.
		title = "";
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		if( title != null ) {
			this.title = title;
		}
	}
	
	public Node2<?> getResource( String name ) {
		return resourcesByName.get(name);
	}
	
	public RamlElement getTrait( String name ) {
		return traitsByName.get(name);
	}
	
	public void addResource( Node2<?> resource ) {
		// Resources with an empty name are never stored.
		if( resource != null && resource.getName().length() > 0 ) {
    	    // For a name already mapped, each list entry with that name is replaced in place, so
    	    // adding a new b to [a, b] keeps two entries with b second; the map then points at the
    	    // new object either way.
    	    if( resourcesByName.containsKey(resource.getName()) ) {
        		// See if we're already in the list
        		for( int i = 0; i < resourceList.size(); i++ ) {
        			if( resourceList.get(i).getName().equals(resource.getName()) ) {
        				resourceList.set(i, resource);
        			}
        		}
    	    } else {
    		    resourceList.add(resource);
    	    }
    	    
    	    resourcesByName.put(resource.getName(), resource);
		}
	}
	
	public void removeResource( String name ) {
		// The list removal goes through the object found in the map; an unknown name yields null,
		// which matches nothing in the list.
		resourceList.remove( resourcesByName.get(name) );
		resourcesByName.remove(name);
	}
	
	public void addTrait( RamlElement trait ) {
		// Unlike resources, traits are accepted with any name, and each added trait, new or
		// replacing, is linked back to this document.
		if( trait != null ) {
    	    if( traitsByName.containsKey(trait.getName()) ) {
        		// See if we're already in the list
        		for( int i = 0; i < traitList.size(); i++ ) {
        			if( traitList.get(i).getName().equals(trait.getName()) ) {
        				traitList.set(i, trait);
        			}
        		}
    	    } else {
    		    traitList.add(trait);
    	    }
    		trait.setDocument( this );
    		
    	    traitsByName.put(trait.getName(), trait);
		}
	}
	
	public List<Node2<?>> getResources() {
		// Shallow clone: the returned list can be changed freely, but its elements are the
		// document's own.
		return (ArrayList<Node2<?>>) resourceList.clone();
	}
	
	public List<RamlElement> getTraits() {
		return (ArrayList<RamlElement>) traitList.clone();
	}
	
	public void removeTrait( String name ) {
		traitList.remove( traitsByName.get(name) );
		traitsByName.remove(name);
	}
	
	protected void dispose() {
		// Only resources are disposed; traits are just dropped from the collections.
		for( Node2<?> resource : resourceList ) {
			resource.dispose();
		}
		
		resourcesByName.clear();
		resourcesByName = null;
		traitsByName.clear();
		traitsByName = null;
		resourceList.clear();
		resourceList = null;
		traitList.clear();
		traitList = null;
		title = null;
	}
	
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		
		str.append(TEXTS[3] + getTitle());
		str.append(TEXTS[0]);

		for( RamlElement trait : getTraits() ) {
			str.append(TEXTS[1] + trait.toString() + "\n");
		}
		
		str.append(TEXTS[2]);
		
		for( Node2<?> node : getResources() ) {
			str.append(TEXTS[1] + node.toString() + "\n");
		}
		
		return str.toString();
	}
	
	public String toXml() {
		StringBuilder str = new StringBuilder();
		
		str.append(TEXTS[4]);
		// Only the title is escaped here; trait and resource XML is appended as their toXml
		// returns it.
		str.append( XmlEscaper.escape(getTitle()) );
		str.append(TEXTS[5]);

		for( RamlElement trait : getTraits() ) {
			str.append( trait.toXml() );
		}
		
		for( Node2<?> node : getResources() ) {
			str.append( node.toXml() );
		}
		
		str.append(TEXTS[6]);
		
		return str.toString();
	}
}
