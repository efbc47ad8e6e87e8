/*
 * A mandatory text field that lets only hex-style characters be typed and checks the full text
 * with a HexValidator, reporting each outcome to an optional BuildFlags listener. The inner
 * document filters each insertion. Validation reads the raw document text, while getText returns
 * that text with every match of a stored pattern removed.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.logcollection.validator.HexValidator;
import com.nokia.widgets.text.DocumentSource;
import com.nokia.widgets.text.FilteredDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldValidator;
import com.nokia.widgets.text.ValidationException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class HexInputField extends PTextField implements TextFieldValidator {
	private static final long serialVersionUID = -8626729080782233006L;

	/** Accepts only digits, a-f, A-F, 'x', 'X', ';', '-' and blanks. */
	private final class HexDocument extends FilteredDocument {

		private static final long serialVersionUID = 3865000323028672684L;

		@Override
		public void insertString(int offset, String str, AttributeSet attrSet) throws BadLocationException {
			// The whole inserted string is rejected if any single character is outside the allowed
			// set; pasting "0x1G" inserts nothing, because 'G' fails and rejectInput is called
			// once.
			for (int i = 0; i < str.length(); i++) {
				if (Character.isDigit(str.charAt(i)) || str.charAt(i) == 'x' || str.charAt(i) == 'X' || str.charAt(i) == ';' || str.charAt(i) == '-'
						|| str.charAt(i) == ' ' || (str.charAt(i) >= 'A' && str.charAt(i) <= 'F') || (str.charAt(i) >= 'a' && str.charAt(i) <= 'f')) {
					continue;
				} else {
					rejectInput();
					return;
				}
			}
			super.insertString(offset, str, attrSet);
		}
	}

	private HexValidator	validator	= new HexValidator();

	private BuildFlags		listener;
	private String			errorMessage;
	private static final String stripPattern;

	public HexInputField(String errorMessage) {
		super();
		this.errorMessage = errorMessage;
		// The filtering HexDocument must be installed before the first validation so that
		// validation reads the filtered model.
		setDocument(createDefaultModel());
		setMandatoryEntry(true);
		// Validates the still empty text, which takes the empty branch. The listener is not set
		// yet, so nothing is notified and nothing is thrown.
		validate(this);
	}

	public void setValidationListener(BuildFlags listener) {
		this.listener = listener;
	}

	@Override
	public String getText() {
		// Regex removal applies only to what callers read through getText; validate reads the
		// document directly and sees the unstripped text.
		return super.getText().replaceAll(stripPattern, "");
	}

	@Override
	protected final Document createDefaultModel() {
		return new HexDocument();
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

	@Override
	public void validate(DocumentSource source) throws ValidationException {
		try {
			String text = source.document().getText(0, source.document().getLength());
			// Empty text is reported as invalid to the listener but does not throw, so an empty
			// field gets no errorMessage from this method.
			if (text.length() == 0) {
				notifyInvalid();
				return;
			}

			if (!validator.isValid(text)) {
				notifyInvalid();
				throw new ValidationException(errorMessage);
			}
			notifyValid();
		} catch (BadLocationException e) {
			notifyInvalid();
			throw new ValidationException(errorMessage);
		}

	}

	static {
		// XOR-decode the stored constant
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ new char[] { 'd', 'A', '_', '\b', 0x1D }[i % 5]);
		}
		stripPattern = new String(chars).intern();
	}

}
