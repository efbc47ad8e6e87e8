/*
 * A plain-text document that caps its length and admits only printable ASCII other than ampersand,
 * less-than and greater-than. Every insertion, including those made by setValue, passes through
 * insertString, which builds the would-be text, checks its length and then each inserted
 * character. Any failure calls notifyError and leaves the content unchanged.
 */
package com.nokia.em.poseidon.widgets.uicl.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class AlphaNumericDocument extends DocumentBase {
	protected int myMaxChars;

	public AlphaNumericDocument(int maxChars) {
		this.setMaxChars(maxChars);
	}

	public void setMaxChars(int maxChars) {
		this.myMaxChars = maxChars;
	}

	/**
	 * Accepts exactly the codes 32 to 126 except 38, 60 and 62; for example 'A' (65) passes and
	 * tab (9) fails.
	 */
	public static final boolean isAllowedChar(char character) {
		// first 32 letters of ASCII and these chars are not allowed
		if (character < (char) 32) {
			return false;
		}
		// 127 letter in ASCII and above are not allowed
		else if (character > (char) 126) {
			return false;
		}
		// AMP not allowed
		else if (character == (char) 38) {
			return false;
		}
		// LT not allowed
		else if (character == (char) 60) {
			return false;
		}
		// GT not allowed
		else if (character == (char) 62) {
			return false;
		}
		return true;
	}

	public void setValue(String value) {
		try {
			this.remove(0, this.getLength());
			// The old text is removed first, so a rejected value leaves the document empty;
			// String.valueOf turns a null value into the text "null".
			this.insertString(0, String.valueOf(value), null);
		}
		catch (BadLocationException ble) {

		}
	}

	public String getValue() {
		try {
			return getText(0, this.getLength());
		}
		catch (BadLocationException ble) {
			return "";
		}
	}

	@Override
	final public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		String textAfterInsert = new StringBuilder(getText(0, this.getLength())).insert(offs, str).toString();
		// The limit applies to the whole resulting text, not the inserted piece: with max 5 and
		// "abcd" present, inserting "ef" gives 6 characters and is refused entirely.
		if (textAfterInsert.length() > this.myMaxChars) {
			this.notifyError();
			return;
		}
		for (int i = 0; i < str.length(); i++) {
			if (!isAllowedChar(str.charAt(i))) {
				this.notifyError();
				return;
			}
		}
		super.insertString(offs, str, a);
	}

}
