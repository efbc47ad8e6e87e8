/*
 * Document that accepts an edit only if the resulting text forms a long within the configured
 * bounds. insertString builds the would-be text and checks its sign, full-width characters,
 * parsing, digit count and range, then either inserts it or calls notifyError. The digit limit is
 * recomputed whenever a bound changes. Bound changes are fired as "minValue" and "maxValue"
 * property changes, the names NumberRangeValidator.propertyChange reacts to.
 */
package com.nokia.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * <p>
 * The long number document. This is useful, for example, when creating 
 * formatted text fields that allow only long value entry. 
 * </p>
 */
public class LongDocument extends DocumentBase {

	protected int   myMaxDigits;
	protected long    myMaxValue;
	protected long    myMinValue;
	protected boolean myAcceptFullwidthCharacters;
	
	/**
	 * Constructor. 
	 * 
	 */
	public LongDocument(long minValue, long maxValue) {
		this(minValue, maxValue, true);
	}

	/**
	 * Constructor.
	 *
	 */
	public LongDocument(long minValue, long maxValue, boolean acceptFullwidthCharacters) {
		super();
		myAcceptFullwidthCharacters = acceptFullwidthCharacters;
		myMaxValue = maxValue;
		myMinValue = minValue;
		// Argument order does not matter here, since calculateMaxDigits uses the larger absolute
		// value of the two.
		myMaxDigits = calculateMaxDigits(myMaxValue, myMinValue);
	}

	/**
	 * Sets the maximum possible long value.  
	 * 
	 */ 
	public void setMaxValue(long maxValue) {
		long oldMax = myMaxValue;
		myMaxValue = maxValue;
		myMaxDigits = calculateMaxDigits(myMaxValue, myMinValue);
		// Fired after the digit limit is updated, so listeners see a consistent document.
		mySupport.firePropertyChange("maxValue", oldMax, myMaxValue);
	}

	/**
	 * Sets the minimum possible long value.  
	 * 
	 */ 
	public void setMinValue(long minValue) {
		long oldMin = myMinValue;
		myMinValue = minValue;
		myMaxDigits = calculateMaxDigits(myMaxValue, myMinValue);
		mySupport.firePropertyChange("minValue", oldMin, myMinValue);
	}
	
	/** 
	 * Sets the entered long value.  
	 * 
	 */
	public void setValue(long newValue) {
		try {
			// The new text goes through insertString's checks; if it is rejected, the document is
			// left empty.
			remove(0, getLength());
			insertString(0, String.valueOf(newValue), null);
		}
		catch (BadLocationException e) {}
	}
	
	/** 
	 * Returns the long value.  
	 * 
	 */
	public long getValue() {
		try {
			// Empty text or a lone "-" throws NumberFormatException.
			return Long.parseLong(getText(0, getLength()));
		} catch (BadLocationException e) {
			throw new NumberFormatException("Parsing to long failed to BadLocationException");
		} catch (NumberFormatException ex) {
			throw ex;
		}
	}
	
	/** 
	 * The internal API.  
	 * 
	 */
	protected int calculateMaxDigits(long minValue, long maxValue) {
		// Example: min -500 and max 99 give 500, so three digits are allowed, not counting the
		// sign.
		long bigger = Math.max(Math.abs(minValue), Math.abs(maxValue));
		return String.valueOf(bigger).length();
	}
	
	/** 
	 * The internal API.  
	 * 
	 */
	public void insertString(int offs, String str, AttributeSet attrs) throws BadLocationException { 
		StringBuffer builder = new StringBuffer(getText(0, getLength()));
	    String total = builder.insert(offs,  str).toString();
	    
	    // first special case
	    if (total.equals("-")) {
	    	// A lone "-" cannot be parsed, so it is accepted here as the start of a negative
	    	// number, but only when negatives are in range.
	    	if (myMinValue < 0) {
	    		super.insertString(offs, str, attrs);
	    		return;
	    	}
			notifyError();
			return;
	    }
	    
	    // second special case
	    if (total.startsWith("-")) {
	    	if (myMinValue >= 0) {
				notifyError();
				return;
	    	}
	    }

	    // Long.parseLong accepts Unicode digits, so full-width digits would parse; this check is
	    // what rejects them when they are disabled.
	    if (!myAcceptFullwidthCharacters && hasFullWidthChar(total)) {
			notifyError();
			return;
	    }
    	
    	long value;
    	try {
    		value = Long.parseLong(total);
    	}
    	catch (NumberFormatException e) {
			notifyError();
			return;
    	}
    	
	    // cut off "-" symbol
	    if (value < 0) {
	    	// Drops the sign so only digits are counted; "-500" becomes "500", length 3.
	    	total = total.substring(1);
	    }
	    
	    // verify
		if (total.length() > myMaxDigits
				|| (myMaxValue >= 0 && value > myMaxValue)
				|| (myMaxValue <  0 && value >= 0)
				|| (myMinValue <= 0 && value < myMinValue)
				|| (myMinValue >  0 && value <= 0) ) {
			// With a positive minimum, only values of zero or below are rejected here. So with min
			// 10, a partial entry "7" is accepted on the way to "75". A minimum of zero or below
			// is enforced strictly.
			notifyError();
			return;
		}
	    super.insertString(offs, str, attrs); 
	}

	/** 
	 * The internal API.  
	 * 
	 */
	private boolean hasFullWidthChar(String strValue) {
		char [] chars = strValue.toCharArray();
		for (char ch : chars) {
			// Treats any char whose high byte is 0xFF as full-width, which covers the U+FF00 to
			// U+FFFF block.
			if ((ch & 0xFF00) == 0xFF00) return true;
		}
		return false;
	}

}
