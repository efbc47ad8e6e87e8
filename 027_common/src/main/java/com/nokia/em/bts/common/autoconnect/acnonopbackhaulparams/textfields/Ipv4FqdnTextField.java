/*
 * Text field for an IPv4 address or a host name. The document admits only letters, digits, '-' and
 * '.'. Validation accepts empty text or anything IpFqdnValidator.isIpv4FqdnValid approves, and
 * otherwise throws PValidationException with the constructor's tip text.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields;

import com.nokia.widgets.text.DocumentBase;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class Ipv4FqdnTextField extends PTextField implements PValidationListener
{
    /**
     * Tip text reused for every validation failure.
     */
    protected String myTipText;

    public Ipv4FqdnTextField(String errorTipText)
    {
        myTipText = errorTipText;
        setDocument(createDefaultModel());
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
        return new Ipv4FqdnDocument();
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
            // Empty text returns without error. Otherwise IPv6 text fails, IPv4 text passes, and a
            // host name must have at least two labels with an optional trailing dot; for example,
            // 'bts.lan' passes and 'bts' fails.
            String strText = e.getDocument().getText(0, e.getDocument().getLength());
            if (strText == null || strText.length() == 0)
            {
                return;
            }
            if (!IpFqdnValidator.isIpv4FqdnValid(strText))
            {
                throw new PValidationException(myTipText);
            }
        }
        catch (BadLocationException ble)
        {
            throw new PValidationException(myTipText);
        }
    }

    private final class Ipv4FqdnDocument extends DocumentBase
    {
        @Override
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
        {
            // ':' is not in the allowed set, so IPv6 text cannot be entered through this document.
            // One bad character rejects the whole inserted string and calls notifyError.
            for (int index = 0; index < str.length(); index++)
            {
                char ch = str.charAt(index);
                if ((!Character.isDigit(ch)) && (!Character.isAlphabetic(ch)) && ch != '-' && ch != '.')
                {
                    notifyError();
                    return;
                }
            }
            super.insertString(offs, str, a);
        }
    }
}
