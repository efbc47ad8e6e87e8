package com.jalsalor.widgets.text;

import com.nokia.widgets.text.PValidationEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;

/**
 * A validator for a list of discrete Long values. This validator only accepts
 * Long instances that are in the list.
 * 
 * 
 */
public class LongListValidator implements ValidationListener {
	private List items;
	private static final String[] strings;
	static {
		final String[] buffer = 
				new String[2];
		final int multiplier = 
				5;
		// Decodes the XOR-encoded strings.
		{
			char[] cArray0 = "".toCharArray();
			int i7 = cArray0.length;
			int i8 = 0;
			do {
				char c9 = cArray0[i8];
				char c10;
				switch (i8 % multiplier) {
				case 0:
					c10 = 117;
					break;
				case 1:
					c10 = 98;
					break;
				case 2:
					c10 = 3;
					break;
				case 3:
					c10 = 124;
					break;
				default:
					c10 = 67;
					break;
				}
				cArray0[i8] = (char) (c9 ^ c10);
				i8++;
			} while (i8 < i7);
			String string0 = new String(cArray0).intern();
			buffer[0] = string0;
		}
		{
			char[] cArray0 = "".toCharArray();
			int i7 = cArray0.length;
			int i8 = 0;
			do {
				char c9 = cArray0[i8];
				char c10;
				switch (i8 % multiplier) {
				case 0:
					c10 = 117;
					break;
				case 1:
					c10 = 98;
					break;
				case 2:
					c10 = 3;
					break;
				case 3:
					c10 = 124;
					break;
				default:
					c10 = 67;
					break;
				}
				cArray0[i8] = (char) (c9 ^ c10);
				i8++;
			} while (i8 < i7);
			String string0 = new String(cArray0).intern();
			buffer[1] = string0;
		}
		strings
				= buffer;
	}
	
	/**
	 * Create a LongListValidator with a list of Longs.
	 * 
	 * @param itemList the list of Long values to check against in 
	 *        <code>validate()</code>.
	 */
	public LongListValidator(List itemList) {
		validateItems(itemList);
		items = itemList;
	}

	/**
	 * Create a LongListValidator with an array of longs.
	 * 
	 * @param elements the array of longs
	 */
	public LongListValidator(long[] elements) {
		items = toLongList(elements);
	}

	public void setItems(List items) {
		validateItems(items);
		this.items = items;
	}

	public List getItems() {
		return items;
	}
	
	protected void validateItems(List items) {
    	boolean z0;
    	z0 = Flags.enabled;
    	if(items != null) {
    		Iterator iterator = items.iterator();
    		while(iterator.hasNext()) {
    			Object value = iterator.next();
    			if(!(value instanceof Long)) {
    				throw new IllegalArgumentException(strings[1] + value + strings[0]);
    			}
    			if (! z0) continue;
    			break;
    		}
    	}
    }

	/**
	 * Return the given array as a List of Long.
	 */
	private static List<Long> toLongList(long[] initialItems) {
		boolean z0;
		z0 = Flags.enabled;
		List<Long> items = new ArrayList<Long>();
		int i = 0;
		while(i < initialItems.length) {
		    items.add(Long.valueOf(initialItems[i]));
		    i++;
		    if (! z0) continue;
		    break;
		}
		return items;
	}

	@Override
	public void validate(PValidationEvent source) throws InvalidInputException {
		String value = "";
		try {
			value = source.getDocument().getText(0, source.getDocument().getLength());
		} catch (BadLocationException e1) {
			throw new InvalidInputException();
		}
		if (value.trim().length() == 0) {
			return;
		}
		Long l;
		try {
			l = Long.valueOf(value);
			if (! items.contains(l)) {
				throw new InvalidInputException();
			}
		} catch (NumberFormatException e) {
			throw new InvalidInputException();
		}
	}

}
