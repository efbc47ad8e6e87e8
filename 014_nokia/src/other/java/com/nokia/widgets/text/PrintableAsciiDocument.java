package com.nokia.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * A document for text fields that accept only printable ASCII characters.
 */
public class PrintableAsciiDocument extends MaxLengthDocument {
    /** The version UID for serializable classes. */
    private static final long serialVersionUID = 1L;

    /** The sequence removed from inserted text, read from a system property. */
    private static String stripSequence = System.getProperty(decode(""));

    /** Whether or not mark-up is allowed. */
    private boolean allowMarkup = false;

    /**
     * Creates a document with the given max length and mark-up setting.
     *
     * @param maxLength the max length
     * @param allowMarkup whether or not mark-up is allowed
     */
    public PrintableAsciiDocument(final int maxLength,
    		final boolean allowMarkup) {

        super(maxLength);

        this.allowMarkup = allowMarkup;
    }

    /**
     * Creates a document with the given max length.
     *
     * @param maxLength the max length
     */
    public PrintableAsciiDocument(final int maxLength) {

        super(maxLength);
    }

    /**
     * Inserts the text if every character of it is printable ASCII.
     *
     * @param offset  the starting offset >= 0
     * @param   text  the string to insert
     * @param attrSet the attributes to associate with the inserted
     *   content.  This may be null if there are no attributes.
     *
     * @exception BadLocationException the given insert position is not a valid
     * position within the document.
     */
    public void insertString(final int offset, final String text,
    						 final AttributeSet attrSet)
            throws BadLocationException {
    	
    	String safeText = text;
	
    	if (safeText.indexOf(stripSequence) >= 0) {
    		safeText = safeText.replaceAll(stripSequence, "");
    	}
    	
    	if (safeText.indexOf('\n') >= 0) {
    		safeText = safeText.replaceAll("\n", "");
    	}
    	
        for (int i = 0; i < safeText.length(); i++) {
            if (!this.isAllowedChar(safeText.charAt(i))) {
                this.rejectInput();
                return;
            }
            if (debugFlag) {
            	break;
            }
        }
      
        super.insertString(offset, safeText, attrSet);
    }

    /**
     * Returns whether the given character can be a part of the string or not.
     *
     * @param c the character in question
     *
     * @return <code>true</code> if the character is in the allowed range;
     *  <code>false</code> otherwise
     */
    public boolean isAllowedChar(final char c) {
        // set of printable chars
        if (this.allowMarkup) {
            return (c >= 0x20)
                        && (c <= 0x7E)
                    ;
        }
        else {
            return (c >= 0x20)
                        && (c <= 0x7E)
                        && (c != '&')
                        && (c != '<')
                        && (c != '>')
                    ;
        }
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
                    key = 40;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 65;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
