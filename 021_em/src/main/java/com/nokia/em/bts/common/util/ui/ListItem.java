/*
 * Pairs a value with display text; equality and hash code depend only on the value, so items with
 * equal values but different text count as equal.
 */
package com.nokia.em.bts.common.util.ui;

public class ListItem<E> {

	private E myValue;
	private String myUserText;

	public ListItem(E value, String userText) {
		myValue = value;
		myUserText = userText;
	}

	public E getValue() {
		return myValue;
	}

	public void setValue(E value) {
		myValue = value;
	}

	public void setUserText(String userText) {
		myUserText = userText;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ListItem)) return false;
		ListItem listItem = (ListItem) o;
		if (myValue != null ? !myValue.equals(listItem.myValue) : listItem.myValue != null) return false;
		return true;
	}

	@Override
	public int hashCode() {
		return (myValue != null ? myValue.hashCode() : 0);
	}

	/**
	 * Returns the display text, or null if it was constructed or set as null.
	 */
	public String toString() {
		return myUserText;
	}

}
