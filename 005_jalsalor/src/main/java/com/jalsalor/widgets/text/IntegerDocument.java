package com.jalsalor.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * A document that only accepts integer entry.
 */
public class IntegerDocument extends TextDocumentBase {
 private static final String[] STRINGS;
    /** The maximum value allowed. */
    protected int myMaxValue;

    /** The minimum value allowed. */
    protected int myMinValue;

    /** The maximum digits allowable. */
    protected int maxDigits;

    /**
     * Constructs an <code>IntegerDocument</code> whose max value is set to
     * <code>max</code> and whose min value is set to <code>min</code>.
     */
    public IntegerDocument(final int min, final int max) {
        myMaxValue = max;
        myMinValue = min;
        maxDigits = computeDigits(myMaxValue, myMinValue);
    }

    /**
     * Insert a string into the document.
     * 
     * @param offset
     *            The offset into the document where the text should be inserted
     * @param str
     *            The text to insert
     * @param attr
     *            The style to apply to the text, or <code>null</code>.
     */
    @Override
    public void insertString(final int offset, final String str,
            final AttributeSet attr) throws BadLocationException {
        String value = new StringBuffer(getText(0, getLength())).insert(offset,
                str).toString();

        try {
            if (value.equals("")) {
                if (myMinValue >= 0) {
                    this.invalidEdit();
                    return;
                }
                super.insertString(offset, str, attr);
                return;
            }

            if (value.startsWith("")) {
                this.invalidEdit();
                return;
            }

            try {
                Integer.parseInt(value);
            } catch (final NumberFormatException n) {
                this.invalidEdit();
                return;
            }

            int intValue = Integer.parseInt(value);

            if (intValue < 0) {
                value = value.substring(1);
            }

            if (value.length() > this.maxDigits) {
                this.invalidEdit();
            } else if ((myMaxValue >= 0) && (intValue > myMaxValue)) {
                this.invalidEdit();
            } else if ((myMaxValue < 0) && (intValue >= 0)) {
                this.invalidEdit();

            } else if ((myMinValue <= 0) && (intValue < myMinValue)) {
                this.invalidEdit();
            } else if ((myMinValue > 0) && (intValue <= 0)) {
                this.invalidEdit();
            } else if ((this.maxDigits == 1) && (myMinValue >= 0)
                    && (intValue < myMinValue)) {
                this.invalidEdit();
            } else {
                super.insertString(offset, str, attr);
            }

        } catch (final NumberFormatException n) {
            throw n;
        }
    }

    /**
     * Sets the maximum value of the integer range.
     * 
     * @param max
     *            the maximum value
     */
    public void setMaxValue(final int max) {
        int oldMaxValue = myMaxValue;
        this.myMaxValue = max;
        maxDigits = computeDigits(myMaxValue, myMinValue);
        changeSupport.firePropertyChange(STRINGS[0], oldMaxValue, myMaxValue);
    }

    /**
     * Sets the minimum value of the integer range.
     * 
     * @param min
     *            the minimum value
     */
    public void setMinValue(final int min) {
        int oldMinValue = myMinValue;
        this.myMinValue = min;
        maxDigits = computeDigits(myMaxValue, myMinValue);
        changeSupport.firePropertyChange(STRINGS[2], oldMinValue, myMinValue);
    }

    /**
     * Sets the integer value.
     * 
     * @param integerValue
     *            the integer value
     */
    public void setIntValue(final int integerValue) {
        try {
            this.remove(0, getLength());
            this.insertString(0, String.valueOf(integerValue), null);
        } catch (final BadLocationException ble) {

        }
    }

    /**
     * Returns the integer value.
     * 
     * @return the integer value.
     */
    public int getIntValue() {
        try {
            return Integer.parseInt(this.getText(0, getLength()));
        } catch (final BadLocationException ble) {
            throw new NumberFormatException(STRINGS[1]);
        } catch (final NumberFormatException n) {
            throw n;
        }
    }

    /**
     * Computes the number of digits for the given values.
     * 
     * @return the number of digits.
     */
    protected int computeDigits(final int max, final int min) {
        return String.valueOf(Math.max(Math.abs(max), Math.abs(min))).length();
    }

    // Decodes the string table with a repeating five-value XOR key.
    static {
        String[] table = new String[3];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int stage = -1;
        decode: while (true) {
            int currentStage = stage;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int slot = position;
                    while (true) {
                        char c = work[slot];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 59;
                                break;
                            case 1:
                                key = 118;
                                break;
                            case 2:
                                key = 31;
                                break;
                            case 3:
                                key = 77;
                                break;
                            default:
                                key = 102;
                                break;
                        }
                        work[slot] = (char) (c ^ key);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        slot = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= position) {
                    String value = new String(buffer).intern();
                    switch (currentStage) {
                        case 0:
                            target[index] = value;
                            target = table;
                            index = 2;
                            encoded = "";
                            stage = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            STRINGS = table;
                            break decode;
                        default:
                            target[index] = value;
                            target = table;
                            index = 1;
                            encoded = "";
                            stage = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }
}
