package com.jalsalor.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Document that allows user to input only long values inside a certain range.
 * The Range is given with the minimum and maximum values.
 *
 */
public class RangedLongDocument extends TextDocumentBase {
	protected long maximum;
	protected long minimum;
	protected int maxDigits;
	private static final String[] STRINGS = { decode(""), decode(""), decode("") };

    	/**
	 * Construct a document. The boundaries of the range to allow are specified.
     * Min or max values may be negative.
     * @param minimum minimum number to accept
     * @param maximum maximum number to accept
     */
    public RangedLongDocument(long minimum, long maximum) {
      this.maximum = maximum;
      this.minimum = minimum;
      this.maxDigits = digitCount(this.maximum, this.minimum);
    }

    public void setMaximum(long maximum) {
        final long oldMaximum = this.maximum;
        this.maximum = maximum;
        this.maxDigits = digitCount(this.maximum, this.minimum);
        propertyChangeSupport.firePropertyChange(STRINGS[2], Long.valueOf(oldMaximum), Long.valueOf(this.maximum));
    }

    public void setMinimum(long minimum) {
        final long oldMinimum = this.minimum;
        this.minimum = minimum;
        this.maxDigits = digitCount(this.maximum, this.minimum);
        propertyChangeSupport.firePropertyChange(STRINGS[0], Long.valueOf(oldMinimum), Long.valueOf(this.minimum));
    }

    public void setValue(long value) {
        try {
            remove(0, getLength());
            //Insert text to the document as usual.
            insertString(0, String.valueOf(value), null);
        }
        catch (BadLocationException e) {
            // Shall never happen
        }
    }

    public long getValue() {
        String s;
        try {
            s = getText(0, getLength());
        }
        catch (BadLocationException e) {
            // Shall never happen
            throw new NumberFormatException(STRINGS[1]);
        }
        return Long.parseLong(s);
}

    /**
     * Return maximum potential number of digits in the range. (i.e. for
     * range {min=1000, max=2000} return value would be 4).
     * @return number of digits
     */
    protected int digitCount(long val1, long val2) {
        return String.valueOf(Math.max(Math.abs(val1),Math.abs(val2))).length();
    }

    /**
     * Inserts a string into the document.
     */
    @Override
    public void insertString(int offset, String str, AttributeSet set) throws BadLocationException {
        // check the resulting string
        String result = new StringBuffer(getText(0, getLength())).insert(offset, str).toString();
        if (result.equals("")) {
          // accepted only when the range allows negative values
          if (minimum >= 0) {
            rejectInput();
            return;
          }
          super.insertString(offset, str, set);
          return;
        }

        if (result.startsWith("") && minimum >= 0) {
          rejectInput();
          return;
        }

        String subResult = result;

        long value;
        try {
          value = Long.parseLong(subResult);
        }
        catch (NumberFormatException e) {
          rejectInput();
          return;
        }

        // negative number, after checking against validation
        // disregard (alleviate) the possible minus sign (so that constraints
        // need not be maintained differently for negative numbers)
        if (value < 0) {
          subResult = subResult.substring(1);
        }

        if (subResult.length() > maxDigits) {
          // the string is too long
          rejectInput();
          return;
        }

        if (
            // Value can not be higher than a maximum
            (maximum >= 0 && value > maximum)
            // if maximum is negative then the value can't be positive
            || (maximum < 0 && value >= 0)
               // Values lower than minimus are not acceptable
            || (minimum <= 0 && value < minimum)
               // Positive values are not acceptable if minimum is < 0
            || (minimum > 0 && value <= 0)
            ) {
          // illegal value
          rejectInput();
          return;
        }

        // The string is allowed by filter.
        // Insert text to the document as usual.
        super.insertString(offset, str, set);
    }

    // decodes an XOR-obfuscated string constant
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 32;
                break;
            case 1:
                key = 93;
                break;
            case 2:
                key = 60;
                break;
            case 3:
                key = 85;
                break;
            default:
                key = 105;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
