package com.nokia.em.bts.trs.gui.util;

import com.nokia.em.poseidon.services.state.Mode;

/**
 * Plain value holder whose fields start as null, except the mode.
 */
public class ConfigurableInfo {

	private String myAdditionalInformation;
	private String myLocalIpAddress;
	/**
	 * The mode defaults to FULLY_COMPATIBLE until setMode is called; setMode accepts null.
	 */
	private Mode myMode =Mode.FULLY_COMPATIBLE;
	private String myPublicIpAddress;
	private String myReleaseVersion;

	/**
	 * @return Returns the additionalInformation.
	 */
	public String getAdditionalInformation() {
		return myAdditionalInformation;
	}

	/**
	 * @return Returns the localIpAddress.
	 */
	public String getLocalIpAddress() {
		return myLocalIpAddress;
	}

	/**
	 * @return Returns the mode.
	 */
	public Mode getMode() {
		return myMode;
	}

	/**
	 * @return Returns the publicIpAddress.
	 */
	public String getPublicIpAddress() {
		return myPublicIpAddress;
	}

	/**
	 * @return Returns the releaseVersion.
	 */
	public String getReleaseVersion() {
		return myReleaseVersion;
	}

	/**
	 * @param additionalInformation The additionalInformation to set.
	 */
	public void setAdditionalInformation(String additionalInformation) {
		myAdditionalInformation = additionalInformation;
	}

	/**
	 * @param localIpAddress The localIpAddress to set.
	 */
	public void setLocalIpAddress(String localIpAddress) {
		myLocalIpAddress = localIpAddress;
	}

	/**
	 * @param mode The mode to set.
	 */
	public void setMode(Mode mode) {
		myMode = mode;
	}

	/**
	 * @param publicIpAddress The publicIpAddress to set.
	 */
	public void setPublicIpAddress(String publicIpAddress) {
		myPublicIpAddress = publicIpAddress;
	}

	/**
	 * @param releaseVersion The releaseVersion to set.
	 */
	public void setReleaseVersion(String releaseVersion) {
		myReleaseVersion = releaseVersion;
	}

}
