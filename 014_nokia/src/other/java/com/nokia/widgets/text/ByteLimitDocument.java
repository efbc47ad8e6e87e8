package com.nokia.widgets.text;

import java.io.UnsupportedEncodingException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class ByteLimitDocument extends BaseFilterDocument {
    /** The maximum number of bytes allowed in the field. */
    protected int maxBytes;

    /**
     * Whether or not the character check of isValidText is skipped. The value
     * is initialized in the constructor and retains its value throughout the
     * document's life. Changes in value have no effect on text already in the
     * document.
     */
    protected boolean unrestricted;

    /** The name of the charset used to count the bytes of the text. */
	private static final String charset = decode("");
 
    /**
     * Creates a byte-limit document with the given limit.
     * 
     * @param maxBytes
     *            the limit
     */
    public ByteLimitDocument(final int maxBytes) {
        super();

        this.setMaxBytes(maxBytes);
    }

    /**
     * Creates a byte-limit document with the given max length and restriction.
     * 
     * @param maxBytes
     *            the max length
     * @param unrestricted
     *            the restriction
     */
    public ByteLimitDocument(final int maxBytes, final boolean unrestricted) {
        super();

        this.unrestricted = unrestricted;
        this.setMaxBytes(maxBytes);
    }

    /**
     * Sets the max possible number of bytes allowed in the document.
     * 
     * @param maxBytes
     *            The max number of bytes that can be in the document.
     */
    public void setMaxBytes(final int maxBytes) {
        this.maxBytes = maxBytes;
    }

 
    /**
     * Determines whether or not the text to be inserted is allowed.
     * 
     * @param text The text to be validated for insertion.
     * 
     * @return whether or not the text should be permitted
     */
    public boolean isValidText(final String text) {
        // the text may contain anything when unrestricted
        return (unrestricted
                || (!text.contains("")
                        && !text.contains("")
                        && !text.contains("")));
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

        final String toAdd = new StringBuffer(
                this.getText(0, this.getLength())).
                insert(offset, text).toString();
        
        if (byteLength(toAdd) > this.maxBytes) {
            rejectInput();
        }

        else if (!this.isValidText(text)) {
            rejectInput();
        }

        else {
            super.insertString(offset, text, a);
        }
    }

    /**
     * Returns the number of bytes required to encode the given string.
     */
    public static int byteLength(final String text) {
        int length = text.length();
        try {
            length = text.getBytes(charset).length;
        }
        catch (UnsupportedEncodingException ex) {
            // fall back to the number of characters
        }
        return length;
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
                    key = 19;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
