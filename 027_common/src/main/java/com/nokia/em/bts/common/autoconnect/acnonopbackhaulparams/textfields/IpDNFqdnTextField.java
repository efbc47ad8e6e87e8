/*
 * Text field for an address that may be IPv4, IPv6, a distinguished name or a host name with an
 * optional leading wildcard. It reuses the tip text and listener role of IpFqdnTextField. It
 * replaces the document with a wider character filter and overrides validation with a four-way
 * check in IpFqdnValidator.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields;

import com.nokia.widgets.text.DocumentBase;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class IpDNFqdnTextField extends IpFqdnTextField
{
    public IpDNFqdnTextField(String errorTipText)
    {
        super(errorTipText);
        // Installs the document from the override below, whose filter also admits the characters
        // used in DNs and IPv6 addresses.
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
        return new IpDNFqdnDocument();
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
            // Empty text passes; otherwise any one of the four checks is enough. For example,
            // 'cn=bts,o=x' passes as a DN because it contains '=' and only listed characters.
            // '*.lan' passes as an FQDN once its wildcard is replaced.
            String strText = e.getDocument().getText(0, e.getDocument().getLength());
            if (strText == null || strText.length() == 0)
            {
                return;
            }
            if (!(IpFqdnValidator.isIpv4Address(strText)
                    || IpFqdnValidator.isIpv6Address(strText)
                    || IpFqdnValidator.isValidateDN(strText)
            || IpFqdnValidator.isValidFQDN(strText)))
            {
                throw new PValidationException(myTipText);
            }
        }
        catch (BadLocationException ble)
        {
            throw new PValidationException(myTipText);
        }
    }

    private final class IpDNFqdnDocument extends DocumentBase
    {
        @Override
        public void insertString(final int offs, final String str, final AttributeSet a)
                throws BadLocationException
        {
            // Allowed are digits plus ':' and ';' (the '0' to ';' range), letters, space, '!', '#'
            // through '.', '=', '?', '@', '[' through ']', '_' and '~'. Any other character
            // rejects the whole insert. Example: '/' lies between '.' and '0', so pasting 'a/b'
            // inserts nothing.
            for (int index = 0; index < str.length(); index++)
            {
                char ch = str.charAt(index);
                if (!(ch >= '0' && ch <= ';')
                        && !(ch >= 'A' && ch <= 'Z')
                        && !(ch >= 'a' && ch <= 'z')
                        && ch != ' ' && ch != '!'
                        && !(ch >= '#' && ch <= '.')

                        && ch != '=' && ch != '?'
                        && ch != '@' && !(ch >= '[' && ch <= ']')
                        && ch != '_' && ch != '~' )
                {
                    notifyError();
                    return;
                }
            }
            super.insertString(offs, str, a);
        }
    }
}
