/*
 * A Swing text document that holds one decimal number and checks every insertion against
 * digit-count limits and a minimum and maximum, refusing edits that fail. Constructors and bound
 * setters store the bounds and derive the integer-digit limit from them, and the bound setters
 * also fire property changes through changeSupport. setValue clears the text and calls the
 * overridden insertString, so values set in code pass the same checks as typed input. getValue
 * parses the current text back into a double.
 */
package com.nokia.widgets.text;

import java.math.BigDecimal;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class DecimalDocument extends BaseDocument {

    /**
     * Derived from the bounds by maxDigitCount and recomputed whenever either bound changes.
     */
    protected int maxIntegerDigits;
    protected int maxFractionDigits;

    /**
     * The sign of each bound picks which range test insertString applies.
     */
    protected double myMaxValue, myMinValue;

    // Literal table, decoded once when the class is loaded.
    private static final String[] STRINGS;

    static {
        final String[] encoded = { "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    public DecimalDocument(final int maxFractionDigits, final double myMinValue, final double myMaxValue) {
        this.myMaxValue = myMaxValue;
        this.myMinValue = myMinValue;
        // Example: min -12.5 and max 999.9 truncate to -12 and 999, the larger absolute value is
        // 999, and "999" gives 3 digits.
        this.maxIntegerDigits = maxDigitCount(this.myMinValue, this.myMaxValue);
        this.maxFractionDigits = maxFractionDigits;
    }

    public DecimalDocument(final int maxFractionDigits, final float myMinValue, final float myMaxValue) {
        // Going through String.valueOf keeps the float's short decimal form, so 0.1f becomes 0.1
        // rather than the 0.10000000149011612 a plain widening gives.
        this(maxFractionDigits, Double.parseDouble(String.valueOf(myMinValue)),
                Double.parseDouble(String.valueOf(myMaxValue)));
    }

    protected int maxDigitCount(final double min, final double max) {
        return String.valueOf(Math.max(Math.abs((int) min), Math.abs((int) max))).length();
    }

    /**
     * Fires no property change and leaves the current text as it is.
     */
    public final void setMaxFractionDigits(final int maxFractionDigits) {
        this.maxFractionDigits = maxFractionDigits;
    }

    public void setMyMaxValue(final double value) {
        final double oldValue = this.myMaxValue;
        this.myMaxValue = value;
        this.maxIntegerDigits = this.maxDigitCount(this.myMinValue, this.myMaxValue);
        this.changeSupport.firePropertyChange(STRINGS[1], new Double(oldValue), new Double(this.myMaxValue));
    }

    public void setMyMinValue(final double value) {
        final double oldValue = this.myMinValue;
        this.myMinValue = value;
        this.maxIntegerDigits = this.maxDigitCount(this.myMinValue, this.myMaxValue);
        this.changeSupport.firePropertyChange(STRINGS[5], new Double(oldValue), new Double(this.myMinValue));
    }

    public void setMyMaxValue(final float value) {
        this.setMyMaxValue(Double.parseDouble(String.valueOf(value)));
    }

    public void setMyMinValue(final float value) {
        this.setMyMinValue(Double.parseDouble(String.valueOf(value)));
    }

    /**
     * setScale without a rounding mode throws ArithmeticException when rounding would be needed,
     * e.g. 1.25 with a limit of 1. If insertString refuses the new text, the earlier remove has
     * already emptied the document.
     */
    public void setValue(final BigDecimal value) {
        try {
            this.remove(0, this.getLength());
            this.insertString(0, value.setScale(this.maxFractionDigits).toPlainString(), null);
        } catch (BadLocationException e) {}
    }

    public void setValue(final double value) {
        try {
            this.remove(0, this.getLength());
            // BigDecimal.valueOf keeps the short form of the double, and toPlainString avoids
            // exponents, so 1e-7 is inserted as 0.00000010. No scale is set here, so extra
            // fraction digits are left for insertString to refuse.
            this.insertString(0, BigDecimal.valueOf(value).toPlainString(), null);
        } catch (BadLocationException e) {}
    }

    public void setValue(final float value) {
        this.setValue(Double.parseDouble(String.valueOf(value)));
    }

    public double getValue() {
        try {
            // Empty or non-numeric text makes Double.parseDouble throw NumberFormatException.
            return Double.parseDouble(this.getText(0, this.getLength()));
        } catch (BadLocationException e) {
            // Converts the location error so that callers only have to handle
            // NumberFormatException.
            throw new NumberFormatException(STRINGS[0]);
        } catch (NumberFormatException e) {
            throw e;
        }
    }

    @Override
    public void insertString(final int offset, final String s, final AttributeSet set) throws BadLocationException {
        // Every check runs on this copy with the new text spliced in at the offset. Only the
        // filtered string reaches the superclass.
        final StringBuffer sb = new StringBuffer(this.getText(0, this.getLength()));
        // Regex matches of table entry 3 are removed after the fraction has been trimmed.
        final String filtered = this.trimFraction(s).replaceAll(STRINGS[3], "");
        final String newText = sb.insert(offset, filtered).toString();
        if (this.maxFractionDigits <= 0 && newText.contains("")) {
            this.rejectEdit();
            return;
        }
        if (newText.equals("")) {
            if (this.myMinValue >= 0.0) {
                this.rejectEdit();
                return;
            }
        }
        else if (newText.startsWith("") && this.myMinValue >= 0.0) {
            this.rejectEdit();
            return;
        }
        else {
            if (filtered.endsWith("") || filtered.endsWith("") || filtered.endsWith("") || filtered.endsWith("")) {
                this.rejectEdit();
                return;
            }
            double number;
            try {
                // Any candidate that Double.parseDouble rejects is refused.
                number = Double.parseDouble(newText);
            }
            catch (Exception e) {
                this.rejectEdit();
                return;
            }
            // The piece parts[0] is tested against maxIntegerDigits and parts[1] against
            // maxFractionDigits.
            final String[] parts = newText.split(STRINGS[2]);
            if (parts.length > 0 && (parts[0] == null || parts[0].length() == 0)) {
                this.rejectEdit();
                return;
            }
            try {
                // The integer piece must also parse as a long.
                Long.parseLong(parts[0]);
            }
            catch (Exception e) {
                this.rejectEdit();
                return;
            }
            // Drop a leading character from the integer part before its digits are counted.
            boolean stripLeading = number > 0.0;
            if (!stripLeading) {
                if (parts.length > 0 && parts[0] != null && (parts[0].startsWith("") || parts[0].startsWith(""))) {
                    parts[0] = parts[0].substring(1);
                    if (parts[0] != null && parts[0].length() == 0) {
                        parts[0] = "";
                        // When stripping leaves the integer piece empty, the later strip step
                        // depends on BaseDocument.mode being nonzero.
                        stripLeading = BaseDocument.mode != 0;
                    }
                }
            }
            if (stripLeading && parts.length > 0 && parts[0] != null && parts[0].startsWith("")) {
                parts[0] = parts[0].substring(1);
                if (parts[0] != null && parts[0].length() == 0) {
                    parts[0] = "";
                }
            }
            // A negative maximum refuses every positive number, and a positive minimum refuses
            // every negative number. Example: with min 0, max 100 and 3 integer digits, "150"
            // passes the digit count but is refused because 150 > 100.
            if (parts[0].length() > this.maxIntegerDigits
                    || (parts.length > 1 && parts[1].length() > this.maxFractionDigits)
                    || (this.myMaxValue >= 0.0 && number > this.myMaxValue)
                    || (this.myMaxValue < 0.0 && number > 0.0)
                    || (this.myMinValue <= 0.0 && number < this.myMinValue)
                    || (this.myMinValue > 0.0 && number < 0.0)
                    || (Long.valueOf(parts[0]) < (long) this.myMinValue && s.contains(""))) {
                this.rejectEdit();
                return;
            }
        }
        // This is reached only when no check above has refused the edit.
        super.insertString(offset, filtered, set);
    }

    /**
     * A null string is returned as null. If the piece after the first match of table entry 4
     * exceeds maxFractionDigits and the string ends with the checked suffix, the last character is
     * dropped and the check repeats.
     */
    protected String trimFraction(final String s) {
        if (s != null) {
            final String[] parts = s.split(STRINGS[4]);
            if (parts.length <= 1) {
                return s;
            }
            if (parts[1].length() > this.maxFractionDigits) {
                if (s.endsWith("")) {
                    return this.trimFraction(s.substring(0, s.length() - 1));
                }
                return s;
            }
            return s;
        }
        return s;
    }

    /**
     * XORs each character with one of five keys, chosen by its index mod 5, so index 7 uses the
     * key for case 2. The result is interned.
     */
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
