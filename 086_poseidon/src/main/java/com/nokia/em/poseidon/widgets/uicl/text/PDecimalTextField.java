/*
 * Text field for decimal numbers with an integer-part width, a decimal count and a value range.
 * DecimalDocument filters each insertion by allowed characters, sign position, dot count and
 * length. It also rejects insertions whose leading text parses above a positive maximum. With
 * flashing enabled, rejections and truncations flash the field. Separately, a NumberRangeValidator
 * registered as a validation listener checks the whole text against both bounds, and the bounds
 * setters update it along with the fields.
 */
package com.nokia.em.poseidon.widgets.uicl.text;

import com.nokia.widgets.text.PTextField;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

	public class PDecimalTextField extends PTextField
	{
		/**
		 * Width of the digits before the dot; a dot and the decimals add maxDecims + 1 to the
		 * allowed length.
		 */
		private int maxChars = 3;
		private int maxDecims = 1;
		private double maxValue;
		private double minValue;
		private boolean useRedFlash;
		private NumberRangeValidator rangeValidator;
		
		public PDecimalTextField(int mChars, int mDecims, double minValue, double maxValue)
		{
			maxChars = mChars;
			maxDecims = mDecims;
			this.maxValue = maxValue;
			this.minValue = minValue;
			rangeValidator = new NumberRangeValidator(minValue, maxValue);
			addValidationListener(rangeValidator);
		}
		
		public PDecimalTextField(int mChars, int mDecims, double min, double max, boolean redEnabled)
		{
			this(mChars, mDecims, min, max);
			useRedFlash = redEnabled;
		}
		
		public PDecimalTextField(int initialWidth, int numOfDecimals) 
		{
			super();
			maxChars = initialWidth;
			// At least one decimal place is kept, so 0 becomes 1.
			maxDecims = Math.max(numOfDecimals, 1);
			setDocument (createDefaultModel());
		}
	

		public PDecimalTextField(int initialWidth) 
		{
			super();
			setMaxChars(initialWidth);
			setMaxDecims(1);
			setDocument (createDefaultModel());
		}
		
		public PDecimalTextField() 
		{
			super();
			setDocument(createDefaultModel());
		}
		
		public final void setMaxChars(int val) 
		{
			maxChars = val;
		}
		
		public final void setMaxDecims(int val) 
		{
			maxDecims = val;
		}
		
		public void setMaxValue(double maxValue)
		{
			this.maxValue = maxValue;
			rangeValidator.setMaxValue(maxValue);
		}
		
		public void setMinValue(double minValue)
		{
			this.minValue = minValue;
			rangeValidator.setMinValue(minValue);
		}
		
		public void setUseRedFlash(boolean useRedFlash)
		{
			this.useRedFlash = useRedFlash;
		}
		
		public int getMaxChars() 
		{
			return maxChars;
		}
		
		public int getMaxDecims() 
		{
			return maxDecims;
		}
			
		public double getMaxValue()
		{
			return maxValue;
		}
		
		public double getMinValue()
		{
			return minValue;
		}
		
		public boolean getUseRedFlash()
		{
			return useRedFlash;
		}
		
		protected Document createDefaultModel()
		{
			return new DecimalDocument();
		}	
		
		/**
		 * Removes the current range validator before registering a new one built from the stored
		 * bounds, so repeated calls leave only one registered.
		 */
		public void addDefaultValidator()
		{
			if(rangeValidator!=null)
			{
				removeValidationListener(rangeValidator);
			}
			rangeValidator = new NumberRangeValidator(minValue, maxValue);
			addValidationListener(rangeValidator);
		}
		
		public final class DecimalDocument extends PlainDocument
		{
			public void insertString(int position, String value, AttributeSet set) throws BadLocationException 
			{
				boolean flashed = false;
				// Any character other than a digit, '.' or '-' rejects the whole insertion, not
				// just that character.
				for (int i = 0; i < value.length(); i++)
					if (!(Character.isDigit(value.charAt(i)) || value.charAt(i) == '.' || value.charAt(i) == '-'))
					{
						if (useRedFlash)
							flashField();
						return;
					}
				
				int dotPos = value.indexOf(".");
				int diiPos = value.indexOf("-");
				if (value.length() > 0)
				{
					int docLength = super.getLength();
					// With text "12.5" the dot is at 2, so 4 - 2 = 2 exceeds one allowed decimal
					// and further typing after the dot is refused.
					int docDotPos = super.getText(0, docLength).indexOf(".");
					if (docLength > 0 && diiPos > -1) // A negative sign can only be typed into an empty field.
					{
						if (useRedFlash)
							flashField();
						return;
					}
					if ( diiPos>-1 && minValue>=0) // Don't allow negative signs if min value does not allow negative numbers.
					{
						if (useRedFlash)
							flashField();
						return;
					}
					// Reject a second '.' and further decimals once the decimals are full.
					if (docDotPos > -1 && (dotPos > -1 || (position > docDotPos && docLength - docDotPos > maxDecims)))
					{
						if (useRedFlash)
							flashField();
						return;
					}
				}

				int maxLength = 0;
				// With no dot in the insertion, the limit is maxChars unless the text already has
				// one: maxChars 3 and maxDecims 1 allow "123", or "123.4" at 5 characters.
				if (dotPos <= -1)
				{
					maxLength = getText(0, getLength()).indexOf(".") > -1 ? PDecimalTextField.this.maxChars + PDecimalTextField.this.maxDecims + 1 : PDecimalTextField.this.maxChars;
				}
				else	// value already contains a '.' character.
				{
					maxLength = PDecimalTextField.this.maxChars + PDecimalTextField.this.maxDecims + 1;
				}
				
				String combinedTextBox=null;
				double num;
				// A leading minus sign adds one to the limit so it doesn't use up a digit, whether
				// it is already present or being typed into an empty field.
				if (super.getLength()>0 && getText(0, getLength()).startsWith("-")){
					maxLength+=1;
					if (value.length()+getLength() > maxLength)
					{
						value = value.substring(0, maxLength - getLength());
						// The flashed flag stops a second flash when the truncated text is then
						// rejected by the range check.
						if (useRedFlash) { flashField(); flashed = true; }
					}
					// Only the text before the insertion point plus the new text is parsed, so
					// text after the caret takes no part in the range check.
					combinedTextBox=super.getText(0, position)+value;
				}
				else if (getLength()==0){
					if (value.startsWith("-")){
						maxLength+=1;
					}
					if (value.length()+getLength() > maxLength)
					{
						value = value.substring(0, maxLength - getLength());
						if (useRedFlash) { flashField(); flashed = true; }
					}
					combinedTextBox=super.getText(0, position)+value;
				} else {
					if (value.length()+getLength() > maxLength)
					{
						value = value.substring(0, maxLength - getLength());
						if (useRedFlash) { flashField(); flashed = true; }
					}
					combinedTextBox=super.getText(0, position)+value;
				}
				try {
					num = Double.parseDouble(combinedTextBox);
					// Only a positive maximum is enforced here, and the minimum not at all; with
					// maxValue 100, typing "5" after "12" gives 125 and is refused.
					if (maxValue>0){
						if ( num>maxValue){
							if (useRedFlash && !flashed)
								flashField();
							return;			
						}
					}
				} catch (NumberFormatException e) {
					// Text that is not yet a number is inserted without the range check.
				}
				super.insertString(position, value, set);
			}
		}
	}
