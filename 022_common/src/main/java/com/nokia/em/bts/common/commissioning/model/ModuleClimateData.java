/*
 * Holds the climate-control state of one module: whether it is supported and in use, its profile
 * and optional-fan flags, with identity fields set at construction. setInUse and setProfile keep
 * the in-use flag and profile in step, and change them only for a supported module. An empty
 * profile is written to SCF as the module definition's not-used value.
 */
package com.nokia.em.bts.common.commissioning.model;

public class ModuleClimateData {

	protected boolean myIsOptionalFansInstalled;

	protected boolean myIsOptionalFansInstalledSupported;

	public static final String EMPTY_PROFILE = "";

	
	protected String myName;


	protected boolean mySupported;
	protected boolean myInUse = false;
	protected String profile = EMPTY_PROFILE;
	protected ModuleSettingsModel.ModuleDefinition myModuleDef;
	protected int myUnitNumber;
	/** Position in chain */
	protected int myPositionInChain;
	protected int myId;

	public ModuleClimateData(ModuleSettingsModel.ModuleDefinition moduleDef, int number,
			int positionInChain, String name, boolean supported, int id) {
		myModuleDef = moduleDef;
		myUnitNumber = number;
		myPositionInChain = positionInChain;
		myName = name;
		mySupported = supported;
		myId = id;
	}

	/**
	 * Unsupported modules ignore this call. Turning use on fills an empty profile with the
	 * definition's default. Turning it off empties the profile, so a later re-enable takes the
	 * default again.
	 */
	public void setInUse(Boolean inUse) {
		if (mySupported) {
			myInUse = inUse;
			if (inUse && EMPTY_PROFILE.equals(profile)) {
				profile = myModuleDef.getClimateControlDefault();
			} else if (!inUse) {
				profile = EMPTY_PROFILE;
			}
		}
	}

	public boolean isInUse() {
		return myInUse;
	}

	/**
	 * Matches case-insensitively against the available profiles and stores the list's own
	 * spelling. Returns false only when a name matches but the module is unsupported; an unknown
	 * name changes nothing yet returns true.
	 */
	public boolean setProfile(String climateControlProfile) {
		boolean validationRulesSatisfied=true;
		for (String p : myModuleDef.getAvailableProfileList()) {
			if (p.equalsIgnoreCase(climateControlProfile)) {
				if (mySupported) {
					profile = p;
					myInUse = true;
				}else{
					validationRulesSatisfied=false;
				}
			}
		}
		return validationRulesSatisfied;
	}

	public String getProfile() {
		String result=profile;
		// Only the first letter keeps its case, so a stored "HIGH" displays as "High". The stored
		// profile itself is not changed.
		if(profile.length()>0)
			result=(profile.charAt(0)) + (profile.substring(1)).toLowerCase();
		return result;
	}
	public String getProfileForSCF() {
		boolean isProfileNotDefined = EMPTY_PROFILE.equals(profile);
		return isProfileNotDefined ?  myModuleDef.getClimateControlNotUsed() : profile;
	}	

	public ModuleSettingsModel.ModuleType getType() {
		return myModuleDef != null ? myModuleDef.getType() : null;
	}

	public int getUnitNumber() {
		return myUnitNumber;
	}

	public int getPositionInChain() {
		return myPositionInChain;
	}

	public String getName() {
		return myName;
	}

	public void setName(String name) {
		myName = name;
	}

	public int getId() {
		return myId;
	}

	public void setId(int id) {
		this.myId = id;
	}

	public boolean isSupported() {
		return mySupported;
	}

	public void setSupported(boolean supported) {
		mySupported = supported;
	}

	/**
	 * Returns the state of installation of optional fans.
	 */
	public boolean isOptionalFansInstalled() {
		return myIsOptionalFansInstalled;
	}

	public void setOptionalFansInstalled(boolean optionalFansInstalled) {
		myIsOptionalFansInstalled = optionalFansInstalled;
	}

	/**
	 * Returns if the optional fans can be installed or not.
	 */
	public boolean isOptionalFansInstalledSupported() {
		return myIsOptionalFansInstalledSupported;
	}

}
