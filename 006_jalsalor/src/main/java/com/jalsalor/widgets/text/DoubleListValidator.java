package com.jalsalor.widgets.text;

import com.nokia.widgets.text.PValidationEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;

/**
 * A validator for a list of discrete Double values. This validator only accepts 
 * Double instances that are in the list.
 * 
 * 
 */
public class DoubleListValidator implements ValidationListener {
    /**
     * validateItems passes a null list, so this can hold null.
     */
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
					c10 = ',';
					break;
				case 1:
					c10 = 'n';
					break;
				case 2:
					c10 = 'W';
					break;
				case 3:
					c10 = '=';
					break;
				default:
					c10 = 'l';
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
					c10 = ',';
					break;
				case 1:
					c10 = 'n';
					break;
				case 2:
					c10 = 'W';
					break;
				case 3:
					c10 = '=';
					break;
				default:
					c10 = 'l';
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
     * The caller's list is stored by reference, so the caller's later changes to it change what
     * validate accepts.
     */
    public DoubleListValidator(List itemList) {
        validateItems(itemList);
        items = itemList;
    }

	/**
	 * Every element comes from a double, so this constructor needs no type check.
	 */
	public DoubleListValidator(double[] array) {
		items = toDoubleList(array);
	}

	public void setItems(List items) {
        validateItems(items);
        this.items = items;
    }
    
    public List getItems() {
        return items;  
    }
    
    protected void validateItems(List<?> items) {
    	boolean z0;
    	z0 = Flags.enabled;
    	if(items != null) {
    		Iterator iterator = items.iterator();
    		while(iterator.hasNext()) {
    			Object value = iterator.next();
    			if(!(value instanceof Double)) {
    				// The message puts the offending element between strings[0] and strings[1].
    				throw new IllegalArgumentException(strings[0] + value + strings[1]);
    			}
    			if (! z0) continue;
    			break;
    		}
    	}
    	
    }

	/**
	 * Return the given array as a list of Double instances.
	 */
	private static List toDoubleList(double[] initialItems) {
		boolean z0;
		z0 = Flags.enabled;
		List items = new ArrayList();
		int i = 0;
		while(i < initialItems.length) {
		    items.add(new Double(initialItems[i]));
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
			// Reads the full text from offset 0 to the document length; a BadLocationException is
			// reported as InvalidInputException.
			value = source.getDocument().getText(0, source.getDocument().getLength());
		} catch (BadLocationException e1) {
			throw new InvalidInputException();
		}
        // Empty or whitespace-only text is accepted, so an empty field passes.
        if (value.trim().length() == 0) {
        	return;
        }
        Double d;
        try {
            // contains uses Double.equals, so "1" and "1.0" both parse to 1.0 and match an item
            // 1.0, but "-0" gives -0.0, which does not equal an item 0.0.
            d = Double.valueOf(value);
            if (items.contains(d)) {
            } else {
            	throw new InvalidInputException();
            }
        } catch(NumberFormatException e) {
            // Text that is not a number, such as "abc", is reported as invalid input.
            throw new InvalidInputException();
        }
    }
    
}
