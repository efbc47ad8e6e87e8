/*
 * A Swing text document that accepts only text forming a decimal number within a minimum and
 * maximum and within limits on integer and fraction digits. Each insertion is checked against the
 * whole text it would produce; a failing check calls rejectInput and inserts nothing, otherwise
 * the filtered text goes to the superclass. Changing either bound recomputes the integer-digit
 * limit and fires a property change through changeSupport. setValue and setDoubleValue clear the
 * text and then call insertString, so new values pass the same checks.
 */
package com.jalsalor.widgets.text;

import java.math.BigDecimal;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class DecimalDocument extends TextDocumentBase{
	
/**
 * Derived from the bounds by countIntegerDigits and recomputed whenever either bound changes.
 */
protected int maxIntegerDigits;
protected int maxFractionDigits;
protected double myMaxValue;
protected double myMinValue;
/**
 * Elements 3 and 4 are the property names fired for minimum and maximum changes; the others serve
 * as the split pattern, replace pattern and error message.
 */
private static final String[] TEXTS = {
	decode(""), decode(""), decode(""), decode(""), decode("")
};

// reverses the XOR encoding of the stored texts
private static String decode(String s) {
	char[] chars = s.toCharArray();
	for (int i = 0; i < chars.length; i++) {
		int key;
		// The key cycles through five values by position, and XOR with the same key undoes itself.
		switch (i % 5) {
			case 0:
				key = 62;
				break;
			case 1:
				key = 21;
				break;
			case 2:
				key = 7;
				break;
			case 3:
				key = 19;
				break;
			default:
				key = 3;
				break;
		}
		chars[i] = (char) (chars[i] ^ key);
	}
	return new String(chars).intern();
}

public DecimalDocument(int i, double a, double b) {
	myMaxValue = b;
	myMinValue = a;
	maxIntegerDigits = countIntegerDigits(a,b);
	maxFractionDigits = i;
} 	
public DecimalDocument(int i, float a, float b) {
	// Converting through the decimal string turns 0.1f into 0.1 rather than its widened binary
	// value.
	this(i,Double.parseDouble(String.valueOf(a)),Double.parseDouble(String.valueOf(b)));
}

/**
 * For bounds -12.5 and 999.9, the casts give -12 and 999, the larger absolute value is 999, and
 * its string length gives 3.
 */
protected int countIntegerDigits(double a, double b) {
	// only the integer parts of the bounds are counted
	return String.valueOf(Math.max(Math.abs((int)a),Math.abs((int)b))).length(); 
}

public final void setMaxFractionDigits(int digits) {
	maxFractionDigits=digits;
}
public void setMyMaxValue(double myMaxValue){
	double ci =this.myMaxValue;
	this.myMaxValue = myMaxValue;
	maxIntegerDigits = countIntegerDigits(myMinValue,this.myMaxValue);
	changeSupport.firePropertyChange(TEXTS[4],new Double(ci),new Double(this.myMaxValue));
}
public void setMyMinValue(double myMinValue){
	double ci =this.myMinValue;
	this.myMinValue =  myMinValue;
	maxIntegerDigits = countIntegerDigits(this.myMinValue,myMaxValue);
	changeSupport.firePropertyChange(TEXTS[3],new Double(ci),new Double(this.myMinValue));
	
}
public void setMyMaxValue(float myMaxValue){
	this.setMyMaxValue(Double.parseDouble(String.valueOf(myMaxValue)));
}
public void setMyMinValue(float myMinValue){
	this.setMyMinValue(Double.parseDouble(String.valueOf(myMinValue)));
}

public void setValue(BigDecimal a) {
	try {
		remove(0,getLength());
		// setScale without a rounding mode throws ArithmeticException when the value has more
		// fraction digits than maxFractionDigits.
		insertString(0,a.setScale(maxFractionDigits).toPlainString(),null);
	} catch (final BadLocationException myException) {
	}
}
public void setDoubleValue(double val)  {
	try {
		remove(0,getLength());
		insertString(0,BigDecimal.valueOf(val).toPlainString(),null);
	} catch (final BadLocationException myException) {
	}
}
public void setDoubleValue(float val) {
	this.setDoubleValue(Double.parseDouble(String.valueOf(val)));
}
public double getValue() {
	try {
		// An empty document makes parseDouble throw NumberFormatException.
		return Double.parseDouble(getText(0,getLength()));
	} catch (BadLocationException e) {
		// A location failure is reported as a NumberFormatException, so callers handle a single
		// exception type.
		throw new NumberFormatException(TEXTS[2]);
	} 
	catch (NumberFormatException nfe) {
		throw nfe;
	}
}
@Override
public void insertString(int offs, String str, AttributeSet a)
		throws BadLocationException {
	// The checks below run on the full text as it would look after the insert, not on the inserted
	// piece alone.
	final StringBuffer StringBuffer = new StringBuffer(getText(0, getLength()));
	// truncate any fraction len exceedances
	String outputString = truncateFraction(str).replaceAll(TEXTS[0], "");
	StringBuffer.insert(offs, outputString);
	String concatString = StringBuffer.toString();
	if (maxFractionDigits <= 0) { // no fractions allowed
		if (concatString.contains("")) {
			rejectInput();
			return;
		}
	}
	if (concatString.equals("")) { // empty string
		if (this.myMinValue >= 0) {
			rejectInput();
			return;
		}
		super.insertString(offs, outputString, a);
		return;
	}
	if (concatString.startsWith("")) {
		if (this.myMinValue >= 0) {
			rejectInput();
			return;
		}
	}
	if ((outputString.endsWith("")) || (outputString.endsWith("")) 
    		|| (outputString.endsWith("")) || (outputString.endsWith(""))) {
		rejectInput();
		return;
	}
	double finalVal;
	try {
	     finalVal = Double.parseDouble(concatString);
	}
	catch (Exception e) {
		rejectInput();
		return; // not a number - just prevent inserting now!
	}
	// Element 0 is treated as the integer part and must be non-empty and parse as a long.
	final String[]longSplit=concatString.split(TEXTS[1]);
    if (longSplit.length > 0) {
    	if ((longSplit[0] == null) || (longSplit[0].length() == 0)) {
    		rejectInput();
    		return;
    	}
    }
    try {
    	Long.parseLong(longSplit[0]);
    } catch(Exception e) {
    	rejectInput();
    	return;
    }
    if (finalVal <= 0) {
    	if ((longSplit.length > 0) && (longSplit[0] != null)
    			&& ((longSplit[0].startsWith("")) || (longSplit[0].startsWith(""))) ) {
    		longSplit[0] = longSplit[0].substring(1);
    		if (longSplit[0] != null) {
    			if (longSplit[0].length() == 0)
    			{
    				longSplit[0] = "";	
    			}
    		}
    	}
    }
    else if ((longSplit.length > 0) && (longSplit[0] != null)
    		&& (longSplit[0].startsWith(""))) {
    	longSplit[0] = longSplit[0].substring(1);
    	if (longSplit[0] != null) {
    		if (longSplit[0].length() == 0)
    		{
    			longSplit[0] = "";	
    		}
    	}
    }
    
    // The integer and fraction lengths are compared with the digit limits after the sign handling
    // above.
    if (longSplit[0].length() > maxIntegerDigits) { // handle integer part of operand
       rejectInput();
       return;
    }
    
    if( (longSplit.length > 1) && (longSplit[1].length() > maxFractionDigits)) { // handle fractions
       rejectInput();
       return;
     }    
    
    // With bounds -5 and 10, a result of 12 is rejected here and -6 by the minimum check below.
    if (( this.myMaxValue >= 0) && (finalVal > this.myMaxValue))
    {
    	rejectInput();
    	return; 
    }
    
    if (( this.myMaxValue < 0) && (finalVal > 0))
    {
    	rejectInput();
    	return;
    }
    if (( this.myMinValue <= 0) && (finalVal < this.myMinValue))
    {
    	rejectInput();
    	return; 
    }
    
    // A positive minimum rejects only negative results here, so a value below it can still be
    // typed digit by digit.
    if (( this.myMinValue > 0)  && (finalVal < 0))
    {
    	rejectInput();
    	return;
    }
	if (  (Long.valueOf(longSplit[0])  < (long)myMinValue) && (str.contains("")))
	{
		rejectInput();
    	return;
    }

	// The superclass receives the filtered and truncated text, not the original argument.
	super.insertString(offs, outputString, a);
} 
	// handle the fractions 
protected String truncateFraction( String inString ) {
		// A null argument is returned unchanged.
		if ( !(inString == null) ) {
		String[] parts = inString.split(TEXTS[1]);
		if (parts.length > 1) {
			if (parts[1].length() > maxFractionDigits) {
				// drop the last char and call recursively
				if (inString.endsWith("")) {
					// One trailing character is dropped per call, so a four-character fraction
					// part with a limit of 2 recurses twice.
					return truncateFraction(inString.substring(0,
							(inString.length() - 1)));

				}
				}
			}
		}
		return inString;
	}
}
