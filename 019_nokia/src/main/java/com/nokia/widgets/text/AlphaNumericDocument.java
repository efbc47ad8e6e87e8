package com.nokia.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * A document of at most a given number of printable ASCII characters. The characters of markup
 * ('&amp;', '&lt;', '&gt;') are refused, except '&amp;' when XML entities are allowed. An input
 * that would make the text too long or that holds a refused character is refused whole, and the
 * error listeners are told.
 */
public class AlphaNumericDocument extends DocumentBase {

    /**
     * Compared with the length of the whole document, not with the length of one input.
     */
    protected int myMaxChars;
    protected boolean myAllowXMLEntities;

    public AlphaNumericDocument(int maxChars) {
        this(maxChars, false);
    }

    public AlphaNumericDocument(int maxChars, boolean allowXMLEntities) {
        setMaxChars(maxChars);
        myAllowXMLEntities = allowXMLEntities;
    }

    public void setMaxChars(int maxChars) {
        myMaxChars = maxChars;
    }

    /** Printable ASCII without the markup characters; subclasses narrow or widen the set. */
    public boolean isAllowedChar(char c) {
        // Codes below 32 are control characters and codes above 126 lie outside ASCII. So tabs,
        // newlines and accented letters are refused.
        if (c < 32 || c > 126 || c == '<' || c == '>') {
            return false;
        }
        return c != '&' || myAllowXMLEntities;
    }

    public void setValue(String value) {
        try {
            remove(0, getLength());
            // String.valueOf turns a null value into the four-letter text "null", not into an
            // empty document.
            insertString(0, String.valueOf(value), null);
        } catch (BadLocationException e) {
            // the whole range always exists
        }
    }

    public String getValue() {
        try {
            return getText(0, getLength());
        } catch (BadLocationException e) {
            return "";
        }
    }

    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        // The length is checked before the characters. With 8 characters held and a maximum of 10,
        // a 3-character paste is refused and nothing of it is added.
        if (getLength() + str.length() > myMaxChars) {
            notifyError();
            return;
        }
        // One refused character rejects the whole string, so nothing is inserted in part.
        for (int i = 0; i < str.length(); i++) {
            if (!isAllowedChar(str.charAt(i))) {
                notifyError();
                return;
            }
        }
        super.insertString(offs, str, a);
    }
}
