package com.nokia.em.poseidon.widgets.uicl.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * A document model that accepts only a signed integer value.  That is the
 * first character of the value may be '+' or '-' followed by the digit value of
 * the number.  In order to handle large integer values, the number is internally
 * a string of digits with possibly a sign.
 *
 * There should be a validator registered with handles constraining the values
 * that are acceptable on lose focus.
 */
public class PSignedIntegerDocument
    extends PFixedLengthDocument
{

    /**
     * Creates a new instance of <code>PSignedIntegerDocument</code>.
     */
    public PSignedIntegerDocument()
    {
    }

    /**
     * Accepts the value if the string to insert is a Java integer with an
     * optional sign (+,-).
     * @param offset The starting offset >= 0.
     * @param string The string to insert; does nothing with null/empty strings.
     * @param a The attributes for the inserted content.
     * @throws BadLocationException the given insert position is not a valid
     *   position within the document.
     */
    public void insertString(int offset, String string, AttributeSet a)
        throws BadLocationException
    {
        boolean illegal = false;
        int strLen = (string == null) ? 0 : string.length();
        for (int i = 0; i < strLen && !illegal; i++)
        {
            char c = string.charAt(i);
            illegal = !Character.isDigit(c) &&
                      !(i == 0 && offset == 0 && (c == '+' || c == '-') && !startsWithSign());
        }

        if (!illegal)
        {
            super.insertString(offset, string, a);
        }
    }

    private boolean startsWithSign()
    {
        boolean result = false;
        try
        {
            char first = getText(0, 1).charAt(0);
            result = (first == '+' || first == '-');
        }
        catch (BadLocationException e)
        {
        }
        return result;
    }
}
