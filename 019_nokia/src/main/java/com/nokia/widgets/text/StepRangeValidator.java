package com.nokia.widgets.text;

import java.math.BigDecimal;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

import com.nokia.widgets.util.ResourceUtil;

/**
 * StepRangeValidator is a RangeValidator that is used for validation of
 * value that is within specied range and is based on a value step 
 *
 */
public class StepRangeValidator extends RangeValidator {
	
	protected double step;
	protected int precision = -1;
	
	/**
	 * Creates an instance of StepRangeValidator with the specified {@code minimum}, {@code maximum} and {@code step}.
	 *
	 * @param minimum the low-end of the range
	 * @param maximum the high-end of the range
	 * @param step the step after which value needs to be
	 * @throws IllegalArgumentException if {@code step} is zero
	 * @category CONSTRUCTOR
	 */
	public StepRangeValidator(double minimum, double maximum, double step) {
		super(minimum, maximum);
		if (BigDecimal.valueOf(step).compareTo(BigDecimal.ZERO) == 0) {
			throw new IllegalArgumentException(strings[0]);
		}
		this.step = step;
	}
	
	/**
	 * Creates an instance of StepRangeValidator with specified {@code minimum}, {@code maximum}, {@code step}
	 * and {@code precision}.
	 *
	 * @param minimum the low-end of the range
	 * @param maximum the high-end of the range
	 * @param step the step after which value needs to be
	 * @param precision the precision in decimal places
	 * @category CONSTRUCTOR
	 */
	public StepRangeValidator(double minimum, double maximum, double step, int precision) {
		this(minimum, maximum,step);
		this.precision = precision;
	}
	
	/**
	 * Sets step to {@code step} parameter
	 *
	 * @param step the step
	 */
	public void setStep(double step) {
		this.step = step;
	}
	
	/**
	 * Sets the precision in decimal places
	 *
	 * @param precision the precision
	 */
	public void setPrecision(int precision) {
		this.precision = precision;
	}
	
	/**
	 * Checks whether the number being typed is within the range and if it satisfies the step rule
	 *
	 * If it isn't, a {@code ValidationException} with a message naming the range and the step is thrown.
	 */
	@Override
	public void validate(DocumentChangeEvent event) throws ValidationException {
		String value = null;
		
		try {
			value = event.getDocument().getText(0, event.getDocument().getLength());
		} catch (BadLocationException e) {
			// should not happen in case of an insert; only in case of parameter error
			throw new ValidationException();
		}
		
		// empty value is ok
		if (value.trim().length() == 0) {
			return;
		}
		
		try {
			BigDecimal relativeValue = BigDecimal.valueOf(Double.parseDouble(value)).subtract(BigDecimal.valueOf(getMinimum()));
			if (!isOutOfRange(value) && relativeValue.remainder(BigDecimal.valueOf(step)).compareTo(BigDecimal.ZERO) == 0) {
				return;
			} else {
				String message = ResourceUtil.getString(strings[1]);
				if(event.getDocument() != null && ((event.getDocument() instanceof IntegerDocument) || (event.getDocument() instanceof LongDocument))) {
		        	message = MessageFormat.format(message, value, String.valueOf(Math.round(getMinimum())), String.valueOf(Math.round(getMinimum()) + Math.round(step)), String.valueOf(Math.round(getMaximum())));
		        }
				String stepStr = String.valueOf(step);
				int stepScale = stepStr.substring(stepStr.indexOf("")).length() - 1; //$NON-NLS-1$
				String minimumStr = String.valueOf(getMinimum());
				int minScale = minimumStr.substring(minimumStr.indexOf("")).length() - 1; //$NON-NLS-1$
				String nextStep = String.valueOf(new BigDecimal (getMinimum() + step).setScale(Math.max(stepScale, minScale),4));				
				message = MessageFormat.format(message, value, minimumStr, nextStep, String.valueOf(getMaximum()));
				throw new ValidationException(message);
			}
		} catch (NumberFormatException e) {
			throw new ValidationException();
		}
	}
	
private static final String[] strings;
	
	static {
		String[] s = new String[2];
		int i = 0, j = -1;                    
		char[] c; 
		String s1 = "";
		for (;;j++) {
			int k = 0;
			c = s1.toCharArray();
			// decodes the literal with a position-dependent XOR key
			do {
				char c1 = c[k];
				int key;
				switch (k % 5) {
				case 0: key = 3; break;
				case 1: key = 1; break;
				case 2: key = 93; break;
				case 3: key = 51; break;
				default: key = 4; break;
				}
				c[k] = (char) (c1 ^ key);
				k++;
			} while (k < c.length);
			s[i++] = new String(c).intern();
			switch (j) {
			case -1: s1 = ""; continue;
			}
			break;
		}
		strings = s;
	}

}
