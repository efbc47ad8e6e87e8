/*
 * Holds a user level string and a logon banner; compare and isModified are exact opposites, both
 * judging only the level by string equality.
 */
package com.nokia.em.elm.model.hw;

import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

public class UserLevelImpl extends ModelObjectImpl {
    public static String Admin = "Admin";
    public static String Power = "PowerUser";
    public static String User = "User";
    
    private String logonBanner;
    
    /**
     * The Admin default is always overwritten, since the only constructor assigns the argument.
     */
    private String myUserLevel = Admin;

    
    public UserLevelImpl(String userlevel) {
        this.myUserLevel = userlevel;
    }
    
    public String getUserLevel() {
        return this.myUserLevel;
    }

    
    @Override
    public boolean compare(ModelObject mo) {
        if (mo instanceof UserLevelImpl) {
            if ( ((UserLevelImpl)mo).getUserLevel().equals(this.myUserLevel)) {
                return true;
            }
        }
        return false;
    }

 
    @Override
    public boolean isModified(ModelObject mo) {
        // An argument of another type counts as modified, while compare returns false for it; the
        // logon banner is never compared.
        if (mo instanceof UserLevelImpl) {
            if ( ((UserLevelImpl)mo).getUserLevel().equals(this.myUserLevel)) {
                return false;
            }
        }
        return true;
    }

	public String getLogonBanner() {
		return logonBanner;
	}

	public void setLogonBanner(String logonBanner) {
		this.logonBanner = logonBanner;
	}
}
