/*
 * Screens single-character insertions, such as typed keys, so that a character other than a
 * letter, digit, '-' or '.' is dropped.
 */
package com.nokia.em.poseidon.widgets.ipfield;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class PHostNameDocument extends PlainDocument {

    @Override
    public void insertString(int o, String input,
                             AttributeSet attributeSet)
            throws BadLocationException {

        // Input longer than one character is inserted without checking.
        if (input.length() > 1) {
            super.insertString(o, input, attributeSet);
        } else {

            // Check for invalid characters
            for (int i = 0; i < input.length(); i++) {
                if (!PHostNameValidationListener.isValidHostNameChar(input
                                     .charAt(i))) {
                    // Returning without calling super discards the character and reports no error.
                    return;
                }
            }

            super.insertString(o, input, attributeSet);
        }
    }

}
