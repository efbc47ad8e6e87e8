/*
 * Validation listener that throws PValidationException when the document's number lies outside the
 * inclusive range [min, max]. The exception carries a localized message filled with the text and
 * both bounds. Blank text passes. Text that NumberUtils.isNumeric rejects is reported as out of
 * range too. Bounds come from the constructor, the setters, or "minValue"/"maxValue" property
 * change events such as those LongDocument fires.
 */
package com.nokia.widgets.text;

import com.nokia.widgets.text.utils.NumberUtils;
import com.nokia.widgets.util.WidgetResources;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

/**
 * <p>
 * The numeric range validator. This validator should be added to instances of
 * <code>PTextField</code> and checks if number built from the entered string
 * belongs to valid range.
 * </p>
 */
public class NumberRangeValidator implements PValidationListener, PropertyChangeListener {
	
	/**
	 * The only constructor overwrites both defaults.
	 */
	private double myMinValue = Double.MIN_VALUE;
	private double myMaxValue = Double.MAX_VALUE;
	
	public NumberRangeValidator(double minValue, double maxValue) {
		myMinValue = minValue;
		myMaxValue = maxValue;
	}
	
	public void setMinValue(double minValue) {
		myMinValue = minValue;
	}
	
	public void setMaxValue(double maxValue) {
		myMaxValue = maxValue;
	}
	
	public double getMinValue() {
		return myMinValue;
	}
	
	public double getMaxValue() {
		return myMaxValue;
	}
	
	/**
	 * The API for <code>PValidationListener</code>.
	 * 
	 */
	public void validate(PValidationEvent e) throws PValidationException {
		
	    String strText = "";
        try {
            strText = e.getDocument().getText(0, e.getDocument().getLength());
        } catch(BadLocationException ble) {
            throw new PValidationException();
        }
   
	    // Blank or whitespace-only text is accepted without any range check.
	    if (strText.trim().length() == 0) return;
		
		try {
			if (isNumberOutOfRange(strText)) {
				String message = WidgetResources.getString("OutOfRange_Text");
				if (e.getDocument() != null && 
						(e.getDocument() instanceof IntegerDocument || e.getDocument() instanceof LongDocument)) {
					// Integer and long documents show rounded bounds, for example "1" and "100"
					// rather than "1.0" and "100.0". The later format call finds no placeholders
					// left to fill, provided the entered text contains none.
					message = MessageFormat.format(message, strText, String.valueOf(Math.round(myMinValue)), String.valueOf(Math.round(myMaxValue)));
				}
				message = MessageFormat.format(message, strText, String.valueOf(myMinValue), String.valueOf(myMaxValue));
				throw new PValidationException(message);
			}
			
        } catch(NumberFormatException ex) {
            throw new PValidationException();
        }
	}

	/**
	 * The API for <code>PropertyChangeListener</code>.
	 * 
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();
		Object value = evt.getNewValue();
		// Non-numeric new values are ignored; Integer or Long values are widened to double.
		if (value instanceof Number) {
			Double newValue = ((Number) value).doubleValue();
			if ("minValue".equals(propertyName)) {
				myMinValue = newValue;
			} else if ("maxValue".equals(propertyName)) {
				myMaxValue = newValue;
			}
		}
	}

	/**
	 * The internal API.
	 * 
	 */
	protected boolean isNumberOutOfRange(String strText) {
		if (NumberUtils.isNumeric(strText.trim())) {
			// Bounds are inclusive; with min 1 and max 10, "10" passes and "10.5" fails.
			double number = Double.parseDouble(strText);
			return (number < myMinValue || number > myMaxValue);
		}
		// Non-numeric text counts as out of range, so it gets the out-of-range message.
		return true;
	}
	
	
}
