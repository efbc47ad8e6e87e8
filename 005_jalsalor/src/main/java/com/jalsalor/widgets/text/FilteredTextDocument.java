package com.jalsalor.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Document that limits input to a maximum length, and allows
 * only a subset of allowed characters..
 */
public class FilteredTextDocument extends TextDocumentBase {
	private static String property = System.getProperty(decode(""));
	protected int maxLength;
	private boolean allowMarkup = false;

	public FilteredTextDocument(int maxLength, boolean allowMarkup) {
		this.allowMarkup = allowMarkup;
		setMaxLength(maxLength);
	}

	public FilteredTextDocument(int maxLength) {
		setMaxLength(maxLength);
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	/**
	 * Is called before inserting a next single character to the buffer
	 *
	 * @param charToCheck single character
	 * @return <code>true</code> if character is allowed, <code>false</code>
	 * otherwise
	 */
	public boolean isAllowedChar(char charToCheck) {
		if (allowMarkup) {
			return (charToCheck >= 0x20 && charToCheck <= 0x7e);
		} else {
			return (charToCheck >= 0x20 && charToCheck <= 0x7e &&
					charToCheck != '&' && charToCheck != '<' && charToCheck != '>');
		}
	}

	public void setText(String data) {
		try {
			// character data has to be inserted
			// as a simple string
			remove(0, getLength());
			if (data != null) {
				insertString(0, String.valueOf(data), null);
			}
		} catch (BadLocationException e) {
			// Shall never happen
		}
	}

	public String getText() {
		try {
			return getText(0, getLength());
		} catch (BadLocationException e) {
			return "";
		}
	}

	/**
	 * Inserts a string into the document.
	 */
	@Override
	public final void insertString(int offset, String str, AttributeSet set)
			throws BadLocationException {
		String testStr = str;
		// remove the property value and newline characters from the input
		if (testStr.indexOf(property) >= 0) {
			testStr = testStr.replaceAll(property, "");
		}

		if (testStr.indexOf('\n') >= 0) {
			testStr = testStr.replaceAll("\n", "");
		}
		// check the resulting string
		String result = new StringBuffer(getText(0, getLength())).insert(offset, testStr).toString();

		// the string is too long
		if (result.length() > maxLength) {
			rejectInput();
			return;
		}

		// check every inserted character
		for (int i = 0; i < testStr.length(); i++) {
			if (!isAllowedChar(testStr.charAt(i))) {
				rejectInput();
				return;
			}
		}

		// The string is allowed by filter.
		// Insert text to the document as usual.
		super.insertString(offset, testStr, set);
	}

	// decodes an XOR-obfuscated string constant
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 84;
				break;
			case 1:
				key = 61;
				break;
			case 2:
				key = 105;
				break;
			case 3:
				key = 38;
				break;
			default:
				key = 95;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
