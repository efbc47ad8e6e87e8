/*
 * Text field for partially qualified domain names. Its own document rejects any insert containing
 * a disallowed character, and the field registers itself as a validation listener so the full text
 * must match the PQDN pattern.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields;

import com.nokia.widgets.text.DocumentBase;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class PqdnTextField extends IpFqdnTextField {

	/** The error tooltip text (the super class keeps its own copy private) */
	private final String myTipText;

	public PqdnTextField(String errorTipText) {
		super(errorTipText);
		myTipText = errorTipText;
		// Replaces the document set up by the superclass so that typed input goes through the PQDN
		// filter.
		this.setDocument(createPqdnModel());
		this.addValidationListener(this);
	}

	protected Document createPqdnModel() {
		return new PqdnDocument();
	}

	@Override
	public void validate(PValidationEvent e) throws PValidationException {
		try {
			String strText = e.getDocument().getText(0, e.getDocument().getLength());
			// Empty text is accepted; a failure to read the text is reported with the same tooltip
			// as a bad name.
			if (strText == null || strText.length() == 0) {
				return;
			}

			if (!IpFqdnValidator.isPqdnValid(strText)) {
				throw new PValidationException(myTipText);
			}
		} catch (BadLocationException ble) {
			throw new PValidationException(myTipText);
		}
	}

	private final class PqdnDocument extends DocumentBase {

		@Override
		public void insertString(int offs, String str, AttributeSet attributes) throws BadLocationException {

			for (int index = 0; index < str.length(); index++) {
				char ch = str.charAt(index);

				// One bad char rejects the whole insert, so pasting "a b" inserts nothing; ':'
				// passes this filter although the PQDN pattern has no ':', so such text then fails
				// validate.
				if (!Character.isDigit(ch) && !Character.isAlphabetic(ch) && ch != '-' && ch != '.'
						&& ch != ':') {
					notifyError();
					return;
				}

			}
			super.insertString(offs, str, attributes);
		}
	}
}
