/*
 * Pairs an int index with a bound string: the string is what toString shows, and both fields
 * together decide equality and the hash code, so two items are equal only when index and string
 * both match.
 */
package com.nokia.em.bts.gui.nora.facility;

public class ListItem {
	
	private int intIndex;
	private String strBindedString;

	public ListItem() {
		intIndex = 0;
		strBindedString = "";
	}

	public ListItem(int intIndex, String strBindedString) {
		this.intIndex = intIndex;
		this.strBindedString = strBindedString;
	}

	public int getIndex() { return intIndex; }

	public String getBindedString() { return strBindedString; }

	public void setIndex(int intIndex) { this.intIndex = intIndex; }

	public void setBindedString(String strBindedString) { this.strBindedString = strBindedString; }

	public String toString() {
		return getBindedString();
	}
	
	/**
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		
		if (obj instanceof ListItem) {
			ListItem _obj = (ListItem) obj;
			if (intIndex == _obj.getIndex() &&
				strBindedString.equals(_obj.getBindedString())) {
				
				return true;
			}
		} 
		return false;
	}
	
	/**
	 * @see Object#hashCode()
	 */
	public int hashCode() {
		// Integer's hash is the int itself, so index 2 with string "a" (hash 97) gives 99; this
		// keeps equal items hashing alike.
		return new Integer(intIndex).hashCode() + strBindedString.hashCode();
	}
}
