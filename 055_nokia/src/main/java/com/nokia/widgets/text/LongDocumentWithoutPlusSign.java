package com.nokia.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * <p/>
 * Document class accepting only correct numeric input. Take care that the user typing
 * does not cause number to exceeds the given limits. Will be used with TextField
 * <p/>
 * This document will not accept _unicode_ plus sign ("\u002B", 43).
 *
 *
 * </p>
 *
 */
public class LongDocumentWithoutPlusSign extends LongDocument {


    /**
     * Customized LongDocument taking minimum and maximum values
     *
     * @param minValue Minimum value allowed
     * @param maxValue Maximum value allowed
     */
    public LongDocumentWithoutPlusSign(long minValue, long maxValue) {
        // Full-width characters are accepted with this constructor.
        super(minValue, maxValue);
    }

    /**
     * Customized LongDocument taking minimum and maximum values
     *
     * @param minValue Minimum value allowed
     * @param maxValue Maximum value allowed
     * @param acceptFullwidthCharacters <code>true</code> if full width characters
     *                                  should be accepted in the input. <code>false</code>
     *                                  if they are not allowed and input containing them
     *                                  are rejected.
     */
    public LongDocumentWithoutPlusSign(long minValue, long maxValue, boolean acceptFullwidthCharacters) {
        super(minValue, maxValue, acceptFullwidthCharacters);
    }


    /**
     * Numbers and minus sign is only acceptable. And plus sign does not accepted from user.
     *
     */
    public void insertString(int offset, String stringToInsert, AttributeSet attributeSet) throws BadLocationException {

         // Only an insertion that is exactly one plus sign is refused here. Longer strings, such
         // as a pasted "+5", pass to LongDocument's checks unchanged.
         if ("+".equals(stringToInsert)) {
            notifyError();
            return;
        }
        // The inherited range, digit and full-width checks still apply to everything else.
        super.insertString(offset, stringToInsert, attributeSet);
    }

}
