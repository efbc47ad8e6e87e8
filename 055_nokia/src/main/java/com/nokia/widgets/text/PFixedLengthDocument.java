package com.nokia.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * <p>
 * PFixedLengthDocument supports language independent fixed length document
 * </p>
 *
 */

public class PFixedLengthDocument extends DocumentBase {

    /**
     * The default limit is effectively unlimited.
     */
    private int myLength = Integer.MAX_VALUE;

    /*
     * Constructor
     */

    public PFixedLengthDocument() {
    }

    /*
     * Constructor
     */

    public PFixedLengthDocument(int length) {
        myLength = length;

    }

    /**
     * This method will insert the characters into document in safe manner. If
     * the document is already full, nothing is inserted; text exceeding the
     * fixed length is truncated.
     *
     * @param offset
     * @param text
     * @param attrs
     * @throws BadLocationException
     */

    public void insertString(int offset, String text, AttributeSet attrs) throws BadLocationException {
        /* Temporary string for manipulation */
        String tempStr = text;

        /* Current length of the document */
        int currentLength = getLength();

        /* If the offset is out is current document length */
        if (offset > currentLength) {
            // An offset past the end is treated as the length when working out free space.
            currentLength = offset;
        }

        /* if current length less than the given fixed length */
        if (currentLength < myLength) {
            if ((tempStr.length() + currentLength) > myLength) {
                int freeLength = myLength - currentLength;
                // For example, with a limit of 5 and 3 characters present, pasting "abcd" inserts
                // "ab".
                tempStr = tempStr.substring(0, freeLength);
            }

            super.insertString(offset, tempStr, attrs);
        } else {
            // A full document inserts nothing and only signals an error.
            notifyError();
        }
    }

    /**
     * Sets the length of the entity
     */

    public void setLength(int length) {
        // Shrinking the limit trims the existing text from the end.
        myLength = length;
        int currentLength = getLength();

        /* Remove the characters if the given length is less than current length */
        if (currentLength > myLength) {
            try {
                // The removal starts at the new limit; "abcdef" with a limit of 4 becomes "abcd".
                remove(myLength, currentLength - myLength);
            } catch (BadLocationException error) {
                // currentLength > myLength so it can't happen
            }
        }
    }

    /**
     * Setting the value to PFixedLengthDocument.
     *
     * @param newValue
     */

    public void setValue(String newValue) {
        try {
            remove(0, this.getLength());
            // The new value is cut to the limit by insertString.
            insertString(0, newValue, null); //required checking of value
        } catch (BadLocationException e) {
        }
    }

    /**
     * Get the PFixedLength Document .
     *
     */
    public String getValue() {
        String txt;
        try {
            txt = getText(0, this.getLength());
        } catch (BadLocationException e) {
            // Callers receive null rather than an exception.
            txt = null;
        }
        return txt;
    }
}
