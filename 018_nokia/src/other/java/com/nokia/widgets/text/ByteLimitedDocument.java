/*
 * Limits a Swing document by the encoded byte length of its text rather than its character count.
 * The charset name is built in the static block. Each insertion is tested twice: first the whole
 * candidate text against maxBytes, then the inserted string alone through isAcceptable, which
 * filters only while unrestricted is false. A failing insertion calls rejectInput and changes
 * nothing.
 */
package com.nokia.widgets.text;

import java.io.UnsupportedEncodingException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class ByteLimitedDocument extends BaseDocument
{
    private static final String encoding;
    
    /**
     * unrestricted keeps its default false, so isAcceptable filtering applies.
     */
    public ByteLimitedDocument(final int maxBytes) {
        this.setMaxBytes(maxBytes);
    }
    
    public ByteLimitedDocument(final int maxBytes, final boolean unrestricted) {
        this.unrestricted = unrestricted;
        this.setMaxBytes(maxBytes);
    }
    
    /**
     * Only later insertions are checked against the new limit; existing text is not cut.
     */
    public void setMaxBytes(final int maxBytes) {
        this.maxBytes = maxBytes;
    }
    
    /**
     * When unrestricted is false, it refuses s if s contains any of three substrings. When
     * unrestricted is true, everything is accepted.
     */
    public boolean isAcceptable(final String s) {
        if (!this.unrestricted && (s.contains("") || s.contains("") || s.contains(""))) {
            return false;
        }
        return true;
    }
    
    @Override
    public void insertString(final int n, final String s, final AttributeSet set) throws BadLocationException {
        // The byte limit is measured on the full text after insertion, while isAcceptable sees
        // only the inserted s.
        final String string = new StringBuffer(this.getText(0, this.getLength())).insert(n, s).toString();
        if (byteLength(string) > this.maxBytes) {
            this.rejectInput();
            return;
        }
        if (!this.isAcceptable(s)) {
            this.rejectInput();
            return;
        }
        super.insertString(n, s, set);
    }
    
    /**
     * If the charset is unsupported, it falls back to the char count, which counts a multi-byte
     * character as one.
     */
    public static int byteLength(final String s) {
        try {
            return s.getBytes(ByteLimitedDocument.encoding).length;
        }
        catch (UnsupportedEncodingException ex) {
            return s.length();
        }
    }
    
    protected int maxBytes;
    protected boolean unrestricted;
    
    static {
        // Builds the charset name by XORing each character with a key chosen by its position
        // modulo 5.
        final char[] chars = "".toCharArray();
        for (int n = 0; n < chars.length; ++n) {
            final int key;
            switch (n % 5) {
                case 0: {
                    key = 52;
                    break;
                }
                case 1: {
                    key = 113;
                    break;
                }
                case 2: {
                    key = 124;
                    break;
                }
                case 3: {
                    key = 113;
                    break;
                }
                default: {
                    key = 14;
                    break;
                }
            }
            chars[n] = (char)(chars[n] ^ key);
        }
        encoding = new String(chars).intern();
    }
}
