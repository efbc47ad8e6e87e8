package com.nokia.em.bts.trs.gui.widgets;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * TextDocument represents a general purpose Document for any component. It can
 * be restricted for not more than a certain number of characters as well as not
 * accept any un-match character. To check if a character is valid or not, it
 * follows this rule:
 * <ul>
 * <li> If both validChars and invalidChars are not set, then every character is
 * valid.
 * <li> If validChars is set but invalidChars is not, then a character is valid
 * if validChars includes that character
 * <li> If invalidChars is set but validChars is not, then a character is valid
 * if invalidChars not includes that character
 * </ul>
 * The character arrays hold pairs of inclusive range bounds, for example
 * "0" to "9" followed by "a" to "z".
 * 
 */

public class TextDocument extends PlainDocument {

    /**
     * Zero means no length limit.
     */
    private int myMaxLength = 0;

    private char[] myValidChars;

    private char[] myInvalidChars;

    public TextDocument() {
        super();
    }

    public TextDocument(int maxLength, char[] chars, boolean valid) {
        myMaxLength = maxLength;
        if (valid) {
            // The array must hold an even number of characters, as pairs of range bounds, or the
            // lookup reads past its end.
            myValidChars = chars;
        }
        else {
            myInvalidChars = chars;
        }
    }

    public TextDocument(int maxLength) {
        super();
        myMaxLength = maxLength;
    }

    public void setMaxLength(int aMaxLength) {
        this.myMaxLength = aMaxLength;
    }

    public int getMaxLength() {
        return myMaxLength;
    }

    public void setValidCharacters(char[] aValidChars) {
        this.myValidChars = aValidChars;
        // Setting one list clears the other, so only one of them is ever in use.
        myInvalidChars = null;
    }

    public void setInValidCharacters(char[] aInvalidChars) {
        this.myInvalidChars = aInvalidChars;
        myValidChars = null;
    }

    public boolean isValidString(final String str) {
        boolean isValid = true;
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (!isValidChar(ch)) {
                isValid = false;
                break;
            }
        }

        return isValid;
    }

    public boolean isValidChar(char ch) {
        if (null == myValidChars && null == myInvalidChars) {
            return true;
        }
        // At this point at least one of valid or invalid char arrays exist
        boolean isInArray = false;
        char[] listToCheck = myValidChars != null ? myValidChars : myInvalidChars;
        // Walks the range pairs; a character is a match if it is within any pair, bounds included.
        for (int j = 0; j < listToCheck.length; j += 2) {
            if (ch >= listToCheck[j] && ch <= listToCheck[j + 1]) {
                isInArray = true;
                break;
            }
        }

        // A valid list accepts matches; an invalid list accepts everything else.
        return ((myValidChars != null && isInArray) || (myInvalidChars != null && !isInArray));
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (null == str) {
            return;
        }
        // An insert that would go past the limit is dropped whole, not cut short.
        if ((myMaxLength != 0) && (super.getLength() + str.length() > myMaxLength)) {
            return;
        }

        // One bad character rejects the whole inserted string, which matters for paste.
        if (!isValidString(str)) {
            return;
        }

        super.insertString(offs, str, a);
    }
}
