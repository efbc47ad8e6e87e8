package com.jalsalor.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

import com.jalsalor.widgets.util.Messages;

/**
 * This is used for decimal range validation.
 */
public class RangeValidator implements TextValidator, PropertyChangeListener {
	private double min = Double.MIN_VALUE;
	private double max = Double.MAX_VALUE;

	public RangeValidator(double min, double max) {
		this.min = min;
		this.max = max;
	}

	/**
	 * Sets minimum value.
	 * @param min minimum value
	 */
	public void setMin(double min) {
		this.min = min;
	}

	/**
	 * Sets maximum value.
	 * @param max maximum value
	 */
	public void setMax(double max) {
		this.max = max;
	}

	/**
	 * Returns minimum value.
	 * @return minimum value
	 */
	public double getMin() {
		return min;
	}

	/**
	 * Returns maximum value.
	 * @return maximum value
	 */
	public double getMax() {
		return max;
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

			//check whether in range
			if (isOutOfRange(Double.parseDouble(value))) {
				String pattern = null;

				//get localized error message about validation failure
				if (context.getDocument() == null)  {
					pattern = Messages.getString(keys[2]);

				} else if (context.getDocument() instanceof IntegerDocument) {
					pattern = MessageFormat.format(Messages.getString(keys[2]), value, String.valueOf(Math.round(min)), String.valueOf(Math.round(max)));

				} else if (context.getDocument() instanceof DecimalDocument2) {
					pattern = MessageFormat.format(Messages.getString(keys[2]), value, String.valueOf(Math.round(min)), String.valueOf(Math.round(max)));
				}else {
					pattern = Messages.getString(keys[2]);
				}

				message = MessageFormat.format(pattern, value, String.valueOf(min), String.valueOf(max));

				throw new ValidationException(message);
			}
		} catch (NumberFormatException nfe) {
			throw new ValidationException();
		}
	}

	/**
	 * Listens for changes of minimum and/or maximum range values. 
	 * 
	 * @param evt
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String pname = evt.getPropertyName();
		Object value = evt.getNewValue();
		if (value instanceof Number) {
			Double min = ((Number) value).doubleValue();
			if (keys[1].equals(pname)) {
				this.min = min;
			} else if (keys[0].equals(pname)) {
				this.max = min;
			}
		}
	}

	/**
	 * Checks if the given parameter is out of valid range.
	 * @param param value to check
	 * @return <b><code>true</code></b> if the parameter is out of valid range; otherwise <b><code>false</code></b>
	 */
	protected boolean isOutOfRange(double param) {
		return (param < min || param > max);
	}
        private static final String[] keys;

    // decodes the key strings by XOR with a repeating five-value mask
    static {
        String[] encoded = { "", "", "" };
        int[] mask = { 40, 81, 106, 52, 35 };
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
