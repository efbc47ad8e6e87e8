package com.nokia.em.bts.common.commissioning.model;

/**
 * A class containing source data for a baseband modules climate control data.
 *  
 */
public class ModuleClimateData {

    /**
     * An empty profile means no climate profile is set; getProfileForSCF then sends the module's
     * "not used" profile instead.
     */
    public static final String EMPTY_PROFILE = "";

    protected String myName;
    protected boolean mySupported;
    protected boolean myInUse = false;
    protected String profile = EMPTY_PROFILE;
    protected ModuleDefinition myModuleDef;
    protected int myUnitNumber;
    protected int myPositionInChain;
    protected int myId;
    protected boolean myIsOptionalFansInstalled;
    protected boolean myIsOptionalFansInstalledSupported;

    public ModuleClimateData(ModuleDefinition moduleDef, int number, int positionInChain, String name,
            boolean supported, int id) {
        myModuleDef = moduleDef;
        myUnitNumber = number;
        myPositionInChain = positionInChain;
        myName = name;
        mySupported = supported;
        myId = id;
    }

    public ModuleClimateData(ModuleDefinition moduleDef, int number, int positionInChain, String name,
            boolean supported, int id, boolean isOptionalFansInstalledSupported) {
        myModuleDef = moduleDef;
        myUnitNumber = number;
        myPositionInChain = positionInChain;
        myName = name;
        mySupported = supported;
        myId = id;
        myIsOptionalFansInstalledSupported = isOptionalFansInstalledSupported;
    }

    /**
     * This call is ignored for unsupported modules. Turning a module on fills in the default
     * profile only if none is set, and turning it off clears the profile.
     */
    public void setInUse(Boolean inUse) {
        if (mySupported) {
            // A null inUse throws a NullPointerException when it is unboxed.
            myInUse = inUse;
            if (inUse && EMPTY_PROFILE.equals(profile)) {
                profile = myModuleDef.getClimateControlDefault();
            }
            else if (!inUse) {
                profile = EMPTY_PROFILE;
            }
        }

    }

    public boolean isInUse() {
        return myInUse;
    }

    /**
     * Try to set climate control profile for module.
     * If the given profile is one of the available profiles
     * but the module is not supported then method returns false,
     * otherwise it returns true.
     * 
     * @param climateControlProfile
     * @return false if the profile could not be set on an unsupported module
     */
    public boolean setProfile(String climateControlProfile) {
        // Assume we are satisfying all validation rules unless we fail one
        boolean validationRulesSatisfied = true;
        // This loop does not stop at the first match, and a profile that matches nothing leaves
        // the state unchanged yet still returns true.
        for (String p : myModuleDef.getAvailableProfileList()) {
            if (p.equalsIgnoreCase(climateControlProfile)) {
                if (mySupported) {
                    profile = p;
                    // Setting a valid profile also marks the module as in use.
                    myInUse = true;
                }
                else {
                    validationRulesSatisfied = false;
                }
            }
        }
        return validationRulesSatisfied;
    }

    public String getProfile() {
        String result = profile;
        if (profile.length() > 0) {
            // The profile is shown capitalised, so "NORMAL" becomes "Normal"; the stored value
            // keeps its original case.
            result = profile.charAt(0) + profile.substring(1).toLowerCase();
        }
        return result;
    }

    /**
     * Returns a profile used when making/sending SCF file
     * 
     * @return the profile, or the "not used" profile if none is defined
     */
    public String getProfileForSCF() {
        boolean isProfileNotDefined = EMPTY_PROFILE.equals(profile);
        return isProfileNotDefined ? myModuleDef.getClimateControlNotUsed() : profile;
    }

    public ModuleSettingsModel.ModuleType getType() {
        // Returns null when the module has no definition.
        return myModuleDef != null ? myModuleDef.getType() : null;
    }

    public int getUnitNumber() {
        return myUnitNumber;
    }

    public int getPositionInChain() {
        return myPositionInChain;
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
        myId = id;
    }

    public boolean isSupported() {
        return mySupported;
    }

    public void setSupported(boolean supported) {
        mySupported = supported;
    }

}
