package com.nokia.widgets.text;

import java.math.BigDecimal;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Class that is able to validate the decimal input based before 
 * reaching any listener.
 */
public class DecimalDocument extends DocumentBase {
	
	/**
	 * Builds the new text document allowing only decimal data to be added.
	 * @param decimals decimals allowed
	 * @param minValue minimal value
	 * @param maxValue maximal value
	 */
	public DecimalDocument(int decimals, double minValue, double maxValue) {
		
		super();
		myMaxValue = maxValue;
		myMinValue = minValue;
		maxDigits = countDigits(myMinValue, myMaxValue);
		this.decimals = decimals;	
		
	}
	
	/**
	 * Builds the new text document allowing only decimal data to be added.
	 * @param decimals decimals allowed
	 * @param minValue minimal value
	 * @param maxValue maximal value
	 */
	public DecimalDocument(int decimals, float minValue, float maxValue) {
		
		this(decimals, Double.parseDouble(String.valueOf(minValue)), Double.parseDouble(String.valueOf(maxValue)));
		
	}
	
	
	
	/**
	 * Counts the required amount
	 * of digits to represent maximal
	 * value absolute value
	 * @param minValue minimal value
	 * @param maxValue maximal value
	 * @return number of digits
	 */
	protected int countDigits(double minValue, double maxValue) {
		
		int maxValueInt = Math.abs((int) minValue);
		int minValueInt = Math.abs((int) maxValue);
		
		String valueAsText = String.valueOf(Math.max(minValueInt, maxValueInt));
		
		return valueAsText.length();
		
	}
	
	/**
	 * Sets the number of decimals
	 * allowed (0 = can change only
	 * integers)
	 * @param decimals decimals
	 */
	public final void setDecimals(int decimals) {
		
		this.decimals = decimals;
		
	}
	
	/**
	 * Sets the new maximal value 
	 * @param value maximal value to set
	 */
	public void setMaxValue(double value) {
		
		double old = myMaxValue;
		myMaxValue = value;
		maxDigits = countDigits(myMinValue, myMaxValue);
		mySupport.firePropertyChange(strings[1], new Double(old), new Double(myMaxValue));
		
	}
	
	/**
	 * Sets the new minimal value
	 * @param value the new minimal value
	 */
	public void setMinValue(double value) {
	
		double old = myMinValue;
		myMinValue = value;
		maxDigits = countDigits(myMinValue, myMaxValue);
		mySupport.firePropertyChange(strings[0], new Double(old), new Double(myMinValue));
		
	}
	
	/**
	 * Sets the new maximal value 
	 * @param max maximal value to set
	 */
	public void setMaxValue(float max) {
		
		setMaxValue(Double.parseDouble(String.valueOf(max)));
		
	}
	
	/**
	 * Sets the new minimal value
	 * @param value the new minimal value
	 */
	public void setMinValue(float value) {
	
		setMinValue(Double.parseDouble(String.valueOf(value)));
		
	}
	
	
	/**
	 * Sets the scaled content of text field
	 * @param value value to set
	 */
	public void setScaledValue(BigDecimal value) {
		
		try {
			
		    remove(0, getLength());
		    insertString(0, value.setScale(decimals).toPlainString(), null);
			
		} catch (BadLocationException ex) {
			
			
			
		}
		
	}
	
	/**
	 * Sets the value of text field
	 * @param value the value to set
	 */
	public void setValue(double value) {
		
		try {
			
		    remove(0, getLength());
		    insertString(0, BigDecimal.valueOf(value).toPlainString(), null);
			
		} catch (BadLocationException ex) {
			
			
			
		}
		
	}
	
	
	/**
	 * Sets the value of text field
	 * @param value the value to set
	 */
	public void setValue(BigDecimal value) {
		try {
		    remove(0, getLength());
		    insertString(0, value.setScale(decimals, java.math.RoundingMode.HALF_UP).toPlainString(), null);
		} catch (BadLocationException ex) {
		}
	}

	/**
	 * Sets the value of text field
	 * @param value the value to set
	 */
	public void setValue(float value) {
		
		setValue(Double.parseDouble(String.valueOf(value)));
		
	}
	
	
	/**
	 * Gets the value of this object
	 * as a double number
	 * @return number represented by string
	 */
	public double getValue() {
		
		String value;
		try {
			
			value = this.getText(0, getLength());
			return Double.parseDouble(value);
			
		} catch (BadLocationException e) {

			throw new NumberFormatException(strings[5]);
			
		} catch (NumberFormatException ex) {
			
			throw ex;
			
		}
		
	}
	
	@Override
	public void insertString(int offset, String str, AttributeSet attrs)
			throws BadLocationException {
		
		StringBuffer buffer = new StringBuffer(this.getText(0, getLength()));
	
		//Truncate the surplus decimals, then strip the filtered characters
		String finalString = truncateDecimals(str).replaceAll(strings[2], "");
		
		
		buffer.insert(offset, finalString);
		String input = buffer.toString();
		
		
		//Reject the input when no decimals are allowed
		if (decimals <= 0 && input.contains("")){
			
			notifyError();
			return;
			
		}
		
		if (input.equals("")){
			
			if (myMinValue >= 0){
				
				notifyError();
				return;
				
			}
			
			super.insertString(offset, finalString, attrs);
			return;
			
		} else if (input.startsWith("") && myMinValue >= 0){
			
			notifyError();
			return;
			
		}
		
		if (finalString.endsWith("") || finalString.endsWith("")
				|| finalString.endsWith("") || finalString.endsWith("")){
			
			notifyError();
			return;
			
		}
		
		
		
		//if something has been already entered
		double currentValue = 0;
		//If currently entered value was non-numerical attempt
		try {
			
			currentValue = Double.parseDouble(input);
			
		} catch (Exception ex) {
			
			notifyError();
			return;
			
		}
		
		String[] partedValue = input.split(strings[3]);
		
		if (!((partedValue.length > 0) && (partedValue[0] != null))) {

			notifyError();
			return;

		}
		
		try
		{
			Long.parseLong(partedValue[0]);
		}
		catch (Exception ex)
		{
			notifyError();
			return;
		}
		
		//Strip a leading prefix from the whole part before its digits are counted
		if (currentValue <= 0){
			
			if ((partedValue.length > 0) && (partedValue[0] != null)
					&& (partedValue[0].startsWith("") || partedValue[0].startsWith(""))){
				
				partedValue[0] = partedValue[0].substring(1);
				
				if ((partedValue[0] != null) && (partedValue[0].length() == 0)){
					
					partedValue[0] = "";
					
				}
				
			}
			
		} else if ((partedValue.length > 0) && (partedValue[0] != null) && partedValue[0].startsWith("")){
			
			partedValue[0] = partedValue[0].substring(1);
			
			if ((partedValue[0] != null) && (partedValue[0].length() == 0)){
				
				partedValue[0] = "";
				
			}
			
		}
		
		//Check whether the currently entered string after inserting fits the limit of whole
		//accepted digits.
		if (partedValue[0].length() > maxDigits){
			
			notifyError();
			return;
			
		}
		
		if ((partedValue.length > 1)){
			
			//Validate the decimals as well
			if (partedValue[1].length() > decimals){
				
				notifyError();
				return;
			
			}
			
		}
		
		if (myMaxValue >= 0){
			
			if (currentValue > myMaxValue){
							
				notifyError();
				return;
				
			}
			
		} else if ((myMaxValue < 0) && (currentValue > 0)){
			
			notifyError();
			return;
		}
		
		if (myMinValue <= 0){
			
			if (currentValue < myMinValue){
								
				notifyError();
				return;
				
			}
			
		} else if ((myMinValue > 0) && (currentValue < 0)){
			
			notifyError();
			return;
		
		}
		
		if (Long.valueOf(partedValue[0]) < (long) myMinValue){
			
			if (str.contains("")){
										
				notifyError();
				return;
				
			}
			
		}
		
		super.insertString(offset, finalString, attrs);
		
	}

	
	
	/**
	 * Splits the string into parts separated
	 * by the decimal separator; if the decimal part is longer
	 * than what is accepted, truncate the number
	 * so that it fits what is accepted by current
	 * scale
	 * @param input string to split
	 * @return truncated string
	 */
	protected String truncateDecimals(String input) {
		
		if (input != null)
		{
			String[] partedValue = input.split(strings[4]);
			
			if (partedValue.length > 1){

				if (partedValue[1].length() > decimals){
				
					if (input.endsWith("")){
						
						return truncateDecimals(input.substring(0, input.length() - 1));
						
					}
					
				}
				
			}
		}
		return input;
		
	}	
	
	/**
	 * Amount of decimals allowed
	 */
	protected int decimals;
	
	
	/**
	 * Maximal value allowed to input
	 */
	protected double myMaxValue;
	
	/**
	 * Minimal value allowed to input
	 */
	protected double myMinValue;
	
	/**
	 * Amount of digits allowed to put in
	 */
	protected int maxDigits;
	
	private static final String[] strings = new String[] {"qnjrgrpnr", "pnaGlclqgl", "kh", "k", "h", "qgrw kutvt qhwnterqe"};
	
}
