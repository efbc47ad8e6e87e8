/*
 * Restricts a text document to an integer between a minimum and a maximum. Each insertion is
 * checked against the whole text it would produce, in this order: parsing, then digit count, then
 * range. An insertion that fails any check calls notifyError and leaves the text unchanged. The
 * bounds setters recompute the digit limit so it keeps matching the bounds.
 */
package com.nokia.em.poseidon.widgets.uicl.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

	public class IntegerDocument extends DocumentBase 
	{
		/**
		 * Digit count of the larger bound magnitude, without a minus sign; for bounds -50 and 200
		 * it is 3.
		 */
		protected int myMaxDigits;
		protected int myMaxValue;
		protected int myMinValue;
		private static final String message = "".intern();
		
		public IntegerDocument(int minValue, int maxValue) 
		{
		    super();
		    myMaxValue = maxValue;
		    myMinValue = minValue;
		    myMaxDigits = calculateMaxDigits(myMaxValue, myMinValue);
		}
		
		public void setMaxValue(int maxValue) 
		{
		    myMaxValue = maxValue;
		    myMaxDigits = calculateMaxDigits(myMaxValue, myMinValue);
		}
		
		public void setMinValue(int minValue) 
		{
		    myMinValue = minValue;
		    myMaxDigits = calculateMaxDigits(myMaxValue, myMinValue);
		}
		
		public void setValue(int value) 
		{
			try
			{
				// The replacement goes through insertString, so a value outside the bounds leaves
				// the document empty; location errors are ignored.
				remove(0, getLength());
				insertString(0, String.valueOf(value), null);
			}
			catch (BadLocationException e){}
		}
		
		public int getValue() 
		{
			int retValue;
			try
			{
				// Empty text makes parseInt throw NumberFormatException, which reaches the caller.
				retValue = Integer.parseInt(getText(0, getLength()));
			}
			catch (BadLocationException e)
			{
				 throw new NumberFormatException(message);
			}
			catch (NumberFormatException e)
			{
				throw e;
			}
			return retValue;
		}
		
		protected int calculateMaxDigits(int maxValue, int minValue) 
		{
		    return String.valueOf(Math.max(Math.abs(maxValue), Math.abs(minValue))).length();
		}
		
		public void insertString(int location, String str, AttributeSet structure)
		throws BadLocationException 
		{
			int value;
			// The insertion is applied to a copy of the current text, so every check sees the full
			// result rather than the fragment alone.
			StringBuilder line = new StringBuilder(getText(0, getLength()));
		    line.insert(location, str);
		    String temp = line.toString();
		    boolean isValidString = temp.equals("");		    
		    if (!isValidString)
		    {
		    	try
		    	{
		    		value = Integer.parseInt(temp);
		    	}
		    	catch (NumberFormatException e)
		    	{
		    		notifyError();
		            return;		    		
		    	}
		    	// The minus sign is stripped so only digits count toward myMaxDigits.
		    	if(value < 0){
		    		temp = temp.substring(1);
		    	}
		    	if (temp.length() > myMaxDigits)
		    	{
		    		notifyError();
		    		return;
		    	}
		    	// Values on the near side of zero pass: with a minimum of 5, typing "1" is
		    	// accepted so that "12" can follow, and with a maximum of -5 only non-negative
		    	// values are refused.
		    	if ((myMaxValue >= 0 && value > myMaxValue) || (myMaxValue < 0 && value >= 0) || (myMinValue <= 0 && value < myMinValue) || (myMinValue > 0 && value <= 0))
		    	{
		    		notifyError();
		    		return;
		    	}
		    	else
		    	{
		    		super.insertString(location, str, structure);
		    	}
		        
		    }
		    
		    else
		    {
		    	// The proposed text is empty only when an empty string goes into an empty
		    	// document; that passes only with a negative minimum.
		    	if (myMinValue < 0)
		    	{
		    		super.insertString(location, str, structure);
		    	}
		    	else
		    	{
		    		notifyError();
		    	}
		    	
		    }
		}
	}
