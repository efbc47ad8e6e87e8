package com.nokia.widgets.text;

import java.io.UnsupportedEncodingException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class SelectionByteLimitDocument extends BaseFilterDocument {
    /** The maximum number of bytes allowed in the field. */
    protected int maxBytes;

    /**
     * Whether or not the character check of isValidText is skipped. The value
     * is initialized in the constructor and retains its value throughout the
     * document's life. Changes in value have no effect on text already in the
     * document.
     */
    protected boolean unrestricted;
    
    protected SelectionState selection;

    /** The name of the charset used to count the bytes of the text. */
    private static final String charset = decode("");
 
    /**
     * Creates a byte-limit document with the given limit.
     * 
     * @param maxBytes
     *            the limit
     */
    public SelectionByteLimitDocument(final int maxBytes, final SelectionState selection) {
        super();

        this.setMaxBytes(maxBytes);
        this.selection = selection;
    }

    /**
     * Creates a byte-limit document with the given max length and restriction.
     * 
     * @param maxBytes
     *            the max length
     * @param unrestricted
     *            the restriction
     */
    public SelectionByteLimitDocument(final int maxBytes, final boolean unrestricted, final SelectionState selection) {
        super();

        this.unrestricted = unrestricted;
        this.setMaxBytes(maxBytes);
        this.selection = selection;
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

    	if (exceedsWithSelection(offset, text)) {
            rejectInput();
        }

    	else if (exceedsWithoutSelection(offset, text)) {
            rejectInput();
        }

        else if (!this.isValidText(text)) {
            rejectInput();
        }

        else {
            super.insertString(offset, text, a);
        }
    }
    
    private boolean exceedsWithSelection(final int offset, final String text) throws BadLocationException {
        final String toAdd = new StringBuffer(
                this.getText(0, this.getLength())).
                insert(offset, text).toString();
        
    	if (this.selection.isSelectionActive()) {
        	if (this.selection.getSelectionLength() > 0) {
            	if (byteLength(toAdd) > this.maxBytes) {
            		return true;
            	}
        	}
        }
        
    	return false;
    }
    
    private boolean exceedsWithoutSelection(final int offset, final String text) throws BadLocationException {
        final String toAdd = new StringBuffer(
                this.getText(0, this.getLength())).
                insert(offset, text).toString();
        
    	if (!this.selection.isSelectionActive()) {
        	if (byteLength(toAdd) > this.maxBytes) {
        		return true;
        	}
        }
    	
    	return false;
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
                    key = 43;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
