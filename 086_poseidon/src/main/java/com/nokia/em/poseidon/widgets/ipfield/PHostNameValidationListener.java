package com.nokia.em.poseidon.widgets.ipfield;

import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;

import javax.swing.text.BadLocationException;

public class PHostNameValidationListener implements PValidationListener {


    /**
     * {@inheritDoc}
     */
    public void validate(PValidationEvent event)
            throws PValidationException {
        String hostName = "";
        try {
            hostName = event.getDocument().getText(0,
                             event.getDocument().getLength());
        } catch (BadLocationException e) {
            throw new PValidationException();
        }
        for (int i = 0; i < hostName.length(); i++) {
            if (!isValidHostNameChar(hostName.charAt(i))) {
                throw new PValidationException();
            }
        }
    }

    /**
     * Checks for valid host name characters: letters, digits, "-" and "."
     *
     * @param ch the character to check
     * @return true if parameter is a letter, a digit, - or .
     */
    public static boolean isValidHostNameChar(char ch) {
        return Character.isLetterOrDigit(ch) || (ch == '-') || (ch == '.');
    }
}
