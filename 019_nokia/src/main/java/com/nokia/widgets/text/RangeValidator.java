package com.nokia.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

import com.nokia.widgets.util.ResourceUtil;

/**
 * The class is an implementation of {@code Validator} that checks a numeric value against a range
 * of values. Listens to the minimum and maximum property changes. If no exceptions occur the
 * validation is passed, otherwise a {@code ValidationException} will be thrown.
 *
 * @see java.beans.PropertyChangeListener
 * @see javax.swing.text.Document
 * @see com.nokia.widgets.text.Validator
 * @see com.nokia.widgets.text.DecimalRangeValidator
 */
public class RangeValidator implements Validator, PropertyChangeListener {

	/** minimum value */
	private double minimum = Double.MIN_VALUE;

	/** maximum value */
	private double maximum = Double.MAX_VALUE;

	/**
	 * Creates an instance of RangeValidator with the specified {@code minimum} and {@code maximum}.
	 *
	 * @param minimum the low-end of the range
	 * @param maximum the high-end of the range
	 * @category CONSTRUCTOR
	 */
	public RangeValidator(double minimum, double maximum) {
		this.minimum = minimum;
		this.maximum = maximum;
	}

	/**
	 * Sets the minimum value.
	 *
	 * @param minimum the new minimum value
	 */
	public void setMinimum(double minimum) {
		this.minimum = minimum;
	}

	/**
	 * Sets the maximum value.
	 *
	 * @param maximum the new maximum value
	 */
	public void setMaximum(double maximum) {
		this.maximum = maximum;
	}

	/**
	 * Gets the minimum value.
	 *
	 * @return the minimum value
	 */
	public double getMinimum() {
		return minimum;
	}

	/**
	 * Gets the maximum value.
	 *
	 * @return the maximum value
	 */
	public double getMaximum() {
		return maximum;
	}

	/**
	 * Checks whether the number being typed is within the range.
	 *
	 * If it isn't, a {@code ValidationException} with a message naming the range is thrown.
	 */
	@Override
	public void validate(DocumentChangeEvent event) throws ValidationException {
		String value = "";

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
			if (isOutOfRange(value)) {
				String message = ResourceUtil.getString(strings[2]);
		        if(event.getDocument() != null && ((event.getDocument() instanceof IntegerDocument) || (event.getDocument() instanceof LongDocument))) {
		        	message = MessageFormat.format(message, value, String.valueOf(Math.round(minimum)), String.valueOf(Math.round(maximum)));
		        }
				message = MessageFormat.format(message, value, String.valueOf(minimum), String.valueOf(maximum));
				throw new ValidationException(message);
			}
		} catch (NumberFormatException e) {
			throw new ValidationException();
		}
	}

	/** @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent) */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String name = evt.getPropertyName();
		Object value = evt.getNewValue();

		if (!(value instanceof Number)) {
			return;
		}

		double number = ((Number) value).doubleValue();

		if (strings[0].equals(name)) {
			minimum = number;
		} else if (strings[1].equals(name)) {
			maximum = number;
		}
	}

	/**
	 * Checks whether the current value is in range.
	 *
	 * @param value the value to check
	 * @return true if the value is out of range, false otherwise
	 */
	protected boolean isOutOfRange(String value) {
		if (com.nokia.widgets.text.utils.NumberUtils.isNumeric(value.trim())) {
			double valueDouble = Double.parseDouble(value);
			return (valueDouble < minimum || valueDouble > maximum);
		} else {
			return true;
		}
	}

	private static final String[] strings;
	static {
		String[] strs = new String[3];
		int idx = 0;
		int type = -1;
		String str = "";
		char[] chars;
		for (;; type++) {
			int off = 0;
			chars = str.toCharArray();
			// decodes the literal with a position-dependent XOR key
			do {
				char c = chars[off];
				int key;
				switch (off % 5) {
				case 0:
					key = 100;
					break;
				case 1:
					key = 16;
					break;
				case 2:
					key = 19;
					break;
				case 3:
					key = 78;
					break;
				default:
					key = 68;
					break;
				}
				chars[off] = (char) (c ^ key);
				off++;
			} while (off < chars.length);
			strs[idx++] = new String(chars).intern();
			switch (type) {
			case -1:
				str = "";
				continue;
			case 0:
				str = "";
				continue;
			}
			break;
		}
		strings = strs;
	}
}
