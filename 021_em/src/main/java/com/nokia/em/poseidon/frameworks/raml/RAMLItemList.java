package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.util.xml.XmlUtils;

import java.util.Vector;

/**
 * RAMLItemList is collection of <code>RAMLItem</code>s. RAMLList object 
 * holds as its base list.
 */
public class RAMLItemList extends RAMLList<RAMLItem> {
	
	/**
	 * Constructs RAMLItemList.
	 */
	public RAMLItemList() {
		super();
	}
	
	/**
	 * Gets a copy of the items of this list.
	 * 
	 * @return the items of this list
	 */
	public Vector<RAMLItem> getItems() {
		// Returns a copy, so callers cannot change the list's own contents through it.
		Vector<RAMLItem> returnValue = new Vector<RAMLItem>();
		for( RAMLItem aItem:myItems ){
			returnValue.add(aItem);
		}
		return returnValue;
	}

	/**
	 * Adds an item to this list; null is ignored.
	 * 
	 * @param aItem the item to add
	 */
	public void add(RAMLItem aItem) {
		if ( aItem != null ) {
			aItem.setParentList(this);
			myItems.add(aItem);
		}
	}

	/**
	 * Removes an item from this list.
	 * 
	 * @param aItem the item to remove
	 */
	public void remove(RAMLItem aItem) {
		myItems.remove(aItem);
	}

	/**
	 * Provides a string representation of the object.
	 * 
	 * @return String representation of object
	 */
	public String toString() {
		StringBuilder myString = new StringBuilder();
		myString.append("RAMLItemList: " + getName() + "\n");
		for( Object aItem:getItems() ){
			myString.append(aItem.toString());
		}
		
		return myString.toString();
	}

	/**
	 * Provides a xml string representation of the object.
	 * 
	 * @return String representation of object
	 */
	public String toXmlString() {
		StringBuilder myString = new StringBuilder();
		myString.append("<list name=\"");
		// The name is encoded so quotes or angle brackets in it do not break the attribute.
		myString.append(XmlUtils.encode(getName()));
		myString.append("\">");
		for( RAMLItem aItem:getItems() ){
			myString.append(aItem.toXmlString());
		}
		myString.append("</list>");
		
		return myString.toString();
	}
}
