/*
 * Checks that a document's numeric text lies inside the inherited min and max and also falls on a
 * grid of step-sized increments counted from the minimum. The text is parsed as a double and
 * converted to BigDecimal, the minimum is subtracted, and the remainder by the step must be
 * exactly zero. Blank text passes. Unreadable or unparsable text raises a ValidationException
 * without a message, and an out-of-range or off-grid value raises one carrying a formatted
 * message.
 */
package com.jalsalor.widgets.text;

import java.math.BigDecimal;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

import com.jalsalor.widgets.util.Messages;

/**
 * This class is creating a new RangeValidator with step.
 */
public class StepRangeValidator extends RangeValidator {
	protected double step;
	protected int precision = -1;
	private static final String[] strings;
	static {
		strings = new String[] { decode(""), decode("") };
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
					key = 18;
					break;
				case 1:
					key = 45;
					break;
				case 2:
					key = 123;
					break;
				case 3:
					key = 115;
					break;
				default:
					key = 69;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public StepRangeValidator(double min, double max, double step) {
		super(min, max);

		// compareTo ignores scale, so both 0.0 and -0.0 are rejected here; a zero step would make
		// the remainder below divide by zero.
		if (BigDecimal.valueOf(step).compareTo(BigDecimal.ZERO) == 0) {
			throw new IllegalArgumentException(strings[0]);
		} else
			this.step = step;
	}

	public StepRangeValidator(double min, double max, double step, int precision) {
		this(min, max, step);
		this.precision = precision;
	}

	public void setStep(double step) {
		this.step = step;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public void documentChanged(DocumentChangeEvent event)
			throws ValidationException {
		String text = "";
		try {
			text = event.getDocument().getText(0, event.getDocument().getLength());

		} catch (BadLocationException e) {
			throw new ValidationException();
		}

		if (text.trim().length() == 0)
			return;

		try {
			// BigDecimal.valueOf goes through the decimal string of the double, so with min 0.5
			// and step 0.25 the text 1.25 gives 0.75 with remainder 0 and is accepted, while 1.3
			// gives 0.8 with remainder 0.05 and is rejected.
			BigDecimal subtract = BigDecimal.valueOf(Double.parseDouble(text))
					.subtract(BigDecimal.valueOf(getMin()));

			if ((!isOutOfRange(Double.parseDouble(text))) && 
					(subtract.remainder(BigDecimal.valueOf(step)).compareTo(BigDecimal.ZERO) == 0))
				return;

			// The message receives the text, the minimum, the first step above it and the maximum;
			// for integer and long documents these are rounded first.
			String string_err = Messages.getString(strings[1]);
			if (event.getDocument() != null
					&& (event.getDocument() instanceof IntegerDocument || event
							.getDocument() instanceof RangedLongDocument)) {
				string_err = MessageFormat.format(string_err, text, String
						.valueOf(Math.round(getMin())), String.valueOf(Math
						.round(getMin())
						+ Math.round(step)), String.valueOf(Math
						.round(getMax())));

			}

			string_err = MessageFormat.format(string_err, text, String
					.valueOf(getMin()), String.valueOf(getMin() + step),
					String.valueOf(getMax()));
			throw new ValidationException(string_err);
		} catch (NumberFormatException e) {
			throw new ValidationException();
		}
	}
}
