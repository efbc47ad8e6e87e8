package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields;

import com.nokia.widgets.text.DocumentBase;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Accepts empty, IPv4, IPv6 or FQDN; unlike IpFqdnTextField, ':' can be typed so IPv6 can be entered.
 */
public class Ipv6FqdnTextField extends IpFqdnTextField
{
    public Ipv6FqdnTextField(String errorTipText)
    {
        // The parent constructor installs the document through createDefaultModel, which this
        // class overrides.
        super(errorTipText);
    }

    /**
     * Creates a new Document model.
     * 
     * @return A new instance of a default document.
     */
    @Override
    protected Document createDefaultModel()
    {
        return new Ipv6FqdnDocument();
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.widgets.text.PValidationListener#validate
     * (com.nokia.widgets.text.PValidationEvent)
     */
    @Override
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
            // Any one of the three formats accepts the text. The FQDN check runs only after both
            // IP checks fail.
            if (!(IpFqdnValidator.isIpv4Address(strText)
                    || IpFqdnValidator.isIpv6Address(strText)
                    || IpFqdnValidator.isEmptyOrValidFQDN(strText)))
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

    private final class Ipv6FqdnDocument extends DocumentBase
    {
        @Override
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
        {
            // The whole insert is dropped on the first disallowed character.
            for (int index = 0; index < str.length(); index++)
            {
                char ch = str.charAt(index);
                // Character.isAlphabetic accepts letters of any script, not only ASCII. Whether
                // such text is acceptable is decided later by validate.
                if ((!Character.isDigit(ch)) && (!Character.isAlphabetic(ch)) && ch != '-' && ch != '.'
                        && ch != ':')
                {
                    notifyError();
                    return;
                }
            }
            super.insertString(offs, str, a);
        }
    }
}
