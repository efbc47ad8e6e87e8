/*
 * Holds a component's identity (group and name, plus optional version, scope, label, alias, a
 * free-text description and an attached Description tag) and renders it as text. Each constructor
 * fills a different subset of fields, and the single-string constructor derives group and name by
 * splitting its argument. toString joins group, name, version, scope and label with fixed
 * separators, while describe builds a block that includes the tag's own describe output when a tag
 * is set. Instances are ordered by name alone through compareTo.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;

/**
 * Identifies a component by group and name, with optional version, scope, label and alias.
 */
public class ComponentId implements Serializable, Comparable<ComponentId> {
    private static final long serialVersionUID = 6366240014735300012L;

    private String group;
    private String name;
    private String version;
    private String alias;
    private String label;
    private String scope;
    private Description tag;
    private String description; 

    /**
     * Separator and label texts used by toString and describe, built once at class load by decode.
     */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /** Decodes an obfuscated string literal */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        // Each character is XORed with a key chosen by its index modulo 5, so the five keys repeat
        // in a cycle; the result is interned.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ComponentId(String group, String name) {
    	this.group = group;
    	this.name = name;
    	this.alias = null;
    	this.version = null;
    	this.label = null;
    	this.scope = null;
    }
    
    /**
     * The first argument is stored as the group; this is the only constructor that sets
     * description.
     */
    public ComponentId(String key, String name, String description) {
    	this.group = key;
    	this.name = name;
    	this.description = description;
    	
    	this.alias = null;
    	this.version = null;
    	this.label = null;
    	this.scope = null;
    }

    public ComponentId(String group, String version, String name, String scope, String label, String alias) {
		this.group = group;
		this.name = name;
		this.version = version;
		this.label = label;
		this.alias = alias;
    	this.scope = scope;
	}

	public ComponentId(String source) {
    	// parseKey must run first because it is what assigns group and name; description and tag
    	// remain null here.
    	parseKey(source);
    	this.version = null;
    	this.label = null;
    	this.scope = null;
    	this.alias = null;
	}
   
    /** Splits the key into group and name strings.
     */
    private void parseKey(String key) {
    	// The split must yield at least two elements, otherwise reading params[1] throws
    	// ArrayIndexOutOfBoundsException.
    	String[] params = key.split("");
    	group =  params[0];
    	name =  params[1];
    }    

    public Description getTag() {
    	return tag;
    }
    
    public void setTag(Description tag) {
    	this.tag =  tag;
    }

	public String getGroup() {
		return group;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getLabel() {
		return label;
	}
	
	public String getScope() {
		return scope;
	}

	public String getAlias() {
		return alias;
	}
	
	public String getDescription() {
		return description;
	}

	/** @see Object#toString()
	 * */
    @Override
    public String toString() {
    	// Null fields such as an unset version or label are appended as the text "null" by
    	// StringBuilder.
    	StringBuilder tmp = new StringBuilder();
    	tmp.append(STRINGS[6]);
    	tmp.append(this.group);
    	tmp.append(STRINGS[5]);
    	tmp.append(this.name);
    	tmp.append(STRINGS[7]);
    	tmp.append(this.version);
    	tmp.append(STRINGS[8]);
    	tmp.append(this.scope);
    	tmp.append(STRINGS[9]);
    	tmp.append(this.label);
    	return tmp.toString();
    }
    
    /** Builds a description of the component identification
     * @return description
     */
    public String describe(){
    	StringBuilder result = new StringBuilder();
    	result.append(STRINGS[0]); 
    	result.append(STRINGS[3]); 
    	result.append(group);
    	result.append(STRINGS[4]);
    	result.append(name);
    	result.append(STRINGS[1]);
    	result.append(description); 
    	result.append(""); 
    	result.append(""); 
    	result.append("\n"); 
    	// The tag's own block is nested only when a tag was set through setTag.
    	if(tag!=null) result.append(tag.describe());
    	result.append(STRINGS[2]);
    	result.append("\n");
    	return result.toString();
    }
   
    
	@Override
	public int compareTo(ComponentId other) {
		// A null name on this object is checked first, so it sorts before anything, including
		// another null name; otherwise names compare lexicographically, e.g. "alpha" against
		// "beta" gives a negative result.
		if(this.getName()==null){
			return -1;
		}
		if(other.getName()==null){
			return 1;
		}
		return this.getName().compareTo(other.getName());
	}
}
