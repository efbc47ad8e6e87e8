package com.jalsalor.widgets.text;

import com.nokia.widgets.text.PValidationEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;

/**
 * A validator for a list of discrete Integer values. This validator only 
 * accepts Integer instances that are in the list. If the text can be 
 * transformed via Integer.valueOf(), it still needs to be in the item list, even 
 * if it is in a valid format.
 * 
 * 
 */
public class IntegerListValidator implements ValidationListener {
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
					c10 = 5;
					break;
				case 1:
					c10 = 103;
					break;
				case 2:
					c10 = 119;
					break;
				case 3:
					c10 = 56;
					break;
				default:
					c10 = 100;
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
					c10 = 5;
					break;
				case 1:
					c10 = 103;
					break;
				case 2:
					c10 = 119;
					break;
				case 3:
					c10 = 56;
					break;
				default:
					c10 = 100;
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
     * Create an IntegerListValidator with a list of Integers.
     * 
     * @param itemList the list to check against in <code>validate()</code>.
     */
    public IntegerListValidator(List itemList) {
        validateItems(itemList);
        items = itemList;
    }

	/**
	 * Create an IntegerListValidator with an array of ints.
	 */
	public IntegerListValidator(int[] array) {
		items = toIntegerList(array);
	}

	/**
     * Set the item list. This is the new list that this validator will be 
     * checking against in <code>validate()</code>.
     * 
     * @param items a list of Integer instances
     * @throws IllegalArgumentException if the list contains
     *         instances of any other type other than java.lang.Integer.
     */
    public void setItems(List items) {
        validateItems(items);
        this.items = items;
    }
    
    /**
     * Get the list of integer items.
     * 
     * @return the list of items.
     */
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
    			if (! (value instanceof Integer)) {
    	    		throw new IllegalArgumentException(strings[1] + value + strings[0]);
    	    	}
    			if (! z0) continue;
    			break;
    		}
    	}
    }
    
	private static List<Integer> toIntegerList(int[] elements) {
		boolean z0;
		z0 = Flags.enabled;
		List<Integer> list = new ArrayList<Integer>();
		int i = 0;
		while(i < elements.length){
		    list.add(Integer.valueOf(elements[i]));
		    i++;
		    if (! z0) continue;
		    break;
		}
		return list;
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
        Integer d;
        try {
            d = Integer.valueOf(value);
            if (items.contains(d)) {
            } else {
            	throw new InvalidInputException();
            }
        } catch(NumberFormatException e) {
            throw new InvalidInputException();
        }
    }
    
}
