package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields;

import com.nokia.widgets.text.DocumentBase;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * The field accepts an empty value or a URL as IpFqdnValidator.isURLValid checks it; typing is
 * limited to letters, digits, '-', '.', ':' and '/'.
 */
public class URLTextField extends PTextField implements PValidationListener
{
    protected String myTipText;

    public URLTextField(String errorTipText)
    {
        myTipText = errorTipText;
        // The document is set here, so typing in this field is filtered by URLDocument.
        setDocument(createDefaultModel());
        // The field validates itself. myTipText is assigned above because validate throws with it.
        addValidationListener(this);
    }

    /**
     * Creates a new Document model.
     * 
     * @return A new instance of a default document.
     */
    @Override
    protected Document createDefaultModel()
    {
        return new URLDocument();
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.widgets.text.PValidationListener#validate
     * (com.nokia.widgets.text.PValidationEvent)
     */
    public void validate(PValidationEvent e) throws PValidationException
    {
        try
        {
            String strText = e.getDocument().getText(0, e.getDocument().getLength());
            // Empty text passes, so the field may be left blank.
            if (strText == null || strText.length() == 0)
            {
                return;
            }
            // Typing limits only the characters; whether they form a URL is decided here.
            if (!IpFqdnValidator.isURLValid(strText))
            {
                throw new PValidationException(myTipText);
            }
        }
        catch (BadLocationException ble)
        {
            // Text that cannot be read counts as invalid and shows the same tip.
            throw new PValidationException(myTipText);
        }
    }

    private final class URLDocument extends DocumentBase
    {
        @Override
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
        {
            // The whole insert is dropped on the first disallowed character.
            for (int index = 0; index < str.length(); index++)
            {
                char ch = str.charAt(index);
                // Characters such as '?', '=', '#', '%' and '_' cannot be typed, so a URL with a
                // query, fragment or escape cannot be entered.
                if ((!Character.isDigit(ch)) && (!Character.isAlphabetic(ch)) && ch != '-' && ch != '.'
                        && ch != ':' && ch != '/')
                {
                    notifyError();
                    return;
                }
            }
            super.insertString(offs, str, a);
        }
    }
}
