package com.jalsalor.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/** 
 * Filtered document subclass of <code>LengthLimitedDocument</code> class.
 */
public class FilteredDocument extends LengthLimitedDocument {

	private static final long serialVersionUID = 1L;
	
	private boolean strict = false;
	
	/** Value of a system property; its occurrences are removed from inserted text. */
	private static String stripPattern = System.getProperty(decode(""));

	public FilteredDocument(int maxLength, boolean strict) {
		super(maxLength);

		this.strict = strict;
	}

	/**
	 * Constructor.
	 * @param maxLength Maximum number of characters that can be inserted.
	 */
	public FilteredDocument(int maxLength) {
		super(maxLength);
	}

	/**
	 * @see LengthLimitedDocument#insertString(int, String, AttributeSet)
	 */
	public void insertString(int offset, String text, AttributeSet attributes)
			throws BadLocationException {

		if (text.indexOf(stripPattern) >= 0)
			text = text.replaceAll(stripPattern, "");

		if (text.indexOf('\n') >= 0)
			text = text.replaceAll("\n", "");

		for (int i = 0; i < text.length(); i++)
			if (!isAllowedChar(text.charAt(i))) {
				rejectInput();
				return;
			}

		super.insertString(offset, text, attributes);
	}

	/**
	 * Checks if char is allowed
	 * @param ch char to process
	 * @return true if allowed
	 *         false if not allowed
	 */
	public boolean isAllowedChar(char ch) {
		if (strict)
			return ch >= 32 && ch <= 126;

		return ch >= 32 && ch <= 126 && ch != '&' && ch != '<' && ch != '>';
	}

	/**
	 * XORs each character with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 50;
					break;
				case 1:
					key = 54;
					break;
				case 2:
					key = 77;
					break;
				case 3:
					key = 7;
					break;
				default:
					key = 109;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
