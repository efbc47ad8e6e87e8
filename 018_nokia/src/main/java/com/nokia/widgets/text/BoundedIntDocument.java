/*
 * Holds an integer typed into a Swing text component and checks each insertion against a minimum,
 * a maximum and a digit count derived from them. The constructor and both setters recompute
 * maxLength from the bounds, and the setters then report the old and new bound through mySupport.
 * setValue replaces the whole text by way of insertString, so a value that breaks the bounds is
 * refused just as typed text is. getValue parses the current text. An insertion that fails a check
 * calls notifyError and leaves the text unchanged.
 */
package com.nokia.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class BoundedIntDocument extends DocumentBase
{
    private static final String[] messages;
    
    /**
     * The minimum comes first here, but computeLength is called with maximum first; the order does
     * not matter because it takes the larger absolute value.
     */
    public BoundedIntDocument(int minimum, int maximum) {
        this.maximum = maximum;
        this.minimum = minimum;
        this.maxLength = computeLength(this.maximum, this.minimum);
    }
    
    /**
     * maxLength is refreshed before the change is reported, so the document already enforces the
     * new bound when the notification goes out.
     */
    public void setMaximum(final int maximum) {
        final int oldMaximum = this.maximum;
        this.maximum = maximum;
        this.maxLength = computeLength(this.maximum, this.minimum);
        this.mySupport.firePropertyChange(BoundedIntDocument.messages[0], oldMaximum, this.maximum);
    }
    
    public void setMinimum(final int minimum) {
        final int oldMinimum = this.minimum;
        this.minimum = minimum;
        this.maxLength = computeLength(this.maximum, this.minimum);
        this.mySupport.firePropertyChange(BoundedIntDocument.messages[2], oldMinimum, this.minimum);
    }
    
    /**
     * The old text is removed before the new text is checked. If insertString refuses the value,
     * the document is left empty. BadLocationException is swallowed.
     */
    public void setValue(final int n) {
        try {
            this.remove(0, this.getLength());
            this.insertString(0, String.valueOf(n), null);
        }
        catch (BadLocationException ex) {}
    }
    
    /**
     * Empty or non-numeric text makes parseInt throw NumberFormatException, which is passed on
     * unchanged. A BadLocationException is turned into a NumberFormatException carrying
     * messages[1].
     */
    public int getValue() {
        int parseInt = 0;
        try {
            parseInt = Integer.parseInt(this.getText(0, this.getLength()));
        }
        catch (BadLocationException ex) {
            throw new NumberFormatException(BoundedIntDocument.messages[1]);
        }
        catch (NumberFormatException ex2) {
            throw ex2;
        }
        return parseInt;
    }
    
    /**
     * Counts the digits of the larger absolute bound. For example, bounds -50 and 999 give 3, so
     * no more than three digits, sign excluded, can be typed.
     */
    protected int computeLength(final int n, final int n2) {
        return String.valueOf(Math.max(Math.abs(n), Math.abs(n2))).length();
    }
    
    @Override
    public void insertString(final int n, final String str, final AttributeSet set) throws BadLocationException {
        final String string = new StringBuffer(this.getText(0, this.getLength())).insert(n, str).toString();
        if (string.equals("")) {
            if (this.minimum >= 0) {
                this.notifyError();
                return;
            }
            super.insertString(n, str, set);
            return;
        }
        if (string.startsWith("") && this.minimum >= 0) {
            this.notifyError();
            return;
        }
        if (string.startsWith("")) {
            this.notifyError();
            return;
        }
        final int value;
        try {
            value = Integer.parseInt(string);
        }
        catch (NumberFormatException ex) {
            this.notifyError();
            return;
        }
        // The minus sign is stripped before the length test, so with maxLength 3 the text "-120"
        // still fits.
        final String digits = (value < 0) ? string.substring(1) : string;
        // the digits must fit and the value must lie within the bounds
        if (digits.length() > this.maxLength
                || (this.maximum >= 0 && value > this.maximum)
                || (this.maximum < 0 && value >= 0)
                || (this.minimum <= 0 && value < this.minimum)
                || (this.minimum > 0 && value <= 0)
                || (this.maxLength == 1 && this.minimum >= 0 && value < this.minimum)) {
            // A value under a positive minimum is let through so that a number can be typed digit
            // by digit. With minimum 10 and maximum 200, typing "5" passes every test. The last
            // test refuses it only when maxLength is 1, because no further digit could follow. For
            // example, bounds 3 and 9 reject "2".
            this.notifyError();
            return;
        }
        // The original str, not the candidate, goes to the superclass at offset n.
        super.insertString(n, str, set);
    }
    
    /**
     * Digit count without sign. It is kept in step with the bounds by the constructor and both
     * setters.
     */
    protected int maxLength;
    protected int minimum;
    protected int maximum;
    static {
        // Each message is built by XORing every character with a key chosen by its position modulo
        // 5. The results are interned.
        final String[] encoded = { "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; ++index) {
            final char[] chars = encoded[index].toCharArray();
            for (int n = 0; n < chars.length; ++n) {
                final int key;
                switch (n % 5) {
                    case 0: {
                        key = 17;
                        break;
                    }
                    case 1: {
                        key = 74;
                        break;
                    }
                    case 2: {
                        key = 31;
                        break;
                    }
                    case 3: {
                        key = 60;
                        break;
                    }
                    default: {
                        key = 72;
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
