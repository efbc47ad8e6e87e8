package com.nokia.em.poseidon.widgets.uicl.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * A document model that accepts only an unsigned <u>decimal</u> value.  That
 * is, the value must be digit value of the number.  A period ('.') indicates
 * the decimal seperator in the usual fashion; a comma is taken as a period.
 *
 * There should be a validator registered with handles constraining the values
 * that are acceptable on loose focus.
 */
public class PUnsignedDecimalDocument
    extends PFixedLengthDocument
{

    /**
     * Creates a new instance of <code>PUnsignedDecimalDocument</code>.
     */
    public PUnsignedDecimalDocument()
    {
    }

    /**
     * Accepts the value if the string to insert is an unsigned decimal number.
     * @param offset The starting offset >= 0.
     * @param string The string to insert; does nothing with null/empty strings.
     * @param a The attributes for the inserted content.
     * @throws BadLocationException the given insert position is not a valid
     *   position within the document.
     */
    public void insertString(int offset, String string, AttributeSet a)
        throws BadLocationException
    {
        if (string != null)
        {
            string = string.replaceAll(",", ".");
        }
        boolean illegal = false;
        int strLen = (string == null) ? 0 : string.length();
        for (int i = 0; i < strLen && !illegal; i++)
        {
            char c = string.charAt(i);
            illegal = !Character.isDigit(c) &&
                      !(c == '.' &&
                        !hasDecimalPoint() &&
                        !(i == 0 && offset == 0));
        }

        if (!illegal)
        {
            super.insertString(offset, string, a);
        }
    }

    private boolean hasDecimalPoint()
    {
        boolean result = false;
        try
        {
            int point = getText(0, getLength()).indexOf('.');
            result = (point != -1);
        }
        catch (BadLocationException e)
        {
        }
        return result;
    }
}
