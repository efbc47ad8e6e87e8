/*
 * Text field that admits only digits as they are typed or pasted, and checks its full content with
 * a DigitsValidator. Its own document filters each insertion. validateInput, which the field
 * registers as its own validator, reports the outcome to an optional FieldValidationListener, then
 * throws ValidationException with the constructor's message on failure. getText returns the
 * content with every match of a static regex removed.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.logcollection.validator.DigitsValidator;
import com.jalsalor.widgets.text.FilterDocument;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextValidationContext;
import com.jalsalor.widgets.text.TextValidator;
import com.jalsalor.widgets.text.ValidationException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class DigitsTextField extends PTextField implements TextValidator {

	/**
	 * The validator and message are set before the filtering document is installed and before the
	 * field registers itself, so both exist by the time validateInput can run.
	 */
	public DigitsTextField(String s) {
		validator = new DigitsValidator();
		errorMessage = s;
		setDocument(createDefaultModel());
		addValidator(this);
	}

	public void setValidationListener(FieldValidationListener listener) {
		validationListener = listener;
	}

	@Override
	public String getText() {
		// The regex is applied only here; validateInput reads the document directly, so it checks
		// the unstripped content.
		return super.getText().replaceAll(STRIP_PATTERN, "");
	}

	@Override
	protected final Document createDefaultModel() {
		return new DigitsInsertFilter();
	}

	private void notifyInvalid() {
		if (validationListener != null) {
			validationListener.onInvalidated();
		}
	}

	private void notifyValid() {
		if (validationListener != null) {
			validationListener.onValidated();
		}
	}

	/**
	 * The listener is notified before the exception is thrown, and a range that cannot be read is
	 * handled the same way as a rejected value.
	 */
	public void validateInput(TextValidationContext context) throws ValidationException {
		try {
			Document document = context.getDocument();
			String s = document.getText(0, context.getDocument().getLength());
			if (!validator.isValid(s)) {
				notifyInvalid();
				throw new ValidationException(errorMessage);
			}

			notifyValid();
		} catch (BadLocationException e) {
			notifyInvalid();
			throw new ValidationException(errorMessage);
		}
	}

	private static final long serialVersionUID = -4530481220499095967L;
	private static final String STRIP_PATTERN;
	private DigitsValidator validator;
	private FieldValidationListener validationListener;
	private String errorMessage;

	// Decodes the pattern that getText() strips from the field content.
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
				case 0:
					key = 68;
					break;
				case 1:
					key = 77;
					break;
				case 2:
					key = 18;
					break;
				case 3:
					key = 28;
					break;
				default:
					key = 120;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		STRIP_PATTERN = new String(chars).intern();
	}

	private final class DigitsInsertFilter extends FilterDocument {

		@Override
		public void insertString(int i, String s, AttributeSet attributes) throws BadLocationException {
			int index = 0;
			do {
				if (index >= s.length()) {
					break;
				}
				char c = s.charAt(index);
				if (!Character.isDigit(c)) {
					rejectInput();
					return;
				}
				index++;
			} while (true);
			super.insertString(i, s, attributes);
		}

		private static final long serialVersionUID = 955411564434628027L;

	}

}
