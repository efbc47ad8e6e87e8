package com.nokia.em.bts.trs.model.security;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.util.IpAddress;

import java.util.List;

/**
 * AccountManager manages the user accounts and the LDAP server settings.
 */
public interface AccountManager
	extends ModelObject
{
	/**
	 * Connection security requested for the LDAP server; TLS_OR_PLAIN_TEXT permits falling back to
	 * an unencrypted connection, which the status NOT_SECURED then reports.
	 */
	public enum LdapConnType
	{
		TLS,
		TLS_OR_PLAIN_TEXT
	}

	/**
	 * Which account store is tried first at login; TRY_ONLY_LOCAL never consults the LDAP servers.
	 */
	public enum AuthenticationOrder
	{
		TRY_LOCAL_THEN_REMOTE,
		TRY_REMOTE_THEN_LOCAL,
		TRY_ONLY_LOCAL
	}

	/*
	* Status of the secure connection to the LDAP server.
	*/
	public enum LdapConnStatus
	{
		/*
		* Connection is not established or not set appropriately.
		*/
		NOT_CONNECTED,
		/*
		* Connection is successfully established but not secured.
		*/
		NOT_SECURED,
		/*
		* Connection is secured and validated.
		*/
		SECURED
	}

	/**
	 * Standard LDAP port. Nothing shown assigns it, so the implementation's port fields start at 0
	 * rather than at this value.
	 */
	final static int DEFAULT_LDAP_PORT = 389;

	/**
	* Gets the complete list of accounts, including local and remote accounts.
	*
	* @return (<code>List&lt;UserAccount&gt;</code>) list of accounts
	*/
	List<UserAccount> getUserAccounts();

	/**
	* Gets the list of accounts that have been locally created.
	*
	* @return (<code>List&lt;UserAccount&gt;</code>) list of local accounts
	*/
	List<UserAccount> getLocalUserAccounts();

	/**
	* Gets the list of active user accounts.
	*
	* @return (<code>List&lt;UserAccount&gt;</code>) list of active accounts
	*/
	List<UserAccount> getActiveUserAccounts();

	/**
	* FInds a user account with centain user name.
	*
	* @param userName user name we are looking for (not null)
	* @return (<code>UserAccount</code>) user account
	*/
	UserAccount findUserAccount(String userName);

	/**
	* Adds a new user account.
	*
	* @param ua user account
	*/
	void addUserAccount(UserAccount ua);

	/**
	* Modeled attribute getter
	*
	* @return (<code>IpAddress</code>&lt;code&gt;) The primary ldap.
	*/
	IpAddress getPrimaryLdapIpAddress();

	/**
	* Modeled attribute setter.
	*
	* @param addr  (<code>IpAddress</code>&lt;code&gt;) The primary ldap.
	*/
	void setPrimaryLdapIpAddress(IpAddress addr);

	/**
	 * Port of the primary LDAP server; the setter stores any int without range checking.
	 */
	int getPrimaryLdapIpPort();

	/**
	 * Fails through checkIsModifiable when the object may not be changed, before the port is
	 * stored.
	 */
	void setPrimaryLdapIpPort(int port);

	/**
	* Modeled attribute getter
	*
	* @return (<code>IpAddress</code>&lt;code&gt;) The secondary ldap ip.
	* address
	*/
	IpAddress getSecondaryLdapIpAddress();

	/**
	* Modeled attribute setter.
	*
	* @param addr  (<code>IpAddress</code>&lt;code&gt;) The secondary
	* ldap.
	*/
	void setSecondaryLdapIpAddress(IpAddress addr);

	/**
	 * Port of the secondary LDAP server; no range is enforced on it.
	 */
	int getSecondaryLdapIpPort();

	void setSecondaryLdapIpPort(int port);

	/**
	* Modeled attribute getter
	*
	* @return (<code>AuthenticationOrder</code>&lt;code&gt;) authentication
	* order definition, follow the order of trying the appropriate
	* authentications servers.
	*/
	AuthenticationOrder getAuthenticationOrder();

	/**
	* Modeled attribute setter.
	*
	* @param authenticationOrder  (<code>AuthenticationOrder</code>&lt;code&gt;)
	* authentication
	* order definition.
	*/
	void setAuthenticationOrder(AuthenticationOrder authenticationOrder);

	/**
	* Current status of the ldap connection (not modeled).
	*
	* @return current connection status
	*/
	LdapConnStatus getLdapConnStatus();

	/**
	* Current configured type of the ldap connection.
	*
	* @return current configured type of the ldap connection.
	*/
	LdapConnType getLdapConnType();

	/**
	 * Goes through the same modifiability check as the other modeled setters; the connection
	 * status has no public setter here.
	 */
	void setLdapConnType(LdapConnType connType);
}
