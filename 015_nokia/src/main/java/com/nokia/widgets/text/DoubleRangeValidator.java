package com.nokia.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

import com.nokia.widgets.text.utils.NumberUtils;
import com.nokia.widgets.util.Messages;

/**
 * Validator for a range of double values.
 */
public class DoubleRangeValidator implements Validator, PropertyChangeListener {

	/**
	 * Min value.
	 */
	private double min = Double.MIN_VALUE;

	/**
	 * Max value.
	 */
	private double max = Double.MAX_VALUE;

	private static final String[] messages;

	/**
	 * Constructor.
	 * 
	 * @param min
	 *            the lower bound value
	 * @param max
	 *            the upper bound value
	 */
	public DoubleRangeValidator(double min, double max) {
		this.min = min;
		this.max = max;
	}

	/**
	 * Sets the minimum of the range.
	 */
	public void setMin(double min) {
		this.min = min;
	}

	/**
	 * Sets the maximum of the range.
	 */
	public void setMax(double max) {
		this.max = max;
	}

	/**
	 * Returns the minimum of the range.
	 * 
	 * @return the minimum of the range
	 */
	public double getMin() {
		return min;
	}

	/**
	 * Returns the maximum of the range.
	 * 
	 * @return the maximum of the range
	 */
	public double getMax() {
		return max;
	}

	/**
	 * Validates the user entry.
	 * <ul>
	 * <li>Validates that the entry is a number.
	 * <li>Validates that the number is within the range bounds.
	 * </ul>
	 * 
	 * @throws ValidationException
	 *             if the data is invalid.
	 */
	@Override
	public void validate(DocumentChangeEvent edit) throws ValidationException {
		String value;
		try {
			value = edit.getDocument().getText(0,
					edit.getDocument().getLength());
		} catch (BadLocationException e) {
			throw new ValidationException();
		}

		if (value.trim().length() == 0) {
			return;
		}

		try {
			if (isOutOfRange(value)) {
				String errorMessage;
				errorMessage = Messages.getString(messages[0]);
				
				if (edit.getDocument() != null && (edit.getDocument() instanceof IntegerDocument || edit.getDocument() instanceof LongDocument)) {						
					errorMessage = MessageFormat.format(errorMessage, new Object[] { value, 
                            								String.valueOf(Math.round(min)), 
                            								String.valueOf(Math.round(max)) });
				}
				
				errorMessage = MessageFormat.format(errorMessage, new Object[] { value, 
																	String.valueOf(min), 
																	String.valueOf(max) });
				throw new ValidationException(errorMessage);
			}
		} catch (NumberFormatException e) {
			throw new ValidationException();
		}

	}

	/**
	 * Updates the limit values when properties are changed.
	 * 
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		String property = event.getPropertyName();
		Object newValue = event.getNewValue();
		if (newValue instanceof Number) {
			Double itg = ((Number) newValue).doubleValue();
			if (messages[2].equals(property)) {
				min = itg.doubleValue();
				if (!com.nokia.laf.borders.BaseBorder.countingEnabled)
					return;
			}
			if (messages[1].equals(property))
				max = itg.doubleValue();
		}
	}

	/**
	 * Validate that the entered value is within the range limits.
	 * 
	 * @param value
	 *            the value to test
	 * @return true if the value is out of range
	 */
	protected boolean isOutOfRange(String value) {
		boolean isDec = NumberUtils.isNumeric(value.trim());
		if (isDec) {
			double number = Double.parseDouble(value);
			if (number < min || number > max) {
				return true;
			}
		} else {
			return true;
		}
		return false;
	}
	

	// Decodes the obfuscated string constants.
	static {
		String[] encoded = { "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int index = 0;
			do {
				char key;
				switch (index % 5) {
				default:
					key = '?';
					break;

				case 0:
					key = '4';
					break;

				case 1:
					key = 'm';
					break;

				case 2:
					key = 'o';
					break;

				case 3:
					key = '#';
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			decoded[n] = new String(chars).intern();
		}
		messages = decoded;
	}

}
