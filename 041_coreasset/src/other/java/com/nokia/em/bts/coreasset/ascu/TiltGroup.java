package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Class containing one tilt group.
 */

public class TiltGroup {
    
    /**
     * TiltGroup constructor.
     *
     * @param entry param.
     * @param items param.
     */
    public TiltGroup(Hashtable entry, Vector items) {
	
	name = (String) entry.get(strings[3]);
	title = (String) entry.get(strings[1]);
	kind = (String) entry.get(strings[0]);
	owner = (String) entry.get(strings[2]);

	for (int i = 0; i < items.size(); i++) {
	    entries.add(new TiltItem((Hashtable) items.elementAt(i)));
	}
	
	return;
    }
    
    /**
     * Getter for TiltItems
     *
     * @return <code>Vector</code> containing TiltItems
     *
     */
    public Vector getEntries() {
	return entries;
    }
    
    /**
     * Getter for TiltItems
     *
     * @return a TiltItem or null
     */
    public TiltItem getEntry(int index) {
	TiltItem ret = null;
	if (index < entries.size()) {	    
	    ret = (TiltItem) entries.elementAt(index);
	}
	return ret;
    }

    /**
     * Get entry count.
     *
     * @return count
     *
     */
    public int getEntryCount() {
	return entries.size();
    }
    
    /**
     * Adds new item into the list
     *
     * @param item param.
     *
     */
    public void addEntry(TiltItem item) {
	entries.addElement(item);
    }

    /**
     * Getter for Name parameter.
     *
     * @return unit name
     *
     */    
    public String getName() {
	return name;
    }

    /**
     * Getter for Title parameter.
     *
     * @return unit title
     *
     */    
    public String getTitle() {
	return title;
    }

    /**
     * Getter for Kind parameter.
     *
     * @return kind parameter
     *
     */    
    public String getKind() {
	return kind;
    }
    
    /**
     * Getter for Owner parameter.
     *
     * @return owner
     *
     */
    public String getOwner() {
	return owner;
    }

    /**
     * Compares in value.
     *
     * @param obj param.
     * @return true in case of equal objects
     */
    @Override
    public boolean equals(Object obj) {
	
	if (this == obj) {
	    return true;
	}
	if (!(obj instanceof TiltGroup)) {
	    return false;
	}

	TiltGroup p = (TiltGroup) obj;

	if (entries != null ? !entries.equals(p.entries) : p.entries != null) {
	    return false;
	}
	if (name != null ? !name.equals(p.name) : p.name != null) {
	    return false;
	}
	if (kind != null ? !kind.equals(p.kind) : p.kind != null) {
	    return false;
	}
	if (title != null ? !title.equals(p.title) : p.title != null) {
	    return false;
	}
	if (owner != null ? !owner.equals(p.owner) : p.owner != null) {
	    return false;
	}
	return true;
    }

    /**
     * Hashcode
     *
     * @return int value
     *
     */
    @Override
    public int hashCode() {
	int result = 0;
	
	result = 29 * result + (entries != null ? entries.hashCode() : 0);
	result = 29 * result + (name != null ? name.hashCode() : 0);
	result = 29 * result + (title != null ? title.hashCode() : 0);
	result = 29 * result + (kind != null ? kind.hashCode() : 0);
	result = 29 * result + (owner != null ? owner.hashCode() : 0);
	return result;
    }
    
    /**
     * List of tilt entries.
     */ 
    private Vector entries = new Vector();
    
    /**
     * Name.
     */
    private String name = "";
    
    /**
     * Title.
     */
    private String title = "";
    
    /**
     * Kind.
     */
    private String kind = "";
    
    /**
     * Owner.
     */
    private String owner = "";

    /**
     * String constants.
     */
    private static final String[] strings = {new String("".toCharArray(), 0, "".length()).intern(),
                                             new String("".toCharArray(), 0, "".length()).intern(),
                                             new String("".toCharArray(), 0, "".length()).intern(),
                                             new String("".toCharArray(), 0, "".length()).intern()};
}
