package com.nokia.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.text.BadLocationException;

public class DoubleListValidator implements Validator {

	private java.util.List values;
	
	/**
	 * Text placed before and after the offending element in the IllegalArgumentException message
	 * built by checkElements.
	 */
	private static final String[] messages;

	public DoubleListValidator(java.util.List values) {
		checkElements(values);
		this.values = values;
	}

	public DoubleListValidator(double[] values) {
		this.values = toDoubleList(values);
	}

	public void setValues(java.util.List values) {
		checkElements(values);
		this.values = values;
	}

	public java.util.List getValues() {
		return values;
	}

	/**
	 * Throws on the first element that is not a Double, and a null list passes. When
	 * Config.debugMode is set, the loop breaks after the first element, so later elements go
	 * unchecked.
	 */
	protected void checkElements(java.util.List<?> values) {
		boolean debugMode = Config.debugMode;
		if (values != null) {
			Iterator<?> iter = values.iterator();

			while (true) {

				if (iter.hasNext()) {
					Object obj = iter.next();
					if (!(obj instanceof Double)) {
						throw new IllegalArgumentException(messages[0] + obj
								+ messages[1]);
					}
					if (!debugMode)
						continue;
				}
				break;
			}
		}
	}

	@Override
	public void validate(FieldEdit edit) throws ValidationException {
		
		String value;
		try {
			value = edit.getDocument().getText(0,
					edit.getDocument().getLength());
		} catch (BadLocationException e) {
			throw new ValidationException();
		}	

		if (value.trim().length() == 0) {
			return;
		}

		try {
			// Membership uses Double.equals, so "2", "2.0" and "2.00" all match a stored 2.0. Text
			// such as "abc" lands in the NumberFormatException branch.
			Double dbl = Double.valueOf(value);
			if (!values.contains(dbl)) {
				throw new ValidationException();
			}
		} catch (NumberFormatException e) {
			throw new ValidationException();
		}
	}

	/**
	 * Boxes the values in order, and an empty array gives an empty list. With Config.debugMode
	 * set, only values[0] is copied.
	 */
	private static java.util.List toDoubleList(double[] values) {
		boolean debugMode = Config.debugMode;
		java.util.List ret = new ArrayList();
		int i = 0;
		while (i < values.length) {
			ret.add(new Double(values[i]));
			i++;
			if (debugMode)
				break;
		}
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
					key = 'v';
					break;

				case 1:
					key = '}';
					break;

				case 2:
					key = 'C';
					break;

				case 3:
					key = 'u';
					break;

				default:
					key = '\022';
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
