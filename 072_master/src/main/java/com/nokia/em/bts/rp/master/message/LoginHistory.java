/*
 * Holds four login-history values, the last successful login time and failed-attempt count for
 * both the BTS and the network, as plain strings with getters and setters, without parsing or
 * checks. Each field stays null until its setter runs.
 */
package com.nokia.em.bts.rp.master.message;

public class LoginHistory {
	private String myLastSuccLoginTimeOnBTS;
	private String myFailedCountOnBTS;
	private String myLastSuccLoginTimeOnNet;
	private String myFailedCountOnNet;

	public String getLastSuccLoginTimeOnBTS() {
		return myLastSuccLoginTimeOnBTS;
	}

	public String getFailedCountOnBTS() {
		return myFailedCountOnBTS;
	}

	public String getLastSuccLoginTimeOnNet() {
		return myLastSuccLoginTimeOnNet;
	}
	
	public String getFailedCountOnNet() {
		return myFailedCountOnNet;
	}

	public void setLastSuccLoginTimeOnBTS( String lastSuccLoginTimeOnBTS ) {
		myLastSuccLoginTimeOnBTS = lastSuccLoginTimeOnBTS;
	}

	public void setFailedCountOnBTS( String failedCountOnBTS ) {
		myFailedCountOnBTS = failedCountOnBTS;
	}

	public void setLastSuccLoginTimeOnNet( String lastSuccLoginTimeOnNet ) {
		myLastSuccLoginTimeOnNet = lastSuccLoginTimeOnNet;
	}

	public void setFailedCountOnNet( String failedCountOnNet ) {
		myFailedCountOnNet = failedCountOnNet;
	}


}
