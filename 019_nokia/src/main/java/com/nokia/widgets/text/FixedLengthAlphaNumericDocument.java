package com.nokia.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * An {@link AlphaNumericDocument} that cuts a too long input (a paste) to the free length instead
 * of refusing it; once full, further input is refused.
 */
public class FixedLengthAlphaNumericDocument extends AlphaNumericDocument {

    public FixedLengthAlphaNumericDocument(int maxChars) {
        super(maxChars);
    }

    public FixedLengthAlphaNumericDocument(int maxChars, boolean allowXMLEntities) {
        super(maxChars, allowXMLEntities);
    }

    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str != null) {
            // With a maximum of 10 and 7 characters held, a 5-character paste keeps its first 3.
            // The offset stays the same, so the cut text goes where the caret is.
            int free = myMaxChars - getLength();
            // An empty string into a full document is passed on rather than reported as an error.
            if (free <= 0 && str.length() > 0) {
                notifyError();
                return;
            }
            if (str.length() > free) {
                str = str.substring(0, free);
            }
        }
        // The cut text still goes through the character check of AlphaNumericDocument. A null text
        // reaches that check and is ignored there.
        super.insertString(offs, str, a);
    }
}
