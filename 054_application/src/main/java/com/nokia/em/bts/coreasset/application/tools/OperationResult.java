package com.nokia.em.bts.coreasset.application.tools;

/**
 * Base class for various tool operations
 *
 */
public class OperationResult {

	/**
	 * Set for runs in the older tool's manner; no run sets it.
	 */
	public static boolean legacyMode;

	/**
	 * State of the connection, login and reservation.
	 */
	protected boolean connected;
	protected boolean loggedIn;
	protected boolean reserved;

	/**
	 * Address of the BTS, outcome, exit code, operational state and failure text of the operation.
	 * A result is OK until a failure sets it otherwise (the tools call setOK(false) on failure).
	 */
	private String myAddress;
	protected boolean myOK = true;
	private int myExitCode = 0;
	private String myOperationalState;
	private String myFailureText;
	
	/**
	 * A new result reports connected and logged in until a tool records otherwise.
	 */
	public OperationResult() {
		connected = true;
		loggedIn = true;
		reserved = false;
	}
	
	/**
	 * Sets whether connection was ok.
	 * @param aOk true if connection was ok, false otherwise.
	 */
	public void setConnected(boolean aOk) {
		connected = aOk;
	}
	/**
	 * Was connection ok or not.
	 * @return true if ok, otherwise false.
	 */
	public boolean isConnected() {
		return connected;
	}
	
	/**
	 * Sets whether login was ok.
	 * @param aOk true if login was ok, false otherwise.
	 */
	public void setLoggedIn(boolean aOk) {
		loggedIn = aOk;
	}
	
	/**
	 * Was login ok or not.
	 * @return true if ok, otherwise false.
	 */
	public boolean isLoggedIn() {
		return loggedIn;
	}
	
	/**
	 * Sets whether connection was reserved.
	 * @param aReserved true if connection was reserved, false otherwise.
	 */
	public void setReserved(boolean aReserved) {
		reserved = aReserved;
	}
	
	/**
	 * Was connection reserved or not.
	 * @return true if reserved, otherwise false.
	 */
	public boolean isReserved() {
		return reserved;
	}
	
	/**
	 * Was operation ok or not
	 * @return true if ok, otherwise false.
	 */
	public boolean isOk() {
		return isOK();
	}

	public void setAddress(String address) {
		myAddress = address;
	}

	public String getAddress() {
		return myAddress;
	}

	public void setOK(boolean ok) {
		myOK = ok;
	}

	public boolean isOK() {
		return myOK;
	}

	public void setExitCode(int exitCode) {
		myExitCode = exitCode;
	}

	public int getExitCode() {
		return myExitCode;
	}

	public void setOperationalState(String operationalState) {
		myOperationalState = operationalState;
	}

	public String getOperationalState() {
		return myOperationalState;
	}

	public void setFailureText(String failureText) {
		myFailureText = failureText;
	}

	public String getFailureText() {
		return myFailureText;
	}
	
}
