package com.nokia.em.bts.rp.master.message;

/**
 * BTS login request message class
 *
 */

public class LoginRequest extends BTSMessage
{
    /** User name */
    private String myUsername;
    
    /** Password */
    private char[] myPassword;

    /** New password (optional) */
    private char[] myNewPassword;

    /**
     *  Open in read-only mode
     */
    private boolean myReadOnly = false;

    
    /**
     * Constructor
     */
    public LoginRequest(int intSeqNbr, String strUserName, char[] password)
    {
        // The password array is stored by reference, not copied, so later changes by the caller
        // show up in getContent.
        this(intSeqNbr, strUserName, password, false);
    }
    
    
    /**
     * Constructor
     */
    public LoginRequest(int intSeqNbr, String strUserName, char[] password, boolean readOnly)
    {
        this(intSeqNbr, strUserName, password, null, readOnly);
    }
    
    
    /**
     * Constructor for changing the password
     */
    public LoginRequest(int intSeqNbr, String strUserName, char[] password, char[] newPassword, boolean readOnly)
    {
        super(intSeqNbr);
        myUsername    = strUserName;
        myPassword    = password;
        myNewPassword = newPassword;
        myReadOnly = readOnly;
    }
    

    @Override
    public String getContent()
    {
        StringBuilder s = new StringBuilder();

        s.append("<LoginRequest>");
        s.append("<_userName>");
        // A null user name or password throws NullPointerException when the content is built.
        s.append(validateXMLChars(myUsername.toCharArray()));
        s.append("</_userName>");
        s.append("<_password>");
        s.append(validateXMLChars(myPassword));
        s.append("</_password>");

        // A null or empty new password means no password change, so the element is left out.
        if (myNewPassword != null && myNewPassword.length != 0)
        {
            s.append("<_newPassword>");
            s.append(validateXMLChars(myNewPassword));
            s.append("</_newPassword>");
        }
        
        if (myReadOnly) {
            // The flag is sent only when true. Read-write is the default and is not sent.
            s.append("<_readOnly>" + "true" + "</_readOnly>");
        }
        s.append("</LoginRequest>");
        
        return s.toString();
    }
    
    
    /**
     * Check if open in read-only mode
     */
    public boolean isReadOnly() {
    	return myReadOnly;
    }


    /**
     * Replaces all xml control characters in the given characters with entities.
     * @param data Characters to escape.
     * @return Escaped string.
     */
    private String validateXMLChars(char[] data)
    {
        // Turns the five XML special characters into entities. For example, a<&b becomes
        // a&lt;&amp;b.
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < data.length; i++)
        {
            if (data[i] == '<')
            {
                builder.append("&lt;");
            }
            else if (data[i] == '>')
            {
                builder.append("&gt;");
            }
            else if (data[i] == '&')
            {
                builder.append("&amp;");
            }
            else if (data[i] == '"')
            {
                builder.append("&quot;");
            }
            else if (data[i] == '\'')
            {
                builder.append("&apos;");
            }
            else
            {
                builder.append(data[i]);
            }
        }
        return builder.toString();
    }
}
