/*
 * Holds the four account strings given at construction and returns them unchanged through the
 * ServiceAccountData getters; nothing is validated, so null values pass through.
 */
package com.nokia.em.bts.common.srvc.model;

import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountData;

/**
 * Service account class.
 * 
 */
public class ServiceAccount implements ServiceAccountData {

	private String accountName;

	private String userName;

	private String credential;

	private String accountType;

	/**
	 * All four parameters are strings, so swapping userName and credential at a call site would
	 * not be caught.
	 */
	public ServiceAccount(String accountName, String userName, String credential, String accountType) {
		super();
		this.accountName = accountName;
		this.credential = credential;
		this.userName = userName;
		this.accountType = accountType;
	}

	@Override
	public String getAccountName() {
		return accountName;
	}

	@Override
	public String getUserName() {
		return userName;
	}

	@Override
	public String getCredential() {
		return credential;
	}

	@Override
	public String getAccountType() {
		return accountType;
	}

}
