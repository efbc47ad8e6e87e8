package com.jalsalor.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Document that limits input to maximum length of input.
 * This works very simply, just by counting the length when string to insert.
 *
 */
public class LengthLimitedDocument extends TextDocumentBase {
	private int maxLength = Integer.MAX_VALUE;

	public LengthLimitedDocument() {
		super();
	}

	public LengthLimitedDocument(int maxLength) {
		super();
		this.maxLength = maxLength;
	}

	/**
	 * Insert a string into the document. Max length restriction is verified by
	 * counting the length on insert.
	 */
	@Override
	public void insertString(int offset, String str, AttributeSet set) throws BadLocationException {
		int len = getLength();

		// an offset past the end of the text counts as the current length
		if (offset > len) {
			len = offset;
		}

		// the string is too long and can't be inserted even partially
		if (len >= maxLength) {
			rejectInput();
			return;
		}

		if (len + str.length() > maxLength) {
			// the string is too long, only allow a substring
			str = str.substring(0, maxLength - len);
		}

		// the substring to insert fits to the rules.
		// Insert text to the document as usual.
		super.insertString(offset, str, set);
	}


	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		int l = getLength();
		if (l > this.maxLength) {
			try {
				remove(this.maxLength, l - this.maxLength);
			} catch (BadLocationException e) {
				// Shall never happen
			}
		}
	}

	public void setText(String data) {
		try {
			remove(0, getLength());
			insertString(0, data, null);
		} catch (BadLocationException e) {
			// Shall never happen
		}
	}

	public String getText() {
		try {
			return getText(0, getLength());
		} catch (BadLocationException e) {
			// Shall never happen
			return null;
		}
	}
}
