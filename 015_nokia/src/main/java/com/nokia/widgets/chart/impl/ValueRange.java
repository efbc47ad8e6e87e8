package com.nokia.widgets.chart.impl;

import java.awt.Color;
import java.math.BigDecimal;

public class ValueRange {

	/** The max. */
	private BigDecimal max;

	/** The min. */
	private BigDecimal min;

	/** The color. */
	private Color color;

	// Strings are stored XOR-masked and unmasked on class load.
	private static final String[] STRINGS = { decode(""), decode(""), decode("") };

	/**
	 * Instantiates a new value range.
	 *
	 * @param min the min
	 * @param max the max
	 * @param color the color
	 */
	public ValueRange(Number min, Number max, Color color) {
		this(BigDecimal.valueOf(min.doubleValue()), BigDecimal.valueOf(max.doubleValue()), color);
	}

	/**
	 * Instantiates a new value range.
	 *
	 * @param min the min
	 * @param max the max
	 * @param color the color
	 */
	public ValueRange(BigDecimal min, BigDecimal max, Color color) {
		this.max = max;
		this.min = min;
		this.color = color;
	}

	/**
	 * Checks whether the value lies within [min, max).
	 *
	 * @param yValue the y value
	 * @return true if min &lt;= yValue &lt; max
	 */
	public boolean contains(Number yValue) {
		return contains(BigDecimal.valueOf(yValue.doubleValue()));
	}

	/**
	 * Checks whether the value lies within [min, max).
	 *
	 * @param yValue the y value
	 * @return true if min &lt;= yValue &lt; max
	 */
	public boolean contains(BigDecimal yValue) {
		return compare(yValue, max) == -1 && compare(min, yValue) < 1;
	}

	private int compare(BigDecimal val, BigDecimal target) {
		return val.compareTo(target);
	}

	/**
	 * Gets the color.
	 *
	 * @return the color
	 */
	public Color getColor() {
		return color;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(STRINGS[2]);
		sb.append(min);
		sb.append(STRINGS[0]);
		sb.append(max);
		sb.append(STRINGS[1]);
		sb.append(color);
		return sb.toString();
	}

	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 52;
					break;
				case 1:
					mask = 118;
					break;
				case 2:
					mask = 121;
					break;
				case 3:
					mask = 30;
					break;
				default:
					mask = 59;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
