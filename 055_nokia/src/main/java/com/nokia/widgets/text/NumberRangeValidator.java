package com.nokia.widgets.text;

import com.nokia.widgets.util.WidgetResources;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.text.BadLocationException;

/**
 * <p/>
 * This class implements the PValidationListener interface and can be added as
 * a validation listener for PTextField. This validation listener will restrict the input
 * between Range provided, in the PTextField to predefined Double values between the range.
 *
 *
 * </p>
 */
public class NumberRangeValidator implements PValidationListener,
        PropertyChangeListener {

    /**
     * Both initial values are overwritten by the only constructor.
     */
    private double myMinValue = Double.MIN_VALUE;
    private double myMaxValue = Double.MAX_VALUE;

    /**
     * Constructs a NumberRangeValidator object with specified values.
     *
     * @param minValue Sets value for the MinimumValue of the RangeValidator
     * @param maxValue Sets value for the MaximumValue of the RangeValidator
     */

    public NumberRangeValidator(double minValue, double maxValue) {
        myMinValue = minValue;
        myMaxValue = maxValue;

    }
    /**
     * Allows to set minValue for this validation class.
     *
     * @param minValue Sets  minimum value for the RangeValidator
     */

    public void setMinValue(double minValue) {
        myMinValue = minValue;
    }

    /**
     * Allows to set maxValue for this validation class.
     *
     * @param maxValue Sets  maximum value for the RangeValidator
     */

    public void setMaxValue(double maxValue) {
        myMaxValue = maxValue;
    }

    /**
     * Returns minValue set for the RangeValidator.
     *
     * @return the minValue
     */

    public double getMinValue() {
        return myMinValue;
    }

    /**
     * Returns maxValue set for the RangeValidator.
     *
     * @return the maxValue
     */

    public double getMaxValue() {
        return myMaxValue;
    }

    /**
     * This method validates the PValidationEvent. If the given event is invalid it will throw the
     * PValidationException with suitable exception message.
     * This method will get the text from the validation event document and will check
     * validity of this text. If text is invalid, PValidationException will be thrown.
     *
     * @param e The validation event that needs to be validated.
     * @throws PValidationException if the given event is invalid.
     */
    public void validate(PValidationEvent e) throws PValidationException {
        String strText = "";
        try {
            strText = e.getDocument().getText(0, e.getDocument().getLength());
        } catch (BadLocationException ble) {
            // Internal error - this should never happen
            throw new PValidationException();
        }

        // Blank or whitespace-only text always passes.
        if (strText.trim().length() == 0) {
            // This validator should have no effect if the text is empty
            return;
        }

        try {
            // Double.parseDouble ignores surrounding whitespace and accepts exponent forms such as
            // "1e3".
            double number = Double.parseDouble(strText);
            if (isNumberOutOfRange(number)) {
                String message = WidgetResources.getString("OutOfRange_Text");
                // For integer and long documents the bounds are rounded, so the message shows "10"
                // rather than "10.0".
                if (e.getDocument() != null && (e.getDocument() instanceof IntegerDocument || e.getDocument() instanceof LongDocument)) {
                    message = MessageFormat.format(message, strText, String.valueOf(Math.round(myMinValue)), String.valueOf(Math.round(myMaxValue)));
                }
                // For integer and long documents the placeholders were already filled above, so
                // this pass only affects messages for other documents.
                message = MessageFormat.format(message, strText, String.valueOf(myMinValue), String.valueOf(myMaxValue));
                throw new PValidationException(message);
            }
        } catch (NumberFormatException ex) {
            throw new PValidationException();
        }
    }

    /**
     * This method will listen to property change and will change the min and max values accordingly
     *
     * @param evt The property change event.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        Object value = evt.getNewValue();
        // The property names match those fired by IntegerDocument and LongDocument, so registering
        // this validator on such a document keeps its range in step.
        if (value instanceof Number) {
            // Converting a long above 2^53 to double can lose precision.
            Double newValue = Double.valueOf(((Number) value).doubleValue());
            if ("minValue".equals(propertyName)) {
                myMinValue = newValue.doubleValue();
            } else if ("maxValue".equals(propertyName)) {
                myMaxValue = newValue.doubleValue();
            }
        }
    }

    /**
     * Tests if the given number is outside the range defined by this validator
     *
     * @param number The number to test.
     * @return true if number is outside the range.
     */
    protected boolean isNumberOutOfRange(double number) {
        // Both bounds are inclusive; with 1..10, both 1 and 10 pass.
        return (number < myMinValue || number > myMaxValue);
    }
}
