package com.nokia.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;

/**
 * Accepts document text only if it is blank or parses to an Integer that is in an allowed set of
 * values. The set comes from a list whose elements must all be Integer, or from an int array boxed
 * into a new ArrayList. validate reads the whole document and turns any failure into a
 * ValidationException: an unreadable range, text that does not parse, or a value not in the set.
 */
public class IntegerListValidator implements Validator {

	/**
	 * Stored as passed, with no copy, so later changes made through the caller's list or through
	 * getValues change what validate accepts.
	 */
	private List values;

	private static final String[] strings;

	public IntegerListValidator(List values) {
		checkElements(values);
		this.values = values;
	}

	public IntegerListValidator(int[] values) {
		this.values = toIntegerList(values);
	}

	public void setValues(List values) {
		checkElements(values);
		this.values = values;
	}

	public List getValues() {
		return values;
	}

	protected void checkElements(List valuesList) {
		if(valuesList != null) {
			// with the flag set, the first element is read without checking hasNext
			boolean first = BuildFlags.DEBUG != 0;
			for(Iterator iterator = valuesList.iterator(); first || iterator.hasNext(); first = false) {
				Object element = iterator.next();
				// Unlike the other list checks, the element goes between strings[1] and
				// strings[0].
				if(!(element instanceof Integer))
					throw new IllegalArgumentException(strings[1] + element + strings[0]);
			}
		}
	}

	@Override
	public void validate(DocumentChangeEvent event) throws ValidationException {
		String text = "";
		try {
			text = event.getDocument().getText(0, event.getDocument().getLength());
		} catch(BadLocationException e) {
			throw new ValidationException();
		}
		// Empty or all-whitespace text passes, so the field can be cleared.
		if(text.trim().length() == 0)
			return;
		try {
			// Integer.valueOf rejects surrounding spaces and decimals, so " 5" or "5.0" fails even
			// if 5 is allowed; "2147483648" overflows and also fails.
			Integer integer = Integer.valueOf(text);
			if(!values.contains(integer))
				throw new ValidationException();
		} catch(NumberFormatException e) {
			throw new ValidationException();
		}
	}

	private static List<Integer> toIntegerList(int[] value) {
		List list = new ArrayList();
		// with the flag set, the first element is added before the bound check
		boolean first = BuildFlags.DEBUG != 0;
		for(int i = 0; first || i < value.length; i++, first = false)
			list.add(Integer.valueOf(value[i]));

		return list;
	}

	// XOR-decodes the masked strings; the first character is always processed
	static {
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		for(int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int i = 0;
			do {
				char key;
				switch(i % 5) {
				case 0:
					key = 'p';
					break;

				case 1:
					key = '?';
					break;

				case 2:
					key = 'i';
					break;

				case 3:
					key = '\r';
					break;

				default:
					key = 'C';
					break;
				}
				chars[i] = (char)(chars[i] ^ key);
				i++;
			} while(i < chars.length);
			decoded[index] = (new String(chars)).intern();
		}
		strings = decoded;
	}
}
