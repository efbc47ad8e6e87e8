package com.nokia.em.bts.rp.master.security;

import com.nokia.em.bts.rp.master.message.ActiveConnection;
import com.nokia.em.bts.rp.master.message.LoginHistory;
import com.nokia.em.bts.rp.master.message.LoginUserProfile;

/**
 * Login to a BTS and access to the session data the BTS returned at login.
 */
public interface AuthenticationManager {
    
    /**
     * Performs login to BTS using specified credentials and access type (view or modify)
     * @param loginListener notified of the login result
     * @param strUserName user name
     * @param password password
     */
    public void logIn(AuthenticationListener loginListener, String strUserName, char[] password);

    /**
     * Performs login to BTS using specified credentials and access type (view or modify)
     * @param loginListener notified of the login result
     * @param strUserName user name
     * @param password password
     * @param viewOnly if user wants to use view-only login
     */
    public void logIn(AuthenticationListener loginListener, String strUserName, char[] password, boolean viewOnly);

    /**
     * Performs login to BTS using specified credentials and access type (view or modify)
     * @param loginListener notified of the login result
     * @param strUserName user name
     * @param password password
     * @param newPassword if BTS requests to set a new password specify new password value.
     * @param viewOnly if user wants to use view-only login
     */
    public void logIn(AuthenticationListener loginListener, String strUserName, char[] password, char[] newPassword, boolean viewOnly);
    
    /**
     * @return the active connection information of the server that 
     * the client has logged into
     */
    public ActiveConnection getActiveConnection();

    /**
     * @return User's login profile obtained at login
     */
    public LoginUserProfile getUserProfile();

    /**
     * @return User's current login history obtained at login
     */
    public LoginHistory getLoginHistory();

    /**
     * frees resources
     */
    public void destroy();


}
