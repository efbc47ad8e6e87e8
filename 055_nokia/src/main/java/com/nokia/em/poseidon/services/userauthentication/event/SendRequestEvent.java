package com.nokia.em.poseidon.services.userauthentication.event;

import java.util.EventObject;

/**
 * EventObject class for sendrequest handling. The class is used for
 * returning new password to user
 *
 */
public class SendRequestEvent
    extends EventObject
{
    // username and password of the request
    private String myUserName;
    private char[] myPassword;

    /**
     * Initializes event object with username and password.
     * @param source - event source.
     * @param userName - username
     * @param password - password
     */
    public SendRequestEvent(Object source, String userName, char[] password)
    {
        super(source);
        myUserName = userName;
        // Kept as the same array the caller passed; it is not copied.
        myPassword = password;
    }

    /**
     * Returns username.
     * @return username
     */
    public String getUserName()
    {
        return myUserName;
    }

    /**
     * Returns password.
     * @return password
     */
    public char[] getPassword()
    {
        return myPassword;
    }

    @Override
    public String toString()
    {
        // The password is left out so that logging this event shows only the username.
        return new StringBuilder(super.toString())
        .append(" [username= ").append(myUserName).append("] ").toString();
    }
}
