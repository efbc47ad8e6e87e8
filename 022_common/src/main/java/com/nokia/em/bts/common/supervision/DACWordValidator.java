package com.nokia.em.bts.common.supervision;

import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;

import javax.swing.text.BadLocationException;

/**
 * Validator class for DAC word 
 */
public class DACWordValidator implements PValidationListener {

	/**
	 * MIN DAC Word
	 */
	public static final int I_DAC_WORD_MIN = 0;
	/*
	 * Field MAX
	 */
	public static final int I_DAC_WORD_MAX = 4095;

	/*
	 * (non-Javadoc)
	 * @see com.nokia.widgets.text.PValidationListener#validate(com.nokia.widgets.text.PValidationEvent)
	 */
	@Override
	public void validate(PValidationEvent event) throws PValidationException {
		// Starts empty so that an empty field passes validation unless reading the document fails.
		String strText = "";

		try {
			strText = event.getDocument().getText(0, event.getDocument().getLength());
		} catch (BadLocationException ble) {
			// A document that cannot be read is treated as invalid input.
			throw new PValidationException();
		}
		// Empty text is accepted; otherwise the value must lie in 0..4095, a 12-bit range.
		// Non-numeric text is reported as a validation failure.
		try {
			if (!("".equalsIgnoreCase(strText))
				&& ((Integer.parseInt(strText) < I_DAC_WORD_MIN) || (Integer.parseInt(strText) > I_DAC_WORD_MAX))) {
				throw new PValidationException();
			}
		} catch (NumberFormatException nfe) {
			throw new PValidationException();
		}

	}
}
