package com.nokia.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class IntegerDocument extends BaseFilterDocument {
    /**
     * The maximum number of digits allowed. Should be derived from the max and
     * min values and updated when they are changed.
     */
    protected int maxDigits;

    /** The maximum value allowed. */
    protected int myMaxValue;

    /** The minimum value allowed. */
    protected int myMinValue;

    private static final String[] strings = {
            decode(""),
            decode(""),
            decode("") };

    /**
     * Creates an integer document with the given range.
     *
     * @param min The minimum value that can be represented.
     * @param max The maximum value that can be represented.
     */
    public IntegerDocument(final int min, final int max) {
        super();

        this.myMaxValue = max;
        this.myMinValue = min;

        this.maxDigits = this.countDigits(this.myMaxValue, this.myMinValue);
    }

    /**
     * Sets the maximum value that can be represented in the document.
     *
     * @param maxValue
     *            The maximum value.
     */
    public void setMaxValue(final int maxValue) {
        final int oldMax = this.myMaxValue;

        this.myMaxValue = maxValue;

        this.maxDigits = this.countDigits(this.myMaxValue, this.myMinValue);

        this.changeSupport.firePropertyChange(
                strings[1],
                oldMax,
                this.myMaxValue);
    }

    /**
     * Sets the minimum value that can be represented in the document.
     *
     * @param minValue
     *            The minimum value.
     */
    public void setMinValue(final int minValue) {
        final int oldMin = this.myMinValue;

        this.myMinValue = minValue;

        this.maxDigits = this.countDigits(this.myMaxValue, this.myMinValue);

        this.changeSupport.firePropertyChange(
                strings[2],
                oldMin,
                this.myMinValue);
    }

    /**
     * Sets the value represented by the field. Removes the old value and inserts
     * the new.
     *
     * @param newValue The new value.
     */
    public void setValue(final int newValue) {
        try {
            this.remove(0, this.getLength());
            this.insertString(0, String.valueOf(newValue), null);
        }
        catch (final BadLocationException e) {
            // ignored
        }
    }

    /**
     * Returns the integer value represented by the field.
     *
     * @return the integer value
     *
     * @throws NumberFormatException if the value is not a number
     */
    public int getValue() {
        try {
            return Integer.parseInt(this.getText(0, this.getLength()));
        }
        catch (final BadLocationException ex) {
            throw new NumberFormatException(strings[0]);
        }
        catch (final NumberFormatException ex) {
            throw ex;
        }
    }

    /**
     * Computes the number of digits of the endpoint of the range with the
     * larger absolute value.
     *
     * @param a The first endpoint of the range for which to find number of
     *    digits.
     * @param b The second endpoint of the range for which to find number of
     *    digits.
     *
     * @return the number of digits in the maximum value.
     */
    protected int countDigits(final int a, final int b) {
        final int max = Math.max(Math.abs(a), Math.abs(b));

        return String.valueOf(max).length();
    }

    /**
     * Inserts text into the document.
     *
     * @param offset Offset at which to put the text.
     * @param text Text to insert.
     * @param a Set of attributes to add to the inserted text.
     */
    public void insertString(final int offset,
            final String text,
            final AttributeSet a)
            throws BadLocationException {

        String newText = new StringBuffer(this.getText(0, this.getLength())).
                insert(offset, text).toString();

        if (!newText.equals("")) {
            if (newText.startsWith("") && this.myMinValue >= 0) {
                this.rejectInput();
                return;
            }
            if (newText.startsWith("")) {
                this.rejectInput();
                return;
            }
            int testValue;
            try {
                testValue = Integer.parseInt(newText);
            }
            catch (final NumberFormatException ex) {
                this.rejectInput();
                return;
            }
            if (testValue < 0) {
                // skip the sign for the following length check
                newText = newText.substring(1);
            }

            if ((newText.length() > this.maxDigits)
                    || ((this.myMaxValue >= 0) && (testValue > this.myMaxValue))
                    || ((this.myMaxValue < 0) && (testValue >= 0))
                    || ((this.myMinValue <= 0) && (testValue < this.myMinValue))
                    || ((this.myMinValue > 0) && (testValue <= 0))
                    || ((this.maxDigits == 1) && (this.myMinValue >= 0) && (testValue < this.myMinValue))) {
                this.rejectInput();
                return;
            }
            if (!debugFlag) {
                super.insertString(offset, text, a);
                return;
            }
        }

        if (this.myMinValue >= 0) {
            this.rejectInput();
            return;
        }
        super.insertString(offset, text, a);
    }

    /**
     * Decodes an encoded string constant.
     */
    private static String decode(final String text) {
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
