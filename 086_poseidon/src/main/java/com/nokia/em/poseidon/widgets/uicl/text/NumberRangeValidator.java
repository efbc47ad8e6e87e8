/*
 * Validation listener that accepts a document's text when it is blank or parses as a double within
 * inclusive bounds, and otherwise throws PValidationException. The setters change the bounds used
 * by later validations.
 */
package com.nokia.em.poseidon.widgets.uicl.text;

import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;

import javax.swing.text.BadLocationException;

	public class NumberRangeValidator implements PValidationListener
	{
		private double minValue = Double.MIN_VALUE;
		private double maxValue = Double.MAX_VALUE;
		
		public NumberRangeValidator(double minValue, double maxValue)
		{
			this.minValue = minValue;
			this.maxValue = maxValue;
		}
		
		public void setMinValue(double minValue)
		{
			this.minValue = minValue;
		}
		
		public void setMaxValue(double maxValue)
		{
			this.maxValue = maxValue;
		}
		
		
		public double getMinValue()
		{
			return minValue;
		}
		
		public double getMaxValue()
		{
			return maxValue;
		}
		
		public void validate(PValidationEvent e) throws PValidationException
		{
			String currentText;
			try 
			{
				currentText = e.getDocument().getText(0, e.getDocument().getLength());
			} 
			catch (BadLocationException e1) 
			{
				//should never happen
				throw new PValidationException();	
			}
			// Text made only of whitespace counts as no input and passes.
			if(currentText.trim().length()==0) 
			{
				return; //no input is valid
			}
			
			try 
			{
				double value = Double.parseDouble(currentText);
				// Bounds are inclusive: with 0 and 10, "10" passes and "10.5" fails.
				if (value < minValue || value > maxValue)
				{
					throw new PValidationException();
				}
			} 
			catch (NumberFormatException e1) 
			{
				// Text that cannot be parsed, such as "1,5", fails the same way as an out-of-range
				// value.
				throw new PValidationException();	
			}
		}
	}
