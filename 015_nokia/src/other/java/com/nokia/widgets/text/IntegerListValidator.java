/*
 * Accepts blank text, or text that Integer.valueOf parses to a value in an allowed list. A List
 * passed in is checked to hold only Integer elements, while an int[] is boxed by toIntegerList;
 * validate then tests membership with List.contains.
 */
package com.nokia.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.text.BadLocationException;

public class IntegerListValidator implements Validator {

	private java.util.List values;
	
	private static final String[] messages;

	public IntegerListValidator(java.util.List values) {
		checkElements(values);
		this.values = values;
	}

	public IntegerListValidator(int[] values) {
		this.values = toIntegerList(values);
	}

	public void setValues(java.util.List values) {
		checkElements(values);
		this.values = values;
	}

	public java.util.List getValues() {
		return values;
	}

	/**
	 * Throws IllegalArgumentException on the first non-Integer element, with the element placed
	 * between messages[1] and messages[0], and a null list passes. The continue jumps to the while
	 * test, so with Config.debugMode set only the first element is checked.
	 */
	protected void checkElements(java.util.List values) {
		boolean debugMode = Config.debugMode;
		if (values != null) {
			Iterator iter = values.iterator();
			do {
				if (iter.hasNext()) {
					Object obj = iter.next();
					if (obj instanceof Integer)
						continue;
					throw new IllegalArgumentException(messages[1] + obj
							+ messages[0]);
				}
				break;
			} while (!debugMode);
		}
	}

	@Override
	public void validate(FieldEdit edit) throws ValidationException {

		String value;
		try {
			value = edit.getDocument().getText(0, edit.getDocument().getLength());
		} catch (BadLocationException e) {
			throw new ValidationException();
		}
			
		if (value.trim().length() == 0) {
			return;
		}

		try {
			// Integer.valueOf accepts no surrounding spaces and no decimal point, so " 5" or "5.0"
			// is rejected even when 5 is listed.
			Integer i = Integer.valueOf(value);
			if (!values.contains(i)) {
				throw new ValidationException();
			}
		} catch (NumberFormatException e) {
			throw new ValidationException();
		}
	}

	/**
	 * Boxes each int in order, and an empty array gives an empty list. With Config.debugMode set,
	 * the do-while exits after copying values[0].
	 */
	private static java.util.List<Integer> toIntegerList(int[] values) {
		boolean debugMode = Config.debugMode;
		java.util.List ret = new ArrayList();
		int i = 0;
		do {
			if (i >= values.length) {
				break;
			}
			ret.add(Integer.valueOf(values[i]));
			i++;
		} while (!debugMode);
		return ret;
	}
	

	// Decodes the obfuscated string constants.
	static {
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int index = 0;
			do {
				char key;
				switch (index % 5) {
				case 0:
					key = ' ';
					break;

				case 1:
					key = 'V';
					break;

				case 2:
					key = '|';
					break;

				case 3:
					key = '6';
					break;

				default:
					key = 'A';
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			decoded[n] = new String(chars).intern();
		}
		messages = decoded;
	}

}
