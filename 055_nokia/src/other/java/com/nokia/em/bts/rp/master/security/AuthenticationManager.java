package com.nokia.em.bts.rp.master.security;

import com.nokia.em.bts.rp.master.message.ActiveConnection;
import com.nokia.em.bts.rp.master.message.LoginUserProfile;

/**
 * Contract for logging in to a BTS. A non-null active connection is the only sign of being logged
 * in; results arrive asynchronously through an AuthenticationListener.
 */
public interface AuthenticationManager {

	/**
	 * Sends a login request to BTS. The listener is notified when the login
	 * result is received.
	 *
	 * @param aUserName
	 *            Login username.
	 * @param aPassword
	 *            Login password.
	 * @param aListener
	 *            Login result listener that will be notified when login result
	 *            is received.
	 */
	public void logIn(AuthenticationListener aListener, String aUserName,
			char[] aPassword);

	/**
	 * Sends a login request to BTS. The listener is notified when the login
	 * result is received.
	 *
	 * @param aUserName
	 *            Login username.
	 * @param aPassword
	 *            Login password.
	 * @param aListener
	 *            Login result listener that will be notified when login result
	 *            is received.
	 * @param aReadOnly
	 *            read-only flag passed in the login request.
	 */
	public void logIn(AuthenticationListener aListener, String aUserName,
			char[] aPassword, boolean aReadOnly);

	/**
	 * Sends a login request to BTS. The listener is notified when the login
	 * result is received.
	 *
	 * @param aUserName
	 *            Login username.
	 * @param aPassword
	 *            Login password.
	 * @param aNewPassword
	 *            New password to be set for user. If new password is not given
	 *            <code>null</code> can be given.
	 * @param aListener
	 *            Login result listener that will be notified when login result
	 *            is received.
	 * @param aReadOnly
	 *            read-only flag passed in the login request.
	 */
	public void logIn(AuthenticationListener aListener, String aUserName,
			char[] aPassword, char[] aNewPassword,
			boolean aReadOnly);

	/**
	 * Returns the active connection for current logged in user if available.
	 *
	 * @return Active connection for this client. If this returns
	 *         <code>null</code> then we are not logged in.
	 * @see com.nokia.em.bts.rp.master.message.ActiveConnection
	 */
	public ActiveConnection getActiveConnection();

	/**
	 * Provides a user profile for the authenticated user.
	 *
	 * @return <code>LoginUserProfile</code> for the logged in user,
	 *         <code>null</code> otherwise.
	 */
	public LoginUserProfile getUserProfile();

	/**
	 * Releases the resources held for the BTS connection. In the implementation the connection
	 * reference is cleared, so a later logIn would fail.
	 */
	public void destroy();

}
