/*
 * Holds a number as text and vets each insertion against a limit on integer digits, a limit on
 * decimal digits and a minimum and maximum. The integer-digit limit is derived from the bounds and
 * recomputed whenever either bound changes, so the setters keep the limit and the bounds
 * consistent. setValue replaces the content through insertString, so it is subject to the same
 * checks. getValue parses the current text and reports failures as NumberFormatException.
 */
package com.nokia.em.poseidon.widgets.uicl.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class DecimalDocument extends DocumentBase {
	protected int myMaxIntDigits;

	protected int myMaxDecimDigits;

	protected double myMaxValue;

	protected double myMinValue;

	public DecimalDocument(int maxDecims, double minValue, double maxValue) {

		this.myMaxValue = maxValue;
		this.myMinValue = minValue;

		this.myMaxIntDigits = calculateMaxIntDigits(this.myMinValue, this.myMaxValue);

		this.myMaxDecimDigits = maxDecims;

	}

	public DecimalDocument(int maxDecims, float minValue, float maxValue) {
		// Going through the float's String form makes the double equal the decimal that the float
		// prints as, e.g. 0.1f becomes 0.1 rather than 0.10000000149011612.
		this(maxDecims, Double.parseDouble(String.valueOf(minValue)), Double.parseDouble(String.valueOf(maxValue)));
	}

	protected int calculateMaxIntDigits(double min, double max) {
		// Uses the larger absolute integer part of the two bounds: min -250.7 and max 99 truncate
		// to -250 and 99, giving "250" and a limit of 3; the minus sign is not counted.
		return String.valueOf(Math.max(Math.abs((int) min), Math.abs((int) max))).length();
	}

	final public void setMaxDecims(int maxDecims) {
		this.myMaxDecimDigits = maxDecims;
	}

	public void setMaxValue(double maxValue) {
		this.myMaxValue = maxValue;
		this.myMaxIntDigits = this.calculateMaxIntDigits(this.myMinValue, this.myMaxValue);
	}

	public void setMinValue(double minValue) {
		this.myMinValue = minValue;
		this.myMaxIntDigits = this.calculateMaxIntDigits(this.myMinValue, this.myMaxValue);
	}

	public void setMaxValue(float maxValue) {
		this.setMaxValue(Double.parseDouble(String.valueOf(maxValue)));
	}

	public void setMinValue(float minValue) {
		this.setMinValue(Double.parseDouble(String.valueOf(minValue)));
	}

	public void setValue(double value) {
		try {
			this.remove(0, this.getLength());
			// String.valueOf(double) always writes a fractional part, e.g. 5 becomes "5.0", which
			// uses one decimal digit, and very large or small values use exponent form such as
			// "1.0E7".
			this.insertString(0, String.valueOf(value), null);
		}
		catch (BadLocationException ble) {

		}
	}

	public void setValue(float value) {
		this.setValue(Double.parseDouble(String.valueOf(value)));
	}

	public double getValue() {
		try {
			String value = getText(0, this.getLength());

			return Double.parseDouble(value);

		}
		catch (BadLocationException ble) {
			throw new NumberFormatException(stringTable[0]);
		}
		catch (NumberFormatException ex) {

			// Empty or partial text such as "-" reaches the caller as this unchanged
			// NumberFormatException.
			throw ex;
		}
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		// the whole text as it would look after the insertion
		String newStr = new StringBuilder(getText(0, this.getLength())).insert(offs, str).toString();
		// The would-be text is empty only when an empty string is inserted into an empty document.
		boolean isEmpty = newStr.equals("");

		// an empty text is accepted only when negative values are allowed
		if (isEmpty) {
			if (myMinValue < 0) {
				super.insertString(offs, str, a);
			}
			else {
				this.notifyError();
			}
			return;
		}

		if (newStr.endsWith("")) {
			this.notifyError();
			return;
		}

		if (newStr.endsWith("")) {
			this.notifyError();
			return;
		}

		// we don't accept strings that we cannot parse into numeric values
		double numericVal;
		try {
			numericVal = Double.parseDouble(newStr);
		}
		catch (Exception e) {
			this.notifyError();
			return;
		}

		// we don't accept strings whose integer part or decimal part
		// is longer than what we set up
		String[] numericValues = newStr.split(stringTable[1]);

		if (numericVal < 0) {
			// Drops the leading minus so that only digits are compared with the integer limit,
			// e.g. "-12.5" is counted as "12".
			numericValues[0] = numericValues[0].substring(1);
		}

		if (numericValues[0].length() > myMaxIntDigits) {
			this.notifyError();
			return;
		}

		// Decimal digits are checked only when the split produced a fractional piece.
		if (numericValues.length > 1 && numericValues[1].length() > myMaxDecimDigits) {
			this.notifyError();
			return;
		}

		// we don't accept values above the maximum
		if (myMaxValue >= 0 && numericVal > myMaxValue) {
			this.notifyError();
			return;
		}

		if (myMaxValue < 0 && numericVal > 0) {
			this.notifyError();
			return;
		}

		// we don't accept values below the minimum
		if (myMinValue <= 0 && numericVal < myMinValue) {
			this.notifyError();
			return;
		}

		if (myMinValue > 0 && numericVal < 0) {
			this.notifyError();
			return;
		}

		super.insertString(offs, str, a);
	}

	private static final String[] stringTable;

	static {
		String[] s = new String[2];
		s[0] = decode("");
		s[1] = decode("");
		stringTable = s;
	}

	/**
	 * XORs each character with one of five keys chosen by position modulo 5, then interns the
	 * result.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 107;
					break;
				case 1:
					key = 5;
					break;
				case 2:
					key = 122;
					break;
				case 3:
					key = 63;
					break;
				default:
					key = 34;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
