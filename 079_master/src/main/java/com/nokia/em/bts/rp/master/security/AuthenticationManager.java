package com.nokia.em.bts.rp.master.security;

import com.nokia.em.bts.rp.master.message.ActiveConnection;
import com.nokia.em.bts.rp.master.message.LoginHistory;
import com.nokia.em.bts.rp.master.message.LoginUserProfile;

/**
 * Interface for user login to the BTS.
 */
public interface AuthenticationManager 
{

	/**
	 * Method that includes user login not with new password and not in read-only mode
	 * 
	 * @param p_listener listener for authentication listener interested in this login
	 * @param p_strUserName user name for this user account
	 * @param p_szUserPassword user password for this user account
	 */
	public void logIn(AuthenticationListener p_listener, String p_strUserName, char[] p_szUserPassword);
	
	/**
	 * Method that includes user login not with new password
	 * 
	 * @param p_listener listener for authentication listener interested in this login
	 * @param p_strUserName user name for this user account
	 * @param p_szUserPassword user password for this user account
	 * @param p_blnReadOnly if openAssetStatusLoginRequest is sent with read-only mode
	 */
	public void logIn(AuthenticationListener p_listener, String p_strUserName, 
			char[] p_szUserPassword, boolean p_blnReadOnly);
	
	/**
	 * Most complicated method that handles user login with new password and with read-only mode.
	 * Use other methods with less parameters instead of this one.
	 * 
	 * @param p_listener listener for authentication listener interested in this login
	 * @param p_strUserName user name for this user account
	 * @param p_szUserPassword user password for this user account
	 * @param p_szNewPassword new password
	 * @param p_blnReadOnly use sends open connection with read-only access
	 */
	public void logIn(AuthenticationListener p_listener, String p_strUserName, 
			char[] p_szUserPassword, char[] p_szNewPassword, boolean p_blnReadOnly);
	
	/**
	 * Method that gets the active user information that we use login with.
	 * 
	 * @return ActiveConnection for this connection.
	 */
	public ActiveConnection getActiveConnection();

	/**
	 * Method that gets the commands available for the user login profile and access right
	 * for BTS.
	 * 
	 * @return LoginUserProfile all information inside node UserProfile.
	 */
	public LoginUserProfile getUserProfile();
	
	/**
     * Method that returns all login history.
     * 
     * @return login history.
     */
    public LoginHistory getLoginHistory();

	/**
	 * Method that clears all resources and sets all heavy-weight structures to null in order to prepare this 
	 * object for garbage collection.
	 * 
	 */
	public void destroy();

	/**
	 * Method that sets whether login retry is needed (true) or not (false).
	 * 
	 * @param p_blnLoginRetry
	 */
	public default void setLoginRetry(boolean p_blnLoginRetry)
	{
		// By default a request for retry is ignored; only implementations that support retry store
		// it.
		return;
	}

	/**
	 * Method that returns whether a login retry is ongoing.
	 * @return true if a retry is ongoing, false otherwise
	 */
	public default boolean isLoginRetryOngoing()
	{
		// By default no retry is ever reported as ongoing.
		return false;
	}
	
}
