package com.nokia.em.poseidon.widgets.uicl.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document model that accepts only numeric characters.
 */
public class PNumericTextField$NumericDocument
    extends PlainDocument
{
    final PNumericTextField owner;

    /**
     * Creates a new instance of <code>NumericDocument</code>.
     */
    public PNumericTextField$NumericDocument(PNumericTextField owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Overrides insertString method to <code>PlainDocument</code>.
     * @param offset The starting offset >= 0.
     * @param string The string to insert.
     * @param attributeSet The attributes for the inserted content.
     * @exception BadLocationException the given insert position is not a valid
     *   position within the document.
     */
    public void insertString(int offset, String string,
                             AttributeSet attributeSet)
        throws BadLocationException
    {
        // The field flashes at most once per insertion.
        boolean flashed = false;
        // Is the string length greater than the maximum number of
        // allowed characters?
        if ((string.length() + getLength()) > PNumericTextField.readMaxChars(owner))
        {
            // User entered data is greater than we have space for,
            // accept only enough chars to fill the space.
            string = string.substring(0, PNumericTextField.readMaxChars(owner) - getLength());

            if (PNumericTextField.readUseRedFlash(owner))
            {
                flashed = true;
                owner.flashField();
            }
        }
        // Check we have numeric characters only.
        for (int i = 0; i < string.length(); i++)
        {
            if (!Character.isDigit(string.charAt(i)))
            {
                if (PNumericTextField.readUseRedFlash(owner) && !flashed)
                {
                    owner.flashField();
                }

                return;
            }
        }
        StringBuffer buf = new StringBuffer();
        buf.append(getText(0, getLength()));
        buf.insert(offset, string);
        String newData = buf.toString();
        if (PNumericTextField.readRangeChecked(owner))
        {
            int val = PNumericTextField.parseInt(newData);
            if (val > PNumericTextField.readMaxValue(owner))
            {
                if (PNumericTextField.readUseRedFlash(owner) && !flashed)
                {
                    owner.flashField();
                }
                return;
            }
        }
        // A leading zero is rejected when the minimum value is positive.
        if (PNumericTextField.readMinValue(owner) > 0)
        {
            if (offset == 0 &&
                    string.equals("0"))
            {
                if (PNumericTextField.readUseRedFlash(owner) && !flashed)
                {
                    owner.flashField();
                }
                return;
            }
        }
        super.insertString(offset, string, attributeSet);
    }
}
