package com.nokia.em.bts.rp.master.message;

import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * User profile of the logged in user.
 */
public class LoginUserProfile {

    /**
     * Enumeration of LSM login methods. 
     */
    public enum AuthType{
        SSO_CNUM,
        SSO_noCNUM
    }
    
    /** Read only access flag */
    private boolean myReadOnly;

    /** User account type, currently local or centralized. */
    private String myAccountType;

    /** Days to password expiry */
    private String myDaysToPasswordExpiry;
    
    /** Grace logins left */
    private String myGraceLoginsLeft;

    /**
     *  Get read only access flag.
     *  @return True upon read only access, otherwise false.
     */
    public boolean isReadOnly() {
        return myReadOnly;
    }

    /**
     *  Set read only access flag.
     *  @param isReadOnly Read only flag value.
     */
    public void setReadOnly(boolean isReadOnly) {
        this.myReadOnly = isReadOnly;
    }

    /**
     *  Gets accountType.
     *  @return Account type (Local/centralized).
     */
    public String getAccountType() {
        return myAccountType;
    }

    /**
     *  Sets account type.
     *  @param accountType Account type value.
     */
    public void setAccountType(String accountType) {
        this.myAccountType = accountType;
    }
    
    /**
     *  Is accountType Local?
     *  @return true if accountType is local, otherwise false.
     */
    public boolean isLocalAcount() {
        // equalsIgnoreCase on the constant handles a null account type by returning false.
        return LoginResponse.USER_PROFILE_ACOUNT_TYPE_LOCAL.equalsIgnoreCase(myAccountType);
    }
    
    /**
     *  Is accountType Centralized?
     *  @return true if accountType is Centralized, otherwise false.
     */
    public boolean isCentralizedAccount() {   
        return LoginResponse.USER_PROFILE_ACOUNT_TYPE_CENTRALIZED.equalsIgnoreCase(myAccountType);       
    }
    
    /**
     * Gets information if the login is SSO or non-SSO.
     * @return true if SSO login, otherwise false.
     */
    public boolean isSSOLogin()
    {
    	// SSO is decided by the runtime's "ssoLaunch" parameter, not by anything in the login
    	// response. So it is the same for every profile in the process.
    	return PoseidonRuntime.getRuntime().getParameters().isDefined("ssoLaunch");
    }
    
    /**
     *  Checks is login is using local non-SSO account
     *  @return true if non-SSO local login, otherwise false.
     */
    public boolean isLocalAccountNonSSO(){
        // Non-SSO and SSO local checks exclude each other. A centralized or unknown account is
        // neither.
        if(isLocalAcount() && !isSSOLogin()){
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     *  Checks is login is using local SSO account
     *  @return true if SSO local login, otherwise false.
     */
    public boolean isLocalAccountSSO(){
        if(isLocalAcount() && isSSOLogin()){
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     *  Gets days to password expiry.
     *  @return Days to password expiry.
     */
    public String getDaysToPasswordExpiry() {
        return myDaysToPasswordExpiry;
    }

    /**
     *  Sets days to password expiry.
     *  @param daysToPasswordExpiry Days to password expiry value.
     */
    public void setDaysToPasswordExpiry(String daysToPasswordExpiry) {
        this.myDaysToPasswordExpiry = daysToPasswordExpiry;
    }

    /**
     *  Gets grace logins left.
     *  @return grace logins left.
     */
    public String getGraceLoginsLeft() {
        return myGraceLoginsLeft;
    }

    /**
     *  Sets grace logins left.
     *  @param graceLoginsLeft grace logins left value.
     */
    public void setGraceLoginsLeft(String graceLoginsLeft) {
        this.myGraceLoginsLeft = graceLoginsLeft;
    }
     
}
