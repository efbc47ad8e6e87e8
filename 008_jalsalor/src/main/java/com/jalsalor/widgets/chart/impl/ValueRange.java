/*
 * Holds a numeric range with a color and treats values from lower up to, but not including, upper
 * as inside. All comparisons use BigDecimal, and Number inputs are converted through their double
 * value.
 */
package com.jalsalor.widgets.chart.impl;

import java.awt.Color;
import java.math.BigDecimal;

public class ValueRange {

	private static final String[] LABELS;
	static {

		String[] labels = new String [ 3 ];
		for ( int idx = 0; idx < labels.length; idx++ ) {

			char[] chars = "".toCharArray ( );
			int pos = 0;

			do {
				int key;
				switch ( pos % 5 ) {
				case 0: key = 45; break;
				case 1: key = 8; break;
				case 2: key = 123; break;
				case 3: key = 27; break;
				default: key = 118; break;
				}
				chars [ pos ] = (char) ( chars [ pos ] ^ key );
				pos++;
			} while ( pos < chars.length );

			labels [ idx ] = new String ( chars ).intern ( );
		}
		LABELS = labels;
	}

	private BigDecimal upper;
	private BigDecimal lower;
	private Color color;

	public ValueRange( Number min, Number max, Color color ) {

		// BigDecimal.valueOf uses the double's decimal text, so 0.1 stays exactly 0.1; a null min
		// or max throws NullPointerException.
		this ( BigDecimal.valueOf(min.doubleValue()), BigDecimal.valueOf(max.doubleValue()), color );

	}

	public ValueRange( BigDecimal min, BigDecimal max, Color color ) {

		this.upper = max;
		this.lower = min;
		this.color = color;
	}

	public boolean containsNumber( Number number ) {

		return containsDecimal( BigDecimal.valueOf(number.doubleValue() ) );
	}

	public boolean containsDecimal( BigDecimal decimal ) {

		// For the range 10 to 20, 10 is inside and 20 is not; compareTo ignores scale, so 20.00 is
		// also outside.
		return compareValues( decimal, upper ) == -1
				&& compareValues( lower, decimal) < 1;
	}

	private int compareValues( BigDecimal d1, BigDecimal d2 ) {

		return d1.compareTo( d2 );
	}

  public Color getColor ( ) {
    return color;
  }

  @Override
  public String toString() {
    // The labels are used in the order 0, 2, 1 around lower, upper and color.
    return LABELS[0] + lower + LABELS[2] + upper + LABELS[1] + color;
  }
}
