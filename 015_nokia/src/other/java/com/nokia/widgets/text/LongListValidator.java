/*
 * Accepts blank text, or text that Long.valueOf parses to a member of an allowed list, which
 * limits a field to a fixed set of long values. A List passed in is checked for Long elements,
 * while a long[] is boxed by toLongList before validate tests membership.
 */
package com.nokia.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.text.BadLocationException;

public class LongListValidator implements Validator {

	private java.util.List values;
	
	private static final String[] messages;

	public LongListValidator(java.util.List values) {
		checkElements(values);
		this.values = values;
	}

	public LongListValidator(long[] values) {
		this.values = toLongList(values);
	}

	public void setValues(java.util.List values) {
		checkElements(values);
		this.values = values;
	}

	public java.util.List getValues() {
		return values;
	}

	/**
	 * Throws on the first element that is not a Long, placing it between messages[1] and
	 * messages[0], and a null list passes. When Config.debugMode is set, the loop breaks after the
	 * first element.
	 */
	protected void checkElements(java.util.List values) {
		boolean debugMode = Config.debugMode;
		if (values != null) {
			Iterator iter = values.iterator();

			while (iter.hasNext()) {
				Object obj = iter.next();

				if (!(obj instanceof Long)) {
					throw new IllegalArgumentException(messages[1] + obj
							+ messages[0]);
				}
				if (debugMode)
					break;
			}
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
			// Long.equals matches only Long values, so checkElements keeps Integer entries out of
			// the list. Example: with list {10, 20}, text "20" passes, "15" fails membership, and
			// "20L" fails parsing.
			Long lg = Long.valueOf(value);

			if (!values.contains(lg)) {
				throw new ValidationException();
			}
			return;
		} catch (NumberFormatException e) {
			throw new ValidationException();
		}
	}

	/**
	 * Boxes in order, and an empty array gives an empty list. With Config.debugMode set, only
	 * values[0] is copied.
	 */
	private static java.util.List<Long> toLongList(long[] values) {
		boolean debugMode = Config.debugMode;
		java.util.List ret = new ArrayList();
		int i = 0;

		while (i < values.length) {
			ret.add(Long.valueOf(values[i]));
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
				default:
					key = '=';
					break;

				case 0:
					key = '\033';
					break;

				case 1:
					key = 'O';
					break;

				case 2:
					key = 'j';
					break;

				case 3:
					key = '\027';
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
