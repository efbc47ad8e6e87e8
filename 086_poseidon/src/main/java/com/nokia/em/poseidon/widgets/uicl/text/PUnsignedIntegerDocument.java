package com.nokia.em.poseidon.widgets.uicl.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * A document model that accepts only a value that can be parsed as an integer.
 * The value can have a '+' sign; negative values are rejected.
 *
 * There should be a validator registered with handles constraining the values
 * that are acceptable on loose focus.
 */
public class PUnsignedIntegerDocument
    extends PFixedLengthDocument
{

    protected int myRadix;

    /**
     * Creates a new instance of <code>PUnsignedIntegerDocument</code>.
     * @param radix numeric base to be accepted.
     */
    public PUnsignedIntegerDocument(int radix)
    {
        myRadix = radix;
    }

    /**
     * Accepts the value if the string to insert is an integer numeric value.
     * @param offset The starting offset >= 0.
     * @param string The string to insert; does nothing with null/empty strings.
     * @param a The attributes for the inserted content.
     * @throws BadLocationException the given insert position is not a valid
     *   position within the document.
     */
    public void insertString(int offset, String string, AttributeSet a)
        throws BadLocationException
    {
        try
        {
            int i = Integer.parseInt(string, myRadix); // This is the value checkup, might throw NFE exception
            if (i < 0)
            {
                return; // NFE is not thrown even if the first characters is a minus, must forbid it here
            }
        }
        catch (NumberFormatException nfe)
        {
            return; // Let's bail out quickly...
        }
        super.insertString(offset, string, a);
    }
}
