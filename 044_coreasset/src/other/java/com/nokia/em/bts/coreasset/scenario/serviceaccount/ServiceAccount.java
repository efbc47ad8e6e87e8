package com.nokia.em.bts.coreasset.scenario.serviceaccount;

import com.nokia.em.bts.coreasset.BTSCoreFactory;

/**
 * This is not a scenario, rather, it contains information about a service
 * account
 * 
 */
public class ServiceAccount implements ServiceAccountInfo {
	private int accountId;
	private String name = "";
	private String password = "";

	public ServiceAccount(int accountId) {
		this(accountId, "", "");
	}

	public ServiceAccount(int accountId, String accountName,
			String accountPassword) {
		super();
		int count = ServiceAccountTracker.count;
		this.accountId = accountId;
		this.name = accountName;
		this.password = accountPassword;
		// the shared counter only advances while calls are being counted
		if (BTSCoreFactory.callCount != 0) {
			count++;
			ServiceAccountTracker.count = count;
		}
	}

	@Override
	public int getAccountId() {
		return accountId;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getPassword() {
		return password;
	}

}
