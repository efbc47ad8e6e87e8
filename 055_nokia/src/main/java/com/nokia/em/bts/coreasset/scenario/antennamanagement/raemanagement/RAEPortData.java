package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * This is a data class, that contains port, identity and polarization of a RAE port
 * as Strings
 *
 */
public class RAEPortData
{
	/**
	 * All fields start as null and are set only through the setters, since the class has no
	 * constructor that takes values.
	 */
	private String myPort;
	private String myIdentity;
	private String myPolarization;

	public String getPort() {
		return myPort;
	}

	public void setPort(String port) {
		this.myPort = port;
	}

	public String getIdentity() {
		return myIdentity;
	}

	public void setIdentity(String identity) {
		this.myIdentity = identity;
	}

	public String getPolarization() {
		return myPolarization;
	}

	public void setPolarization(String polarization) {
		this.myPolarization = polarization;
	}
	
}
