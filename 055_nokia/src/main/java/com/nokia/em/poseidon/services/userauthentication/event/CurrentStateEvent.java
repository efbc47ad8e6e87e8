package com.nokia.em.poseidon.services.userauthentication.event;

import java.util.EventObject;

/**
 * EventObject class for request status handling. The class is used for
 * returning current services status.
 *
 */
public class CurrentStateEvent
    extends EventObject
{
    // current status of the services
    private StatusEvent.STATUS myStatus;
    private String myUsername;
    private char[] myPassword;
    private String myPasswordChangedTime;

    /**
     * Initializes event object with current services status.
     * @param source - event source.
     * @param status - current status of services.
     * @param userName - current username of services.
     * @param password - current password of services.
     */
    public CurrentStateEvent(Object source, StatusEvent.STATUS status, String userName, char[] password)
    {
        super(source);
        myStatus = status;
        myUsername = userName;
        // The array is stored as given, so later changes by the caller show through getPassword.
        myPassword = password;
    }

    /**
     * Initializes event object with current services status.
     * @param source - event source.
     * @param status - current status of services.
     * @param userName - current username of services.
     * @param password - current password of services.
     * @param passwordChangedTime - the time of the current password was changed
     */
    public CurrentStateEvent(Object source, StatusEvent.STATUS status, String userName, char[] password,
                             String passwordChangedTime)
    {
        // Delegates so source, status and credentials are set the same way; the changed time stays
        // null in the shorter constructor.
        this(source, status, userName, password);
        myPasswordChangedTime = passwordChangedTime;
    }

    /**
     * Returns current services status.
     * @return current status
     */
    public StatusEvent.STATUS getStatus()
    {
        return myStatus;
    }

    /**
     * Returns current services username.
     * @return current username
     */
    public String getUsername()
    {
        return myUsername;
    }

    /**
     * Returns current services password.
     * @return current password
     */
    public char[] getPassword()
    {
        // Returns the stored array itself, so a caller that clears it also clears it here.
        return myPassword;
    }

    /**
     * Returns current services password changed time.
     * @return current password changed time.
     */
    public String getPasswordChangedTime()
    {
        return myPasswordChangedTime;
    }

    @Override
    public String toString()
    {
        // The password and changed time are left out of the text, so logging this event does not
        // print the password.
        return new StringBuilder(super.toString())
        .append(" [status= ").append(myStatus).append("] ")
        .append(" [username= ").append(myUsername).append("] ").toString();
    }
}
