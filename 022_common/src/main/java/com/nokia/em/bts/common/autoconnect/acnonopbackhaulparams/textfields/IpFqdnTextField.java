/*
 * Swing text field for an IP address or FQDN: its document rejects any insert containing a
 * character other than a letter, digit, '-' or '.', and the field registers itself as its own
 * validation listener so the whole text is checked against IpFqdnValidator.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields;

import com.nokia.widgets.text.DocumentBase;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * IP or FQDN text field.
 *
 */
public class IpFqdnTextField extends PTextField implements PValidationListener {

	/** The error tooltip text */
	protected String myTipText;

	/**
	 * Constructor.
	 * @param errorTipText the error tooltip text
	 */
	public IpFqdnTextField(final String errorTipText) {
		super();

		myTipText = errorTipText;

		// assigns the default model
		setDocument(createDefaultModel());

		// adds this as validation listener
		addValidationListener(this);
	}

	@Override
	protected Document createDefaultModel() {
		return new IpFqdnDocument();
	}

	@Override
	public void validate(final PValidationEvent event) throws PValidationException {

		try {
			final String strText = event.getDocument().getText(0,
					event.getDocument().getLength());

			// Empty text returns without an exception, so a blank field is accepted.
			if (strText == null || strText.length() == 0) {
				return;
			}

			// Non-empty text must pass as an IP address or match the FQDN pattern, which requires
			// a trailing dot: "host.example.com." matches but "host.example.com" does not.
			if (!IpFqdnValidator.isValid(strText)) {
				throw new PValidationException(myTipText);
			}
		} catch (final BadLocationException ble) {
			// A failed text read is reported with the same tooltip as invalid input.
			throw new PValidationException(myTipText);
		}
	}

	/**
	 * IP or FQDN document.
	 *
	 */
	private final class IpFqdnDocument extends DocumentBase {

		/** Serial version UID */
		private static final long serialVersionUID = 3865000323028672684L;

		@Override
		public void insertString(final int offset, final String text,
				final AttributeSet attributes) throws BadLocationException {

			// The whole insert is rejected if any one character fails, so pasting "a b" inserts
			// nothing. Character.isAlphabetic also admits non-ASCII letters such as 'é', which get
			// through typing but fail the FQDN pattern in validate.
			for (int index = 0; index < text.length(); index++) {
				char ch = text.charAt(index);
				if (!Character.isDigit(ch) && !Character.isAlphabetic(ch) && ch != '-' && ch != '.') {
					notifyError();
					return;
				}
			}

			super.insertString(offset, text, attributes);
		}
	}
}
