package com.nokia.em.bts.common.commissioning.model;

/**
 * For transferring indoor/outdoor setting parameters back and forth
 */
public class ModuleSettingParametersHolder {
	private String myName;
	private boolean myIsInUse;
	private String myProfile;
	/**
	 * Nested type of ModuleSettingsModel, so this holder cannot be built without that model class.
	 */
	private ModuleSettingsModel.ModuleType myType;
	private boolean myOptionalFansInstalled;
	private boolean myOptionalFansInstalledSupported;

	/**
	 * No-argument form leaves every field at its Java default: null strings, null type and false
	 * flags.
	 */
	public ModuleSettingParametersHolder() {
	}

	/**
	 * Copies each value of the given climate data once; later changes to either object are not
	 * seen by the other. A null argument throws on the first getter call.
	 */
	public ModuleSettingParametersHolder(ModuleClimateData mcd) {
		myName = mcd.getName();
		myIsInUse = mcd.isInUse();
		myProfile = mcd.getProfile();
		myType = mcd.getType();
		myOptionalFansInstalled = mcd.isOptionalFansInstalled();
		myOptionalFansInstalledSupported = mcd.isOptionalFansInstalledSupported();
	}

	/**
	 * Get the name.
	 * @return name
	 */
	public String getName() {
		return myName;
	}

	/**
	 * Set the name.
	 * @param name
	 */
	public void setName(String name) {
		myName = name;
	}

	/**
	 * Get 'in use' flag.
	 * @return is in use
	 */
	public boolean isInUse() {
		return myIsInUse;
	}

	/**
	 * Set 'in use' flag.
	 * @param isInUse
	 */
	public void setInUse(boolean isInUse) {
		myIsInUse = isInUse;
	}

	/**
	 * Get profile.
	 * @return profile
	 */
	public String getProfile() {
		return myProfile;
	}

	/**
	 * Set profile.
	 * @param profile
	 */
	public void setProfile(String profile) {
		myProfile = profile;
	}

	/**
	 * Get type.
	 * @return type
	 */
	public ModuleSettingsModel.ModuleType getType() {
		return myType;
	}

	/**
	 * Set type.
	 * @param type
	 */
	public void setType(ModuleSettingsModel.ModuleType type) {
		myType = type;
	}

	/**
	 * Optional FAN installed.
	 * @return FAN installed
	 */
	public boolean isOptionalFansInstalled() {
		return myOptionalFansInstalled;
	}

	/**
	 * Set FAN installed.
	 * @param optionalFansInstalled
	 */
	public void setOptionalFansInstalled(boolean optionalFansInstalled) {
		myOptionalFansInstalled = optionalFansInstalled;
	}

	/**
	 * Optional FAN supported.
	 * @return FAN supported
	 */
	public boolean isOptionalFansInstalledSupported() {
		return myOptionalFansInstalledSupported;
	}

	/**
	 * Set FAN supported.
	 * @param optionalFansInstalledSupported
	 */
	public void setOptionalFansInstalledSupported(boolean optionalFansInstalledSupported) {
		myOptionalFansInstalledSupported = optionalFansInstalledSupported;
	}
}
