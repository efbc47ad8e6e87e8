package com.jalsalor.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

import com.jalsalor.widgets.util.Messages;

/**
 * Default implementation of <code>DocumentChangeListener</code>
 * interface. Checks if given number is in given range.
 */
public class RangeValidator implements DocumentChangeListener,
		PropertyChangeListener {

	private double min = Double.MIN_VALUE;

	private double max = Double.MAX_VALUE;
	private static final String[] strings;
	static {
		strings = new String[] { decode(""), decode(""), decode("") };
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
					key = 89;
					break;
				case 1:
					key = 96;
					break;
				case 2:
					key = 10;
					break;
				case 3:
					key = 89;
					break;
				default:
					key = 48;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Constructor
	 * @param min Minimum range value
	 * @param max Maximum range value
	 */
	public RangeValidator(double min, double max) {
		super();
		this.min = min;
		this.max = max;

		return;
	}

	/**
	 * Sets minimal range value
	 * @param min new minimal range value
	 */
	public void setMin(double min) {
		this.min = min;
		return;
	}

	/**
	 * Sets maximal range value
	 * @param max new maximal range value
	 */
	public void setMax(double max) {
		this.max = max;
		return;
	}

	/**
	 * Gets minimum range value
	 * @return current minimal range value
	 */
	public double getMin() {
		return min;
	}

	/**
	 * Gets maximum range value
	 * @return current maximum range value
	 */
	public double getMax() {
		return max;
	}

	/**
	 * @see DocumentChangeListener#documentChanged(DocumentChangeEvent)
	 */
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
			if (isOutOfRange(Double.parseDouble(text))) {
				String string_err = Messages.getString(strings[0]);

				if (event.getDocument() != null
						&& (event.getDocument() instanceof IntegerDocument || event
								.getDocument() instanceof RangedLongDocument)) {
					string_err = MessageFormat.format(string_err, text, String
							.valueOf(Math.round(min)), String.valueOf(Math
							.round(max)));

				}

				string_err = MessageFormat.format(string_err, text, String
						.valueOf(min), String.valueOf(max));
				throw new ValidationException(string_err);
			}
		} catch (NumberFormatException e) {
			throw new ValidationException();
		}

		return;
	}

	/*
	 * This method listen for properties changes. 
	 */
	public void propertyChange(PropertyChangeEvent event) {
		String property = event.getPropertyName();

		if (!(event.getNewValue() instanceof Double))
			return;

		double value = ((Double) event.getNewValue()).doubleValue();

		if (strings[2].equals(property))
			min = value;
		else if (strings[1].equals(property))
			max = value;

		return;
	}

	/**
	 * Checks if number is out of range.
	 * @param value number which range is to be checked
	 * @return <code>true</code> if out of range <code>false</code> if not.
	 */
	protected boolean isOutOfRange(double value) {
		if (value < min)
			return true;

		if (value > max)
			return true;

		return false;
	}

}
