package com.nokia.em.bts.rp.master.security;

import com.nokia.em.bts.rp.master.message.MessageHeader;
import com.nokia.em.bts.rp.master.message.MessageParams;

/**
 * Interface for changing BTS password and access rights.
 * This interface is base for background implementation.
 */
public interface UserSecurity {

	/**
	 * Defines password that can be used to access BTS.
	 * @param password New password in plain text.
	 */
	void changePassword(PasswordListener listener, String userName, char[] password);

	/**
	 * Defines password and read-only or read-write access rights.
	 * @param password New password in plain text.
	 * @param readOnly Flag indicating if password should grant read-only access (true), or read-write access (false).
	 */
	void changePasswordWithAccess(PasswordListener listener, String userName, char[] password, boolean readOnly);

	/**
	 * Changes user password to new provided password.
	 * password Current password in plain text.
	 * newPassword New password in plain text.
	 * readOnly Flag indicating if password should grant read-only access (true), or read-write access (false).
	 */
	void changePasswordTo(PasswordListener listener, String userName, char[] password, char[] newPassword, boolean readOnly);
	
	/**
	 * Returns available response from BTS.
	 */
	MessageParams getResponse();

	/**
	 * Returns scenario header information about current BTS session.
	 * @return Scenario header or null.
	 */
	MessageHeader getScenarioInfo();

	/**
	 * Needs to remove all memory references.
	 */
	void close();

}
