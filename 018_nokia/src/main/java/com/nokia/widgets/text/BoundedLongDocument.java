/*
 * Holds a long value typed into a Swing text component and checks each insertion against a
 * minimum, a maximum, a digit count derived from them, and optionally a ban on full-width
 * characters. The constructors and setters keep maxLength in step with the bounds, and the setters
 * report old and new bounds through mySupport as boxed Long values. setValue and typed input both
 * pass through insertString, which calls notifyError and leaves the text unchanged when a check
 * fails. Unlike the int variant, it has no special refusal for single-digit ranges.
 */
package com.nokia.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class BoundedLongDocument extends DocumentBase
{
    private static final String[] messages;
    
    /**
     * Full-width characters are allowed by default.
     */
    public BoundedLongDocument(final long minimum, final long maximum) {
        this(minimum, maximum, true);
    }
    
    /**
     * The fullWidthAllowed flag is fixed here; no setter changes it.
     */
    public BoundedLongDocument(final long minimum, final long maximum, final boolean fullWidthAllowed) {
        this.fullWidthAllowed = fullWidthAllowed;
        this.maximum = maximum;
        this.minimum = minimum;
        this.maxLength = this.computeLength(this.maximum, this.minimum);
    }
    
    public void setMaximum(final long maximum) {
        final long oldMaximum = this.maximum;
        this.maximum = maximum;
        this.maxLength = this.computeLength(this.maximum, this.minimum);
        this.mySupport.firePropertyChange(BoundedLongDocument.messages[2], Long.valueOf(oldMaximum), Long.valueOf(this.maximum));
    }
    
    public void setMinimum(final long minimum) {
        final long oldMinimum = this.minimum;
        this.minimum = minimum;
        this.maxLength = this.computeLength(this.maximum, this.minimum);
        this.mySupport.firePropertyChange(BoundedLongDocument.messages[1], Long.valueOf(oldMinimum), Long.valueOf(this.minimum));
    }
    
    /**
     * The text is cleared first, so an out-of-range value leaves the document empty.
     * BadLocationException is ignored.
     */
    public void setValue(final long n) {
        try {
            this.remove(0, this.getLength());
            this.insertString(0, String.valueOf(n), null);
        }
        catch (BadLocationException ex) {}
    }
    
    /**
     * parseLong's NumberFormatException is rethrown unchanged. A BadLocationException becomes a
     * NumberFormatException carrying messages[0].
     */
    public long getValue() {
        long parseLong = 0L;
        try {
            parseLong = Long.parseLong(this.getText(0, this.getLength()));
        }
        catch (BadLocationException ex) {
            throw new NumberFormatException(BoundedLongDocument.messages[0]);
        }
        catch (NumberFormatException ex2) {
            throw ex2;
        }
        return parseLong;
    }
    
    /**
     * For example, bounds 0 and 1000000 give 7 digits.
     */
    protected int computeLength(final long n, final long n2) {
        return String.valueOf(Math.max(Math.abs(n), Math.abs(n2))).length();
    }
    
    @Override
    public void insertString(final int n, final String str, final AttributeSet set) throws BadLocationException {
        final String string = new StringBuffer(this.getText(0, this.getLength())).insert(n, str).toString();
        if (string.equals("")) {
            if (this.minimum >= 0L) {
                this.notifyError();
                return;
            }
            super.insertString(n, str, set);
            return;
        }
        if (string.startsWith("") && this.minimum >= 0L) {
            this.notifyError();
            return;
        }
        // This runs before parsing because Long.parseLong reads digits through Character.digit,
        // which also accepts full-width digits such as U+FF11. Without this test they would be
        // stored as valid numbers.
        if (!this.fullWidthAllowed && this.containsFullWidth(string)) {
            this.notifyError();
            return;
        }
        final long value;
        try {
            value = Long.parseLong(string);
        }
        catch (NumberFormatException ex) {
            this.notifyError();
            return;
        }
        // The sign is left out of the length count.
        final String digits = (value < 0L) ? string.substring(1) : string;
        // the digits must fit and the value must lie within the bounds
        if (digits.length() > this.maxLength
                || (this.maximum >= 0L && value > this.maximum)
                || (this.maximum < 0L && value >= 0L)
                || (this.minimum <= 0L && value < this.minimum)
                || (this.minimum > 0L && value <= 0L)) {
            // A value below a positive minimum, such as "7" with bounds 100 and 500, is accepted
            // as a partial entry. Only a zero or negative value is refused in that case.
            this.notifyError();
            return;
        }
        super.insertString(n, str, set);
    }
    
    // true if any character lies in the U+FF00 block (full-width forms)
    private boolean containsFullWidth(final String s) {
        final char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            // Masking with 0xFF00 keeps the high byte. The test is true for every char from U+FF00
            // to U+FFFF. For example, U+FF11 matches, while ASCII '1' masks to 0.
            if ((charArray[i] & '\uff00') == 0xFF00) {
                return true;
            }
        }
        return false;
    }
    
    protected int maxLength;
    /**
     * When false, insertString refuses any candidate text that containsFullWidth flags.
     */
    protected boolean fullWidthAllowed;
    protected long minimum;
    protected long maximum;
    static {
        // Builds each message by XORing every character with a key chosen by its position modulo
        // 5, then interns it.
        final String[] encoded = { "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; ++index) {
            final char[] chars = encoded[index].toCharArray();
            for (int n = 0; n < chars.length; ++n) {
                final int key;
                switch (n % 5) {
                    case 0: {
                        key = 79;
                        break;
                    }
                    case 1: {
                        key = 126;
                        break;
                    }
                    case 2: {
                        key = 38;
                        break;
                    }
                    case 3: {
                        key = 76;
                        break;
                    }
                    default: {
                        key = 76;
                        break;
                    }
                }
                chars[n] = (char)(chars[n] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        messages = decoded;
    }
}
