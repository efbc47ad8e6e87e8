/*
 * Adds a step rule to the range check inherited from NumberRangeValidator: a non-blank value must
 * also be an exact multiple of the step. validate runs the parent check first, then rereads the
 * text and tests divisibility with BigDecimal arithmetic, avoiding binary floating-point
 * remainders.
 */
package com.nokia.em.poseidon.widgets.uicl.text;

import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;

import java.math.BigDecimal;

import javax.swing.text.BadLocationException;

public class DiscontinuousNumberRangeValidator extends NumberRangeValidator {
	/**
	 * Specifies the difference between the succeeding values in the allowed range. For example if it's set to 0.2 then the
	 * allowed range contains values as follows 0-0.2-0.4 and so on.
	 */
	protected double myStep;

	public DiscontinuousNumberRangeValidator(double minValue, double maxValue, double stepValue) {
		super(minValue, maxValue);

		// A zero step is refused here because a BigDecimal remainder by zero would throw
		// ArithmeticException during validation.
		if (stepValue == 0) {
			throw new IllegalArgumentException(errorMessage);
		}
		this.myStep = stepValue;
	}

	public void setStep(double stepValue) {
		this.myStep = stepValue;
	}

	@Override
	public void validate(PValidationEvent event) throws PValidationException {
		super.validate(event);
		BigDecimal result = null;

		String value;
		try {
			value = event.getDocument().getText(0, event.getDocument().getLength());
		}
		catch (BadLocationException e1) {
			throw new PValidationException();
		}

		if (value.trim().length() == 0) {
			return;
		}

		try {
			// double converted
			BigDecimal dcvt = BigDecimal.valueOf(Double.parseDouble(value));
			// step converted
			BigDecimal scvt = BigDecimal.valueOf(this.myStep);

			result = dcvt.remainder(scvt);

			// compareTo ignores scale, so a remainder of 0.00 counts as zero just like 0.0.
			if (result.compareTo(BigDecimal.valueOf(0.0)) != 0) {
				throw new PValidationException();
			}
		}
		catch (NumberFormatException e) {
			throw new PValidationException();
		}
	}

	/**
	 * Built once at class load by XORing each character with a five-key cycle chosen by position.
	 */
	private static final String errorMessage;

	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 72;
					break;
				case 1:
					key = 111;
					break;
				case 2:
					key = 66;
					break;
				case 3:
					key = 92;
					break;
				default:
					key = 71;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		errorMessage = new String(chars).intern();
	}

}
