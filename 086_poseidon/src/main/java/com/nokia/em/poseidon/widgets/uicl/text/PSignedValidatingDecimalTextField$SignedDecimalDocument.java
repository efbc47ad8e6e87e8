package com.nokia.em.poseidon.widgets.uicl.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

final class PSignedValidatingDecimalTextField$SignedDecimalDocument
    extends PlainDocument
{
    final PSignedValidatingDecimalTextField owner;

    private PSignedValidatingDecimalTextField$SignedDecimalDocument(PSignedValidatingDecimalTextField owner)
    {
        super();
        this.owner = owner;
    }

    public final void insertString(int offset, String str, AttributeSet attrset)
        throws BadLocationException
    {
        if ((str.length() + getLength()) > owner.getMaxChars())
        {
            //if the entered text is greater than the maximum chars is excluded from the end
            str = str.substring(0, owner.getMaxChars() - getLength());
        }
        for (int i = 0; i < str.length(); i++)
        {
            if (!Character.isDigit(str.charAt(i)))
            {
                //if is not digit then it must be a period or a sign
                if (str.charAt(i) != '.' && str.charAt(i) != '-')
                {
                    return; //nor digit nor point nor sign
                }
            }
            int length = super.getLength();
            String decPartText = super.getText(0, length);
            int point = decPartText.indexOf('.');
            if (length > 0 && str.indexOf('-') > -1)
            {
                return; // minus sign is only accepted in an empty field
            }
            if (point > -1)
            {
                if (str.charAt(i) == '.')
                {
                    return; //point already, return
                }
                if (offset > point)
                {
                    if ((length - point) > owner.getMaxDecims())
                    {
                        return; //maxdecims reached
                    }
                }
            }
        }
        super.insertString(offset, str, attrset); //put the value
    }

    // Called by the enclosing field, which passes null for the marker argument.
    PSignedValidatingDecimalTextField$SignedDecimalDocument(PSignedValidatingDecimalTextField owner,
            PSignedValidatingDecimalTextField$1 marker)
    {
        this(owner);
    }
}
