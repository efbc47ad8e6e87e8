/*
 * Holds an account ID and name for the AccountInfo getters; each construction also adds one to the
 * static ServiceAccountScenario.counter, but only while CoreAssetFactory.invocationCount is
 * non-zero.
 */
package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import com.nokia.em.bts.coreasset.CoreAssetFactory;

public class DefaultAccountInfo implements AccountInfo
{

	private int accountId;
	private String name = "";

	public DefaultAccountInfo(int accountId, String name)
	{
		int count = ServiceAccountScenario.counter;
		this.accountId = accountId;
		this.name = name;
		// The shared counter only advances once invocations have been recorded.
		if (CoreAssetFactory.invocationCount != 0)
		{
			count++;
			ServiceAccountScenario.counter = count;
		}
	}

	public DefaultAccountInfo(int accountId)
	{
		// The one-argument form stores an empty name rather than leaving it unset.
		this(accountId, "");
	}

	@Override
	public int getAccountId()
	{
		return accountId;
	}

	@Override
	public String getName()
	{
		return name;
	}

}
