package com.nokia.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * <p/>
 * Document class accepting only correct numeric input. Take care that the user typing
 * does not cause number to exceeds the given limits. Will be used with TextField
 * </p>
 */
public class LongDocument extends DocumentBase {

    protected long myMaxValue;
    protected long myMinValue;
    protected int myMaxDigits;
    /**
     * When false, input containing any character in the U+FF00 to U+FFFF range is refused.
     */
    protected boolean myAcceptFullwidthCharacters;

    /**
     * Customized LongDocument taking minimum and maximum values
     * <p/>
     *
     * @param minValue Minimum value allowed
     * @param maxValue Maximum value allowed
     */
    public LongDocument(long minValue, long maxValue) {
        // By default, full-width characters are accepted.
        this(minValue, maxValue, true);
    }

    /**
     * Customized LongDocument taking minimum and maximum values
     * <p/>
     *
     * @param minValue Minimum value allowed
     * @param maxValue Maximum value allowed
     * @param acceptFullwidthCharacters <code>true</code> if full width characters
     *                                  should be accepted in the input. <code>false</code>
     *                                  if they are not allowed and input containing them
     *                                  are rejected.
     */
    public LongDocument(long minValue, long maxValue, boolean acceptFullwidthCharacters) {
        myAcceptFullwidthCharacters = acceptFullwidthCharacters;
        myMaxValue = maxValue;
        myMinValue = minValue;
        // The digit limit comes from the larger absolute bound and ignores any sign.
        myMaxDigits = calculateMaxDigits(myMaxValue, myMinValue);
    }

    /**
     * Set the maximum allowed value
     */
    public void setMaxValue(long maxValue) {
        long oldMax = myMaxValue;
        myMaxValue = maxValue;
        myMaxDigits = calculateMaxDigits(myMaxValue, myMinValue);
        // The event fires after the fields are updated, so listeners read the new bound.
        mySupport.firePropertyChange("maxValue", oldMax, myMaxValue);
    }

    /**
     * Set the minimum allowed value
     */
    public void setMinValue(long minValue) {
        long oldMin = myMinValue;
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
    public void setValue(long newValue) {
        try {
            remove(0, getLength());
            // If the value is rejected, the document stays empty.
            insertString(0, String.valueOf(newValue), null);
        } catch (BadLocationException e) { //this case should never happen
        }
    }

    /**
     * Returns the value defined in the document.
     *
     * @return the current value
     */
    public long getValue() {
        try {
            return Long.parseLong(getText(0, getLength()));
        } catch (BadLocationException e) {
            throw new NumberFormatException("Parsing to long failed to BadLocationException");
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
    protected int calculateMaxDigits(long minValue, long maxValue) {
        // This is the digits in the bigger absolute value
        long bigger = Math.max(Math.abs(minValue), Math.abs(maxValue));
        // For example, min -1000 and max 50 give 1000, which is 4 digits.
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

        // A lone minus sign is allowed as a partial entry only when negatives are permitted.
        if (!total.equals("-")) {
            // A leading plus is not refused here; Long.parseLong accepts it.
            if ((total.startsWith("-") && myMinValue >= 0)) {
                notifyError();
                return;
            } else {
                long value = 0;
                // do not accept full width characters if so configured
                // (eg. 1. minus sign + 2. numbers [0-9] )
                if (!myAcceptFullwidthCharacters && hasFullWidthChar(total)) {
                    notifyError();
                    return;
                }
                try {
                    value = Long.parseLong(total);
                } catch (NumberFormatException nfe) {
                    notifyError();
                    return;
                }   

                if (value < 0) {    //take off minus sign
                    // The sign is removed so the length check counts digits only.
                    total = total.substring(1);
                }

                // No per-keystroke minimum check is made for positive ranges; with 10..99, "1" can
                // be typed on the way to "15".
                if (total.length() > myMaxDigits ||
                        (myMaxValue >= 0 && value > myMaxValue) ||
                        (myMaxValue < 0 && value >= 0) ||
                        (myMinValue <= 0 && value < myMinValue) ||
                        (myMinValue > 0 && value <= 0)) {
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

    private boolean hasFullWidthChar(String strValue) {
        for (char c : strValue.toCharArray()) {
            // The mask tests the high byte, so any character in U+FF00 to U+FFFF counts, including
            // full-width digits and the full-width minus sign.
            if ((c & 0xFF00) == 0xFF00)
                return true;
        }
        return false;
    }
}
