/*
 * Keeps an ordered, serializable list of HeaderInfo items and renders it as text or XML between
 * fixed fragments from TEXTS. Null items are ignored, readers get a copy of the list, and after
 * dispose the list is null, so any further call throws NullPointerException.
 */
package com.nokia.em.poseidon.frameworks.raml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemList implements Serializable {

	private static final long serialVersionUID = -4516735467014301044L;

	private List<HeaderInfo> items = new ArrayList<HeaderInfo>();

	// Text fragments, stored XOR-encoded and decoded once at class load
	private static final String[] TEXTS = {
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	/**
	 * Each character is XORed with one of five keys chosen by its index mod 5, so index 7 uses the
	 * case 2 key; the result is interned.
	 */
	private static String decode( String encoded ) {
		char[] chars = encoded.toCharArray();
		for( int i = 0; i < chars.length; i++ ) {
			int key;
			switch( i % 5 ) {
			case 0:
				key = 66;
				break;
			case 1:
				key = 14;
				break;
			case 2:
				key = 76;
				break;
			case 3:
				key = 63;
				break;
			default:
				key = 91;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public ItemList() {
	}
	
	public void addItem( HeaderInfo item ) {
		if( item != null ) {
			items.add(item);
		}
	}
	
	public List<HeaderInfo> getItems() {
		// A shallow copy: callers may change it without touching this list, but the items are
		// shared.
		List<HeaderInfo> clone = new ArrayList<HeaderInfo>();
		for( HeaderInfo item : items ) {
			clone.add(item);
		}
		
		return clone;
	}
	
	public void removeItem( HeaderInfo item ) {
		// Removes the first equal item only; an absent item leaves the list as is.
		items.remove(item);
	}
	
	void dispose() {
		items.clear();
		items = null;
	}
	
	public void clear() {
		items.clear();
	}
	
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		
		str.append(TEXTS[1]);
		for( HeaderInfo item : getItems() ) {
			str.append(TEXTS[0] + item.toString() + "\n");
		}
		
		return str.toString();
	}
	
	public String toXml() {
		StringBuilder str = new StringBuilder();
		
		str.append(TEXTS[2]);
		for( HeaderInfo item : getItems() ) {
			str.append( item.toXml() );
		}
		str.append(TEXTS[3]);
		
		return str.toString();
	}
}
