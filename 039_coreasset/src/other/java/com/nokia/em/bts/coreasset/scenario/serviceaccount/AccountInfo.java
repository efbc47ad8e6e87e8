package com.nokia.em.bts.coreasset.scenario.serviceaccount;

/**
 * Implementations of this interface should provide information matching to available service accounts
 */
public interface AccountInfo
{
	/**
	 * Returns ID of the account
	 * @return account ID
	 */
	public int getAccountId();

	/**
	 * Returns name of the account
	 * @return account name
	 */
	public String getName();
}
