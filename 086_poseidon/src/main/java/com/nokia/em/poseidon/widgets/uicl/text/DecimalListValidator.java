/*
 * Validation listener that accepts a document's text only if it is blank or parses to a double
 * found in the configured list. Unreadable, unparsable or unlisted text raises
 * PValidationException.
 */
package com.nokia.em.poseidon.widgets.uicl.text;

import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;

import java.util.List;

import javax.swing.text.BadLocationException;

public class DecimalListValidator implements PValidationListener {
	private List<Double> values;

	public DecimalListValidator(List<Double> values) {
		this.values = values;
	}

	public void setValues(List<Double> values) {
		this.values = values;
	}

	public List<Double> getValues() {
		return values;
	}

	@Override
	public void validate(PValidationEvent event) throws PValidationException {
		String text;
		try {
			text = event.getDocument().getText(0, event.getDocument().getLength());
		}
		catch (BadLocationException e1) {
			throw new PValidationException();
		}
		String trimed = text.trim();
		if (trimed.length() == 0) {
			return;
		}
		try {
			// Double.parseDouble ignores surrounding whitespace, so " 2.5 " matches 2.5. The
			// lookup uses Double.equals, so 2.50 matches 2.5, but 0.0 and -0.0 are treated as
			// different values.
			Double value = Double.parseDouble(text);
			if (!this.values.contains(value)) {
				throw new PValidationException();
			}
		}
		catch (NumberFormatException e) {
			throw new PValidationException();
		}

	}

}
