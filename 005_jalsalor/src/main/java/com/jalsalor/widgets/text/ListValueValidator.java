/*
 * Validates a document after each change: the whole text must be blank, or parse as a long that is
 * in the list of values. Lists given directly are checked to hold only Long elements, and a long
 * array is boxed into such a list. documentChanged reports any other text by throwing
 * ValidationException.
 */
package com.jalsalor.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;

/**
 * Value validator for validating integer value fields against a list of
 * acceptable integer values.
 */
public class ListValueValidator implements DocumentChangeListener {
	private List values;
	private static final String[] STRINGS = { decode(""), decode("") };

	public ListValueValidator(List values) {
		checkValues(values);
		this.values = values;
	}

	public ListValueValidator(long[] values) {
		this.values = toLongList(values);
	}

	public void setValues(List values) {
		checkValues(values);
		this.values = values;
	}

	public List getValues() {
		return values;
	}

	/**
	 * Long.equals is false for other number types, so an Integer 5 in the list would never match a
	 * parsed 5. A null list passes without checks.
	 */
	protected void checkValues(List values) {
		if (values != null) {
			for (Iterator i = values.iterator(); i.hasNext(); ) {
				Object o = i.next();
				if (!(o instanceof Long)) {
					throw new IllegalArgumentException(STRINGS[1] + o + STRINGS[0]);
				}
			}
		}
	}

	@Override
	public void documentChanged(DocumentChangeEvent event) throws ValidationException {
		// get document contents
		String documentText;
		try {
			documentText = event.getDocument().getText(0, event.getDocument().getLength());
		} catch (BadLocationException e) {
			// not expected to occur
			throw new ValidationException();
		}

		// allow empty (user may just be deleting)
		if (documentText.trim().length() == 0) {
			return;
		}

		// The text is parsed untrimmed, so " 5" fails to parse and is rejected. With values {1,
		// 5}, "5" passes and "7" throws.
		try {
			Long value = Long.valueOf(documentText);
			if (!values.contains(value)) {
				throw new ValidationException();
			}
		} catch (NumberFormatException e) {
			throw new ValidationException();
		}

	}

	private static List<Long> toLongList(long[] ints) {
		List list = new ArrayList<Long>();
		for (int i = 0; i < ints.length; i++) {
			list.add(Long.valueOf(ints[i]));
		}
		return list;
	}

	// decodes an XOR-obfuscated string constant
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 56;
				break;
			case 1:
				key = 109;
				break;
			case 2:
				key = 36;
				break;
			case 3:
				key = 73;
				break;
			default:
				key = 57;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
