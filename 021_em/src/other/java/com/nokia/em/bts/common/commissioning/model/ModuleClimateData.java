/*
 * Holds the climate control state of one hardware module: whether it is in use and which profile
 * it runs, checked against the profile list of its module definition. setInUse and setProfile
 * change the in-use flag and the profile together, and only for a supported module. An empty
 * profile means none is set, and getProfileForSCF then substitutes the definition's "not used"
 * value. Unit number, chain position and type identify the module for lookups.
 */
package com.nokia.em.bts.common.commissioning.model;

/**
 * Climate control data of a single module.
 */
public class ModuleClimateData {
    public static final String EMPTY_PROFILE = ""; // climate control profile is not set
    protected String myName;
    protected boolean mySupported;
    protected boolean myInUse = false;
    protected String profile = EMPTY_PROFILE;
    protected ModuleSettingsModel.ModuleDefinition myModuleDef;
    protected int myUnitNumber;
    protected int myPositionInChain;
    protected int myId;

    public ModuleClimateData(ModuleSettingsModel.ModuleDefinition moduleDef, int number, int positionInChain, String name, final boolean supported, int id) {
        myModuleDef = moduleDef;
        myUnitNumber = number;
        myPositionInChain = positionInChain;
        myName = name;
        mySupported = supported;
        myId = id;
    }

    /**
     * Does nothing for an unsupported module. Turning a module on picks the definition's default
     * profile, and turning it off clears the profile to empty.
     */
    public void setInUse(Boolean inUse) {
        if (mySupported) {
            myInUse = inUse;
            profile = inUse ? myModuleDef.getClimateControlDefault() : EMPTY_PROFILE;
            
        }
    }

    public boolean isInUse() {
        return myInUse;
    }

    /**
     * Matches the name case-insensitively against the available profiles, which exclude the "not
     * used" value. A match stores the list's own spelling and marks the module in use, so "HIGH"
     * against ["High"] stores "High". Returns false only when a match is found on an unsupported
     * module. With no match, nothing changes and the result is still true.
     */
    public boolean setProfile(String climateControlProfile) {
        boolean validationRulesSatisfied = true;
        
        for (String p : myModuleDef.getAvailableProfileList()) {
            if (p.equalsIgnoreCase(climateControlProfile)) {
                if (mySupported) {
                    profile = p;
                    myInUse = true;
                }
                else {
                    validationRulesSatisfied = false;
                }
            }
        }
        
        return validationRulesSatisfied;        
    }
    

    /**
     * @return profile with the first character kept as is and the rest lowercased.
     */
    public String getProfile() {
        String result = profile;

        // Guards the empty profile, where charAt(0) would throw. For example, "HIGH" becomes
        // "High".
        if (profile.length() > 0) {
            result = profile.charAt(0) + profile.substring(1).toLowerCase();
        }
        return result;
    }
    
    /**
     * Get climate control profile value that will be saved in SCF
     * @return If no profile is set, the "not used" value of the module definition, otherwise the set profile.
     */
    public String getProfileForSCF() {
        boolean isProfileNotDefined = EMPTY_PROFILE.equals(profile); 
        return isProfileNotDefined ? myModuleDef.getClimateControlNotUsed() : profile;
    }

    public ModuleSettingsModel.ModuleType getType() {
        // A null module definition gives a null type. ModuleSettingsModel compares types with ==.
        return myModuleDef != null ?  myModuleDef.getType() : null;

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
        myId = id;
    }
    
    public boolean isSupported() {
        return mySupported;
    }
    
    public void setSupported(boolean supported) {
        mySupported = supported;
    }
}
