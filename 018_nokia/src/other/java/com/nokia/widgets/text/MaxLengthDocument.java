/*
 * Caps a Swing document at maxLength characters. An insertion into a full document is refused with
 * rejectInput, and a longer one is cut to the room left. setMaxLength trims existing text from the
 * end, and setContent replaces everything through insertString, so both keep the cap.
 */
package com.nokia.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class MaxLengthDocument extends BaseDocument
{
    /**
     * Integer.MAX_VALUE acts as no limit.
     */
    public MaxLengthDocument() {
        this.maxLength = Integer.MAX_VALUE;
    }
    
    public MaxLengthDocument(final int maxLength) {
        this.maxLength = Integer.MAX_VALUE;
        this.maxLength = maxLength;
    }
    
    @Override
    public void insertString(final int offset, final String s, final AttributeSet set) throws BadLocationException {
        String str = s;
        int length = this.getLength();
        // An offset past the end counts as the length, so the room left is computed from the
        // larger of the two.
        if (offset > length) {
            length = offset;
        }
        // For example, with maxLength 5 and text "abc", inserting "defg" leaves room for 2, so
        // only "de" is stored.
        if (length >= this.maxLength) {
            this.rejectInput();
            return;
        }
        if (str.length() + length > this.maxLength) {
            // cut the inserted text to the room that is left
            str = str.substring(0, this.maxLength - length);
        }
        super.insertString(offset, str, set);
    }
    
    /**
     * It removes characters from the end. Lowering the limit to 3 on "abcdef" removes "def". The
     * removal's BadLocationException is ignored.
     */
    public void setMaxLength(final int maxLength) {
        this.maxLength = maxLength;
        final int length = this.getLength();
        if (length > this.maxLength) {
            try {
                this.remove(this.maxLength, length - this.maxLength);
            }
            catch (BadLocationException ex) {}
        }
    }
    
    /**
     * Content longer than the limit is truncated rather than refused, because insertString cuts
     * it.
     */
    public void setContent(final String s) {
        try {
            this.remove(0, this.getLength());
            this.insertString(0, s, null);
        }
        catch (BadLocationException ex) {}
    }
    
    /**
     * It returns null if getText throws.
     */
    public String getContent() {
        String text = null;
        try {
            text = this.getText(0, this.getLength());
        }
        catch (BadLocationException ex) {}
        return text;
    }
    
    private int maxLength;
}
