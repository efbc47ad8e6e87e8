package com.jalsalor.sb.frameworks.connection;

/**
 * User name and password the site browser logs in to a site with.
 */
public class Authentication
{
    private final String myUserName;
    /**
     * The array is kept as given, not copied; a caller that clears it clears the stored password
     * too.
     */
    private final char[] myPassword;

    public Authentication(String aUserName, char[] aPassword)
    {
        myUserName = aUserName;
        myPassword = aPassword;
    }

    public String getUserName()
    {
        return myUserName;
    }

    public char[] getPassword()
    {
        return myPassword;
    }
}
