package com.nokia.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * <p>
 * Document class accepting only correct numeric input. Take care that the user typing
 * does not cause number to exceeds the given limits.
 * Document intended to use with TextField component.
 * </p>
 */
public class IntegerDocument extends DocumentBase {

    /**
     * This is the number of digits in the larger absolute bound, without a sign.
     */
    protected int myMaxDigits;
    protected int myMaxValue;
    protected int myMinValue;

    /**
     * Customized IntegerDocument taking minimum and maximum values
     *
     * @param minValue Minimum value allowed
     * @param maxValue Maximum value allowed
     */
    public IntegerDocument(int minValue, int maxValue) {
        myMaxValue = maxValue;
        myMinValue = minValue;
        // The arguments are passed in the opposite order to the parameter names, which has no
        // effect because the calculation is symmetric.
        myMaxDigits = calculateMaxDigits(myMaxValue, myMinValue);
    }

    /**
     * Set the maximum allowed value
     */
    public void setMaxValue(int maxValue) {
        int oldMax = myMaxValue;
        myMaxValue = maxValue;
        myMaxDigits = calculateMaxDigits(myMaxValue, myMinValue);
        // The event fires only after the fields are updated, so listeners such as
        // NumberRangeValidator read the new bound.
        mySupport.firePropertyChange("maxValue", oldMax, myMaxValue);
    }

    /**
     * Set the minimum allowed value
     */
    public void setMinValue(int minValue) {
        int oldMin = myMinValue;
        myMinValue = minValue;
        myMaxDigits = calculateMaxDigits(myMaxValue, myMinValue);
        mySupport.firePropertyChange("minValue", oldMin, myMinValue);
    }

    /**
     * This method will replace the content with new value in a safe manner. If value is
     * outside the range of allowed values, it will not be inserted.
     *
     * @param newValue
     */
    public void setValue(int newValue) {
        try {
            // If the new value is rejected by insertString, the document is left empty.
            remove(0, getLength());
            insertString(0, String.valueOf(newValue), null);
        } catch (BadLocationException e) { //this case should never happen
        }
    }

    /**
     * Returns the value defined in the document
     * @return the current value
     */
    public int getValue() {
        try {
            return Integer.parseInt(getText(0, getLength()));
        } catch (BadLocationException e) {
            // A BadLocationException is reported as a NumberFormatException so callers handle a
            // single type. An empty document also ends up here.
            throw new NumberFormatException("Parsing to ineger failed to BadLocationException");
        } catch (NumberFormatException nfe) {
            throw nfe;
        }
    }

    /**
     * Calculates the maximum digits value that can be inserted into the document.
     * @param minValue
     * @param maxValue
     * @return
     */
    protected int calculateMaxDigits(int minValue, int maxValue) {
        // This is the digits in the bigger absolute value
        int bigger = Math.max(Math.abs(minValue), Math.abs(maxValue));
        // For example, min -500 and max 99 give 500, which is 3 digits.
        return String.valueOf(bigger).length();
    }

    /**
     * Non-number values are not acceptable. Values larger of smaller than the allowed
     * limits are also discarded.
     */
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        // The whole resulting text is validated, not just the inserted piece.
        StringBuffer buff = new StringBuffer(getText(0, getLength()));
        String total = buff.insert(offset, str).toString();

        // A lone minus sign is kept as a partial entry, but only when negative values are allowed.
        if (!total.equals("-")) {
            if ((total.startsWith("-") && myMinValue >= 0)) {
                notifyError();
                return;
            } else if (total.startsWith("+")) {
                notifyError();
                return;
            } else {
                int value = 0;
                try {
                    value = Integer.parseInt(total);
                } catch (NumberFormatException nfe) {
                    notifyError();
                    return;
                }

                // The sign is removed so the length check counts digits only.
                if (value < 0) {    //take off minus sign
                    total = total.substring(1);
                }

                // The final clause covers single-digit ranges: with 3..9, typing "1" is refused.
                // With a multi-digit range such as 10..99, a "1" is let through on the way to
                // "15".
                if (total.length() > myMaxDigits ||
                    (myMaxValue >= 0 && value > myMaxValue) ||
                    (myMaxValue < 0 && value >= 0) ||
                    (myMinValue <= 0 && value < myMinValue) ||
                    (myMinValue > 0 &&  value <= 0) ||
                    (myMaxDigits == 1 && myMinValue >= 0 && value < myMinValue)) {
                    {
                        notifyError();
                        return;
                    }
                }
            }
        } else if(myMinValue >= 0){
            notifyError();
            return;
        }

        super.insertString(offset, str, attr);
    }
}
