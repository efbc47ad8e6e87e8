package com.jalsalor.widgets.text;

import java.math.BigDecimal;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

import com.jalsalor.widgets.util.Messages;

/**
 * This is used for decimal range validation with fixed step value,
 * for example min = 1, max = 5, step = 0.5, thus acceptable values are 1, 1.5, 2, 2.5, 3, 3.5, 4, 4.5, 5
 */
public class DecimalRangeValidator extends RangeValidator {
	protected double step;
	protected int scale = -1;

	/**
	 * Creates decimal range validator with fixed step.
	 * @param min
	 * @param max
	 * @param step
	 */
	public DecimalRangeValidator(double min, double max, double step) {
		super(min, max);
		
		if (BigDecimal.valueOf(step).compareTo(BigDecimal.ZERO) == 0) {
			throw new IllegalArgumentException(keys[0]);
		}
		
		this.step = step;		
	}

	/**
	 * Creates decimal range validator with fixed step and the given scale.
	 * @param min
	 * @param max
	 * @param step
	 * @param scale
	 */
	public DecimalRangeValidator(double min, double max, double step, int scale) {
		this(min, max, step);
		this.scale = scale;
	}

	/**
	 * Sets step value.
	 * @param step
	 */
	public void setStep(double step) {
		this.step = step;
	}

	/**
	 * Sets scale value.
	 * @param scale
	 */
	public void setScale(int scale) {
		this.scale = scale;
	}
	
	/**
	 * Validates value from text component. 
	 * @param context
	 * @throws ValidationException
	 */
	@Override
	public void validate(ValidationContext context) throws ValidationException {
		String message = "";
		String value = null;

		//get text from the text component
		try {
			value = context.getDocument().getText(0, context.getDocument().getLength());
		} catch (BadLocationException e) {
			throw new ValidationException();
		}
		
		if ((value.trim()).length() == 0) {
			return;
		}

		try {
			BigDecimal delta = BigDecimal.valueOf(Double.parseDouble(value)).subtract(BigDecimal.valueOf(getMin()));

			//checking whether in range or remainder is equal to zero
			if ((isOutOfRange(Double.parseDouble(value)) ||
					(delta.remainder(BigDecimal.valueOf(step)).compareTo(BigDecimal.ZERO) != 0))) {
				String pattern = null;

				//get localized error message about validation failure
				if (context.getDocument() == null)  {
					pattern = Messages.getString(keys[1]);

				} else if (context.getDocument() instanceof IntegerDocument) {
					pattern = MessageFormat.format(Messages.getString(keys[1]), value, String.valueOf(Math.round(getMin())), 
							String.valueOf(Math.round(getMin()) + Math.round(step)), String.valueOf(Math.round(getMax())));

				} else if (context.getDocument() instanceof DecimalDocument2) {
					pattern = MessageFormat.format(Messages.getString(keys[1]), value, String.valueOf(Math.round(getMin())), 
							String.valueOf(Math.round(getMin()) + Math.round(step)), String.valueOf(Math.round(getMax())));
				}else {
					pattern = Messages.getString(keys[1]);
				}

				//sets argument values for the error messages from resources 
				message = MessageFormat.format(pattern, value, String.valueOf(getMin()), 
						String.valueOf(getMin() + step), String.valueOf(getMax()));

				throw new ValidationException(message);
			}
		} catch (NumberFormatException nfe) {
			throw new ValidationException();
		}
	}
        private static final String[] keys;

    // decodes the key strings by XOR with a repeating five-value mask
    static {
        String[] encoded = { "", "" };
        int[] mask = { 67, 78, 99, 59, 68 };
        keys = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] ^= mask[pos % 5];
            }
            keys[index] = new String(chars).intern();
        }
    }
}
