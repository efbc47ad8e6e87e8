/*
 * A text field that lets only digits be typed and checks the full text with a NumericValidator,
 * telling an optional ValidityListener whether the text passed. The inner document filters each
 * insertion. On failure, validate reads the raw document text and throws ValidationException with
 * the given message. getText returns the text with every match of a stored pattern removed.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.logcollection.validator.NumericValidator;
import com.nokia.widgets.text.DocumentSource;
import com.nokia.widgets.text.FilteredDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldValidator;
import com.nokia.widgets.text.ValidationException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class NumericInputField extends PTextField implements TextFieldValidator {
	private static final long serialVersionUID = -4530481220499095967L;

	/** Accepts only digits. */
	private final class DigitDocument extends FilteredDocument {

		private static final long serialVersionUID = 955411564434628027L;

		@Override
		public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
			// A single non-digit rejects the whole insertion; typing or pasting "12a" inserts
			// nothing.
			for (int i = 0; i < str.length(); i++) {
				if (!Character.isDigit(str.charAt(i))) {
					rejectInput();
					return;
				}
			}
			super.insertString(offset, str, a);
		}
	}

	private NumericValidator	validator	= new NumericValidator();
	private ValidityListener	listener;
	private String				errorMessage;
	private static final String stripPattern;
	
	public NumericInputField(String errorMessage) {
		super();
		this.errorMessage = errorMessage;
		// The digit-only document is installed before the first validation so that validation
		// reads the filtered model.
		setDocument(createDefaultModel());
		// This runs while the listener is still null, so nobody is notified. If NumericValidator
		// rejects the initial empty text, the constructor itself throws ValidationException.
		validate(this);
	}

	public void setValidationListener(ValidityListener listener) {
		this.listener = listener;
	}

	@Override
	public String getText() {
		return super.getText().replaceAll(stripPattern, "");
	}

	@Override
	protected final Document createDefaultModel() {
		return new DigitDocument();
	}

	@Override
	public void validate(DocumentSource source) throws ValidationException {
		try {
			String text = source.document().getText(0, source.document().getLength());

			// Unlike the hex field, empty text has no separate branch; it goes to the validator
			// like any other text.
			if (!validator.isValid(text)) {
				notifyInvalid();
				throw new ValidationException(errorMessage);
			}
			notifyValid();
		} catch (BadLocationException e) {
			// A failed read of the document counts as invalid and is reported and thrown the same
			// way as rejected text.
			notifyInvalid();
			throw new ValidationException(errorMessage);
		}

	}

	private void notifyInvalid() {
		if (listener != null) {
			listener.onInvalid();
		}
	}

	private void notifyValid() {
		if (listener != null) {
			listener.onValid();
		}
	}

	static {
		// XOR-decode the stored constant
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ new char[] { ':', '4', 'n', '5', 0x11 }[i % 5]);
		}
		stripPattern = new String(chars).intern();
	}

}
